package unnamed;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tools' background thread pool and main-thread hand-off, and the image file work done on
 * it: decoding at a bounded size, saving, copying, sharing and deleting.
 */
public final class BackgroundExecutor {

    /** Runs the tools' background work. */
    public static final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Bitmaps are decoded and rendered at most this many pixels on their longer side. */
    private static final int MAX_SIDE = 4096;

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void postToMain(Runnable task) {
        MAIN.post(task);
    }

    /** Shows a short toast of resId, from any thread. */
    public static void showToast(Context context, int resId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, resId, Toast.LENGTH_SHORT).show());
        }
    }

    // ---- names ----

    /** prefix, the current date and time, and the extension: "Merged_20240531_142501.pdf". */
    public static String buildFileName(String prefix, String extension) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "." + extension;
    }

    public static String mimeTypeOf(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return "image/png";
        }
        if (format == Bitmap.CompressFormat.JPEG) {
            return "image/jpeg";
        }
        return "image/webp";
    }

    /** Lossy WebP, under the name the running Android version knows. */
    @SuppressWarnings("deprecation")
    public static Bitmap.CompressFormat webpFormat() {
        return Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
    }

    // ---- images ----

    /** width x height scaled down, keeping the aspect, so neither side passes 4096. */
    public static int[] fitSize(int width, int height) {
        int longer = Math.max(width, height);
        if (longer <= MAX_SIDE) {
            return new int[] {width, height};
        }
        float scale = MAX_SIDE / (float) longer;
        return new int[] {Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /** The image's width and height, or {0, 0} when it cannot be read. */
    public static int[] readImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[] {Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /** The image decoded with neither side longer than maxSide; null when it cannot be read. */
    public static Bitmap decodeScaled(File file, int maxSide) {
        int[] size = readImageSize(file);
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size[0], size[1]) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Writes the bitmap to file; false on failure. */
    public static boolean saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renders source in the background and saves it to Pictures as name plus the date, then
     * says whether it worked.
     */
    public static void saveBitmap(Context context, String name, BitmapSupplier source, Bitmap.CompressFormat format,
            int quality) {
        Context app = context.getApplicationContext();
        execute(() -> {
            boolean saved = false;
            Bitmap bitmap = source.loadBitmap();
            if (bitmap != null) {
                ContentResolver resolver = app.getContentResolver();
                ContentValues values = new ContentValues();
                String extension = format == Bitmap.CompressFormat.PNG ? "png"
                        : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
                values.put(MediaStore.Images.Media.DISPLAY_NAME, buildFileName(name, extension));
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeTypeOf(format));
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                try {
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        try (OutputStream out = resolver.openOutputStream(uri)) {
                            saved = out != null && bitmap.compress(format, quality, out);
                        } finally {
                            if (!saved) {
                                resolver.delete(uri, null, null);
                            }
                        }
                    }
                } catch (IOException | RuntimeException ignored) {
                }
                bitmap.recycle();
            }
            showToast(app, saved ? R.string.ub_saved_to_pictures : R.string.ub_save_failed);
        });
    }

    /** Renders source in the background and writes it to the document uri, then says whether it worked. */
    public static void saveBitmap(Context context, Uri uri, BitmapSupplier source, Bitmap.CompressFormat format,
            int quality) {
        Context app = context.getApplicationContext();
        execute(() -> {
            boolean saved = false;
            Bitmap bitmap = source.loadBitmap();
            if (bitmap != null) {
                try (OutputStream out = app.getContentResolver().openOutputStream(uri, "wt")) {
                    saved = out != null && bitmap.compress(format, quality, out);
                } catch (IOException | RuntimeException ignored) {
                }
                bitmap.recycle();
            }
            showToast(app, saved ? R.string.ub_saved_to_pictures : R.string.ub_save_failed);
        });
    }

    // ---- files ----

    /** Copies the document uri to file; false on failure (a partial file is removed). */
    public static boolean copyUri(Context context, Uri uri, File file) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        }
    }

    /** Deletes file, or a folder with all it holds. */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Offers the files to other apps through the app's file provider. */
    public static void shareFiles(Context context, List<File> files, String mimeType) {
        String authority = context.getPackageName() + ".fileprovider";
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(FileProvider.getUriForFile(context, authority, file));
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(mimeType);
        ClipData clip = ClipData.newRawUri(null, uris.get(0));
        for (int i = 1; i < uris.size(); i++) {
            clip.addItem(new ClipData.Item(uris.get(i)));
        }
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.ub_share));
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
