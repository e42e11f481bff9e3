/*
 * Runs one of several background jobs, chosen by taskType. The jobs are: downscaling and saving
 * picked photos, rescheduling a work item, downloading and unpacking preview icons, filling time
 * pickers, saving one photo, showing a warranty end date, copying an imported file, storing
 * weather data, and reading ZIP entries. The four Object slots target, first, second and third
 * have no fixed type; each case casts them to what it needs, so a runner only works if it was
 * built with values matching its taskType. Most jobs do their slow work where run() is called and
 * then hand the result to a Handler, the UI thread or another task.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.model.weather.WeatherData;
import com.system.launcher.ios14.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;

import org.json.JSONObject;

public final class FileTaskRunner implements Runnable {
    /**
     * Selects the branch in run(); 0, 1, 3, 4, 6, 7, 8 and 9 have their own cases, and any other
     * value reaches the ZIP-reading default branch.
     */
    public final byte taskType;
    /**
     * The object the job reports to or reads from, such as a panel, activity or state holder,
     * depending on taskType.
     */
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the Context in the first slot; the constructors differ only in which argument
     * position lands in which slot.
     */
    public FileTaskRunner(Object target, Context context, Object second, Object third, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.first = context;
        this.second = second;
        this.third = third;
    }

    /**
     * Same slots as the previous constructor, but the argument order is target, second, first,
     * third.
     */
    public FileTaskRunner(Object target, Object second, Object first, Object third, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    // The boolean only selects this argument order; it is not stored.
    public FileTaskRunner(Object target, Object second, Object third, Object first, byte taskType, boolean overload) {
        // Argument order is target, second, third, first; callers pick this overload by passing
        // the extra boolean.
        this.taskType = taskType;
        this.target = target;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    /**
     * Fixed to taskType 1; the slot types match the casts in that case.
     */
    public FileTaskRunner(List second, WorkGenerationalId target, Configuration first, WorkDatabase third) {
        this.taskType = 1;
        this.second = second;
        this.target = target;
        this.first = first;
        this.third = third;
    }


    @Override
    public final void run() {
        // Each case casts its slots and returns, so no case falls through into another.
        switch (this.taskType) {
            case 0: {
                ScannerPanel scannerPanel = (ScannerPanel) this.target;
                List uris = (List) this.second;
                Context context = (Context) this.first;
                File outputDir = (File) this.third;
                // Counts URIs that produced no saved image; it is handed to the follow-up task
                // with the output folder.
                int failedCount = 0;
                for (Object item : uris) {
                    Uri uri = (Uri) item;
                    PhotoResult photoResult = null;
                    try {
                        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                        // Bounds-only decode reads the width and height without allocating pixels,
                        // so the sample size can be chosen before the real decode.
                        boundsOptions.inJustDecodeBounds = true;
                        try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
                            BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
                        }
                        // A non-positive width means the stream was not a decodable image; the URI
                        // then counts as failed.
                        if (boundsOptions.outWidth > 0) {
                            int outWidth = boundsOptions.outWidth;
                            int sampleSize = 1;
                            // Largest power-of-two sample size that keeps the long side at 2200 px or more
                            while (true) {
                                int nextSampleSize = sampleSize * 2;
                                // Example: 6000x4000 gives 3000 at sample 2, which is at least
                                // 2200, and 1500 at sample 4, which is too small, so the sample
                                // size stays 2 and the decode is about 3000x2000.
                                if (Math.max(outWidth, boundsOptions.outHeight) / nextSampleSize < 2200) {
                                    break;
                                }
                                sampleSize = nextSampleSize;
                            }
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = sampleSize;
                            Bitmap bitmap;
                            // The content stream is opened three times, once each for the bounds,
                            // the pixels and EXIF, because each read uses up its stream.
                            try (InputStream bitmapStream = context.getContentResolver().openInputStream(uri)) {
                                bitmap = BitmapFactory.decodeStream(bitmapStream, null, decodeOptions);
                            }
                            if (bitmap != null) {
                                int rotation = 0;
                                try (InputStream exifStream = context.getContentResolver().openInputStream(uri)) {
                                    if (exifStream != null) {
                                        // Only EXIF orientations 3, 6 and 8 rotate the image;
                                        // mirrored and unknown values leave it upright.
                                        switch (new ExifInterface(exifStream).getAttributeInt("Orientation", 1)) {
                                            case 3:
                                                rotation = 180;
                                                break;
                                            case 6:
                                                rotation = 90;
                                                break;
                                            case 8:
                                                rotation = 270;
                                                break;
                                            default:
                                                rotation = 0;
                                                break;
                                        }
                                    }
                                } catch (IOException e) {
                                    // Unreadable EXIF data: the image stays unrotated
                                }
                                // The final long side is capped at 2200; continuing the example,
                                // 2200/3000 gives a scale of about 0.733 and a 2200x1467 image,
                                // while smaller images keep a scale of 1.
                                float scale = Math.min(1.0f, 2200.0f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                                if (rotation != 0 || scale < 1.0f) {
                                    Matrix matrix = new Matrix();
                                    // Scale is applied before rotation; createBitmap fits the
                                    // result to the rotated bounds, so 90 and 270 degrees swap
                                    // width and height.
                                    matrix.postScale(scale, scale);
                                    matrix.postRotate(rotation);
                                    Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    // createBitmap can return the source itself, which must not be
                                    // recycled while it is still in use.
                                    if (transformed != bitmap) {
                                        bitmap.recycle();
                                        bitmap = transformed;
                                    }
                                }
                                // Time in milliseconds plus the URI hash keeps names distinct for
                                // images saved in the same batch.
                                String fileName = System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg";
                                try (FileOutputStream imageOut = new FileOutputStream(new File(outputDir, fileName))) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);
                                }
                                // Both sides are scaled so the long side becomes 360, and each is
                                // kept at least 1 pixel; 2200x1467 becomes 360x240.
                                Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * (360.0f / Math.max(bitmap.getWidth(), bitmap.getHeight())))), Math.max(1, Math.round(bitmap.getHeight() * (360.0f / Math.max(bitmap.getWidth(), bitmap.getHeight())))), true);
                                // When the scaled bitmap is the same object, it is recycled later
                                // as the thumbnail instead.
                                if (thumbnail != bitmap) {
                                    bitmap.recycle();
                                }
                                // The thumbnail shares the full image's name with a "t_" prefix,
                                // so either file can be found from the stored name.
                                try (FileOutputStream thumbnailOut = new FileOutputStream(new File(outputDir, "t_" + fileName))) {
                                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, thumbnailOut);
                                }
                                thumbnail.recycle();
                                // A result is only created after both files were written; any
                                // earlier exception leaves it null.
                                photoResult = new PhotoResult();
                                photoResult.fileName = fileName;
                            }
                        }
                    } catch (IOException | SecurityException | OutOfMemoryError e) {
                        // The image is counted as failed below
                    }
                    if (photoResult == null) {
                        failedCount++;
                    } else {
                        ArrayList pages = ScannerPanel.pages;
                        // The static page list is shared with code on other threads, so each add
                        // holds its lock.
                        synchronized (pages) {
                            pages.add(photoResult);
                        }
                    }
                }
                // Only one follow-up is posted, after every URI was tried, carrying the folder and
                // the number of failures.
                scannerPanel.handler.post(new DispatchTask2(outputDir, failedCount, context, (byte) 16));
                return;
            }
            case 1: {
                List steps = (List) this.second;
                WorkGenerationalId workRequestSpec = (WorkGenerationalId) this.target;
                Configuration workerConfig = (Configuration) this.first;
                WorkDatabase workDatabase = (WorkDatabase) this.third;
                // Every scheduler drops the work first, then all of them are scheduled again.
                for (Scheduler taskStep : (List<Scheduler>) steps) {
                    // Cancels by the work spec id, so every generation of that work is dropped
                    // from each scheduler.
                    taskStep.cancel(workRequestSpec.getWorkSpecId());
                }
                // Reads the work again from the database and offers it to the same schedulers
                // under the given configuration.
                Schedulers.schedule(workerConfig, workDatabase, steps);
                return;
            }
            case 3: {
                ThemeDetailActivity activity = (ThemeDetailActivity) this.target;
                String themeId = (String) this.second;
                File iconsDir = (File) this.third;
                ThemePreviewAdapter listener = (ThemePreviewAdapter) this.first;
                HttpURLConnection connection = null;
                try {
                    // The ZIP goes to the cache folder under a name keyed by theme id, so
                    // different themes do not overwrite each other's download.
                    File zipFile = new File(activity.getCacheDir(), "preview_icons_" + themeId + ".zip");
                    connection = (HttpURLConnection) new URL(activity.themeItem.iconPack.previewIconsZip).openConnection();
                    // Connecting and each read give up after 15 seconds, which ends in the
                    // exception branch.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.connect();
                    // Only HTTP 200 is treated as success; any other status posts callback code 1
                    // without writing a file.
                    if (connection.getResponseCode() == 200) {
                        try (InputStream inputStream = connection.getInputStream()) {
                            try (FileOutputStream outputStream = new FileOutputStream(zipFile)) {
                                byte[] buffer = new byte[8192];
                                while (true) {
                                    // Copies in 8 KB chunks until read returns -1 at end of
                                    // stream.
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                            }
                        }
                        boolean unzipped = ZipUtils.unzip(zipFile, iconsDir);
                        // The downloaded archive is deleted whether or not unpacking succeeded;
                        // only the unpacked folder is kept.
                        zipFile.delete();
                        if (unzipped) {
                            // On success the listener gets the unpacked folder on the UI thread;
                            // an unpacking failure posts callback code 0 instead.
                            activity.runOnUiThread(new ImageImporter(activity, listener, iconsDir, (byte) 9));
                        } else {
                            activity.runOnUiThread(new ThemeIconCallback(activity, (byte) 0));
                        }
                    } else {
                        activity.runOnUiThread(new ThemeIconCallback(activity, (byte) 1));
                    }
                    connection.disconnect();
                    return;
                } catch (Exception e) {
                    Log.e("ThemeDetail", "Error downloading preview icons zip", e);
                    activity.runOnUiThread(new ThemeIconCallback(activity, (byte) 2));
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            case 4: {
                TimeSettingsHolder timeSettingsHolder = (TimeSettingsHolder) this.target;
                NumberPicker hoursPicker = (NumberPicker) this.second;
                NumberPicker minutesPicker = (NumberPicker) this.first;
                NumberPicker secondsPicker = (NumberPicker) this.third;
                // Example: 3,723,000 ms is 3723 s, giving 1 hour, 2 minutes and 3 seconds.
                long seconds = timeSettingsHolder.millis / 1000;
                // Hours are capped at 23, so 90,000 s (25 hours) shows 23 hours while minutes and
                // seconds still come from the remainder.
                hoursPicker.setValue((int) Math.min(23L, seconds / 3600));
                minutesPicker.setValue((int) ((seconds / 60) % 60));
                secondsPicker.setValue((int) (seconds % 60));
                return;
            }
            case 6: {
                ToolPanel toolPanel = (ToolPanel) this.target;
                Context context = (Context) this.first;
                // Same decode, EXIF rotation and downscale steps as case 0, but for a single URI,
                // with an 1800 px limit and quality 85.
                Uri uri = (Uri) this.second;
                File outputFile = (File) this.third;
                boolean saved = false;
                try {
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    boundsOptions.inJustDecodeBounds = true;
                    try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
                    }
                    if (boundsOptions.outWidth > 0) {
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inSampleSize = 1;
                        // Largest power-of-two sample size that keeps the long side at 1800 px or more
                        while (true) {
                            // Example: a 6000 px long side gives 3000 at sample 2, which is kept,
                            // and 1500 at sample 4, which stops the loop.
                            if (Math.max(boundsOptions.outWidth, boundsOptions.outHeight) / (decodeOptions.inSampleSize * 2) < 1800) {
                                break;
                            }
                            decodeOptions.inSampleSize *= 2;
                        }
                        Bitmap bitmap;
                        try (InputStream bitmapStream = context.getContentResolver().openInputStream(uri)) {
                            bitmap = BitmapFactory.decodeStream(bitmapStream, null, decodeOptions);
                        }
                        if (bitmap != null) {
                            int rotation = 0;
                            try (InputStream exifStream = context.getContentResolver().openInputStream(uri)) {
                                if (exifStream != null) {
                                    switch (new ExifInterface(exifStream).getAttributeInt("Orientation", 1)) {
                                        case 3:
                                            rotation = 180;
                                            break;
                                        case 6:
                                            rotation = 90;
                                            break;
                                        case 8:
                                            rotation = 270;
                                            break;
                                        default:
                                            rotation = 0;
                                            break;
                                    }
                                }
                            } catch (IOException e) {
                                // Unreadable EXIF data: the image stays unrotated
                            }
                            // Continuing the example, 1800/3000 gives a scale of 0.6, so a
                            // 3000x2000 decode is saved at 1800x1200.
                            float scale = Math.min(1.0f, 1800.0f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                            if (rotation != 0 || scale < 1.0f) {
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                matrix.postRotate(rotation);
                                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                if (transformed != bitmap) {
                                    bitmap.recycle();
                                    bitmap = transformed;
                                }
                            }
                            try (FileOutputStream imageOut = new FileOutputStream(outputFile)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, imageOut);
                            }
                            bitmap.recycle();
                            // Set only after the file was written; a decode returning null or any
                            // caught error leaves it false.
                            saved = true;
                        }
                    }
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    // Reported as not saved below
                }
                ((Handler) toolPanel.input).post(new BackgroundTask((byte) 7, toolPanel, context, saved));
                return;
            }
            case 7: {
                ToolPanel toolPanel = (ToolPanel) this.target;
                TextView textView = (TextView) this.second;
                Context context = (Context) this.first;
                LocalDate localDate = (LocalDate) this.third;
                // An empty or unparsable setting is expected to give NaN, which clears the text.
                double months = ParcelWriter.parseNumber(((SharedPreferences) toolPanel.prefs).getString("ed_months", ""));
                // Negative months also clear the text; the (long) cast drops fractions, so 1.5
                // months adds 1 month to the date.
                textView.setText(!Double.isNaN(months) && !(months < 0.0)
                        ? context.getString(R.string.ap_warranty_ends_on, ParcelWriter.formatDate(localDate.plusMonths((long) months))) : "");
                return;
            }
            case 8: {
                MultiModeToolView multiModeToolView = (MultiModeToolView) this.target;
                Context context = (Context) this.first;
                List uris = (List) this.second;
                File outputFile = (File) this.third;
                // Only the first URI in the list is copied, so the list must have at least one
                // element.
                boolean imported = BackgroundExecutor.copyUri(context, (Uri) uris.get(0), outputFile);
                // The copy result and target file go to a follow-up task through the background
                // executor, not a Handler.
                BackgroundExecutor.execute(new ImportResultTask(multiModeToolView, imported, context, outputFile, (byte) 16));
                return;
            }
            case 9: {
                WeatherUiHandler weatherUiHandler = (WeatherUiHandler) this.target;
                WeatherData weatherData = (WeatherData) this.second;
                String location = (String) this.third;
                Context context = (Context) this.first;
                // A null location is stored as empty, so saved weather data never has a null
                // location.
                if (location == null) {
                    location = "";
                }
                weatherData.location = location;
                DownloadDir.saveWeatherData(context, weatherData);
                // The refresh time is stamped in a fixed US-locale pattern, so the stored text
                // does not depend on the device language.
                LauncherPrefs.setWeatherDate(context, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                // Refreshes only after the data and its time were saved, so the refresh sees the
                // new values.
                weatherUiHandler.refresh();
                return;
            }
            default: {
                ZipJob progressState = (ZipJob) this.target;
                ContentResolver contentResolver = (ContentResolver) this.second;
                Uri uri = (Uri) this.first;
                Runnable runnable = (Runnable) this.third;
                try {
                    // Reads the entries with UTF-8 names first; the result becomes the listener
                    // list of the job state.
                    progressState.listeners = ZipWorker.readEntries(contentResolver, uri, progressState, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                    // Entry names are not valid UTF-8: retry with the legacy ZIP charset
                    try {
                        // Clears the start time set by the failed first pass before reading again.
                        progressState.startTime = 0L;
                        progressState.listeners = ZipWorker.readEntries(contentResolver, uri, progressState, Charset.forName("IBM437"));
                    } catch (IOException | RuntimeException retryError) {
                        // An error code already set is kept; only the first error is recorded.
                        if (progressState.errorCode == 0) {
                            int errorResId;
                            // Permission and missing-file errors show the cannot-read message;
                            // every other failure is reported as not a ZIP.
                            if (!(retryError instanceof SecurityException) && !(retryError instanceof FileNotFoundException)) {
                                errorResId = R.string.ap_zip_not_zip;
                            } else {
                                errorResId = R.string.ap_zip_cannot_read;
                            }
                            progressState.errorCode = errorResId;
                        }
                        // A retryCount of 2 marks a failed read.
                        progressState.retryCount = 2;
                    }
                } catch (IOException | RuntimeException e) {
                    if (progressState.errorCode == 0) {
                        int errorResId;
                        if (!(e instanceof SecurityException) && !(e instanceof FileNotFoundException)) {
                            errorResId = R.string.ap_zip_not_zip;
                        } else {
                            errorResId = R.string.ap_zip_cannot_read;
                        }
                        progressState.errorCode = errorResId;
                    }
                    progressState.retryCount = 2;
                }
                // A retryCount still 0 means no error was recorded: it becomes 3 if the job was
                // cancelled meanwhile, else 1 for success.
                if (progressState.retryCount == 0) {
                    progressState.retryCount = progressState.cancelled ? 3 : 1;
                }
                // The completion callback runs on this thread in every outcome, after retryCount
                // has been set.
                runnable.run();
                return;
            }
        }
    }
}
