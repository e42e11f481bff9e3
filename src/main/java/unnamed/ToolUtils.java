/*
 * Static helpers that the tools share. Background work goes to one shared cached thread pool, and
 * runOnMain posts to a handler on the main looper. The other methods are independent steps for
 * temporary files, image headers, names, toasts and sharing. copyUriToFile and readImageSize do
 * blocking I/O, so they belong on the background path.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared helpers of the tools: background and main-thread runs, files, toasts and sharing. */
public final class ToolUtils {
    /**
     * The cached pool starts threads as needed and reuses idle ones, so submitted tasks may run at
     * the same time and in no fixed order.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so runOnMain can be called from any thread; the task is always
     * queued, never run inline.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToolUtils() {
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runOnMain(Runnable task) {
        MAIN.post(task);
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** "Prefix yyyy-MM-dd HH.mm.ss.ext" for a file made now. */
    public static String timestampedName(String prefix, String extension) {
        // Dots replace colons in the time, and Locale.US keeps the digits ASCII whatever the
        // device language.
        return prefix + " " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date()) + "." + extension;
    }

    public static void deleteQuietly(File file) {
        if (file != null) {
            // The result of delete is ignored, so a missing or undeletable file is not reported.
            file.delete();
        }
    }

    /** A file in the app's cache folder dir (made if missing). */
    public static File cacheFile(Context context, String dir, String name) {
        File folder = new File(context.getCacheDir(), dir);
        // Only the folder is made here; the returned file itself is not created.
        folder.mkdirs();
        return new File(folder, name);
    }

    /** Copies what uri holds into target; false if it could not be read or written. */
    public static boolean copyUriToFile(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // A null stream from the resolver gives false.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Any failure while reading or writing removes the partly written target.
            target.delete();
            return false;
        }
    }

    /** The width and height of the image in file, {0, 0} if it is not an image. */
    public static int[] readImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // outWidth and outHeight are -1 when decoding fails, and clamping turns that into 0.
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    public static String mimeType(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return "image/png";
        }
        if (format == Bitmap.CompressFormat.JPEG) {
            return "image/jpeg";
        }
        // Any format other than PNG or JPEG, including the WEBP variants, is reported as webp.
        return "image/webp";
    }

    /** Opens the share sheet for the files (through the app's file provider). */
    public static void shareFiles(Activity activity, ArrayList files, String mimeType) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object f : files) {
            // The authority is the package name plus ".fileprovider". FileProvider throws
            // IllegalArgumentException for a file outside its configured paths.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", (File) f));
        }
        // One file is sent with ACTION_SEND and a single stream extra; two or more use
        // ACTION_SEND_MULTIPLE with a list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // files must hold at least one entry, because the clip starts with the first URI.
        ClipData clip = ClipData.newRawUri("", uris.get(0));
        for (int i = 1; i < uris.size(); i++) {
            clip.addItem(new ClipData.Item(uris.get(i)));
        }
        // The ClipData together with the read flag lets the chosen app open every listed URI.
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
