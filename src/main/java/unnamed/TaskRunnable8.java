/*
 * Bundles a task code with three untyped arguments so that many small jobs can share one Runnable
 * class. run switches on the code, and each case casts the arguments to the types it expects. The
 * heavier cases (file copies, camera queries, icon-pack XML parsing, page counting, audio output,
 * the premium check) send their results on through another runnable, such as ArgsRunnable,
 * PairRunnable, PageCountRunnable or FlagRunnable, posted to the main thread or to the given
 * handler. Other cases act directly: case 26 swaps bitmaps into an editor view, and case 4 runs a
 * one-shot guard. Callers must pair each code with arguments of the matching types.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.XMLParserObj;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Runs the task chosen by task. Each case casts the three arguments to its own types, so arguments
 * built for one task code throw ClassCastException under another. Code 27 goes to the helper
 * method, and any code without a case takes the default branch.
 */
public final class TaskRunnable8 implements Runnable {
    /**
     * Chooses the switch case in run. A value with no matching case falls through the switch, so
     * run returns without doing anything.
     */
    public final byte task;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Stores the arguments exactly as given. Nothing is checked here, so a wrong argument type
     * only shows up later, when run casts it.
     */
    public TaskRunnable8(Object first, Object second, Object third, byte task) {
        this.task = task;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    /**
     * Reads the premium state off the calling thread, then hands the boolean to FlagRunnable on
     * the UI thread along with the listener and action. The UI step therefore always runs, even if
     * the check throws.
     */
    private void checkProFeature() {
        Activity activity = (Activity) this.firstArg;
        DataSource listener = (DataSource) this.secondArg;
        PinType action = (PinType) this.thirdArg;
        // Starts as false, so any RuntimeException from the check is treated as not premium
        // instead of escaping the task.
        boolean isPro = false;
        try {
            // Owned products or an active subscription: the billing stand-in's answer (MainActivity.isPremium).
            if (PinType.isPremiumUnlocked(activity)) {
                isPro = true;
            }
        } catch (RuntimeException e) {
            ErrorReporter.logHandled("ProFeature", e);
        }
        activity.runOnUiThread(new FlagRunnable(activity, isPro, listener, action, (byte) 11));
    }

    @Override
    public final void run() {
        switch (this.task) {
            // Defers to the home screen view, which runs the runnable once its layout is ready.
            case 1: {
                LayoutChangeWaiter holder = (LayoutChangeWaiter) this.firstArg;
                Activity activity = (Activity) this.secondArg;
                Runnable runnable = (Runnable) this.thirdArg;
                holder.homeScreen.runWhenLaidOut(activity, runnable);
                return;
            }
            // One-shot guard. The shared array lets several scheduled copies of this task see each
            // other, and only the first to run clears the handler's pending work and runs the
            // action. For example, a timeout and a completion posted together run the action once.
            case 4: {
                boolean[] done = (boolean[]) this.firstArg;
                Handler handler = (Handler) this.secondArg;
                Runnable runnable = (Runnable) this.thirdArg;
                if (!done[0]) {
                    done[0] = true;
                    // Passing null removes every pending callback and message on this handler, not
                    // just those from this task.
                    handler.removeCallbacksAndMessages(null);
                    runnable.run();
                }
                return;
            }
            // Imports each picked image into the importer's work directory and derives a display
            // name for it. Images whose copy fails are skipped entirely.
            case 7: {
                ImageResizePanel importer = (ImageResizePanel) this.firstArg;
                ArrayList uris = (ArrayList) this.secondArg;
                Context context = (Context) this.thirdArg;
                ArrayList<String> names = new ArrayList<>();
                int size = uris.size();
                for (int index = 0; index < size; index++) {
                    Uri uri = (Uri) uris.get(index);
                    // The file index is the count of successful copies so far. The files stay in0,
                    // in1, in2 with no gaps even when an earlier URI fails, so each file index
                    // lines up with its position in names.
                    if (ToolUtils.copyUriToFile(context, uri, new File(importer.workDir, "in" + names.size()))) {
                        // The one-based number used in the fallback name, matching the file index
                        // plus one.
                        int number = names.size() + 1;
                        String name = null;
                        try (Cursor cursor = context.getContentResolver()
                                .query(uri, new String[]{"_display_name"}, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                name = cursor.getString(0);
                            }
                        } catch (RuntimeException e) {
                            // fall back to a generated name below
                        }
                        int dot;
                        if (name == null) {
                            dot = -1;
                        } else {
                            // 46 is the character code of '.', so this finds the last extension
                            // separator.
                            dot = name.lastIndexOf(46);
                        }
                        if (name == null) {
                            name = "";
                        } else if (dot > 0) {
                            name = name.substring(0, dot);
                        }
                        // Blank names and purely numeric stems get a generated name. For example,
                        // "12345.jpg" gives stem "12345", which matches \d+ and becomes "Photo 1"
                        // for the first image.
                        if (name.trim().isEmpty() || name.matches("\\d+")) {
                            name = StringFormatter.concat("Photo ", number);
                        }
                        names.add(name);
                    }
                }
                // names can be shorter than uris when copies failed, so the receiver cannot assume
                // the two lists line up by index.
                BackgroundExecutor.postToMain(new ArgsRunnable(importer, names, uris, context));
                return;
            }
            // Finds the first camera reporting a flash unit, registers a torch callback on the
            // given handler, and then posts the follow-up to that same handler. torchCameraId
            // stays null when no camera has a flash or the lookup throws.
            case 16: {
                MainActivity activity = (MainActivity) this.firstArg;
                CameraManager cameraManager = (CameraManager) this.secondArg;
                Handler handler = (Handler) this.thirdArg;
                String torchCameraId = null;
                try {
                    for (String cameraId : cameraManager.getCameraIdList()) {
                        if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId)
                                .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                            torchCameraId = cameraId;
                            break;
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                }
                TorchCallback torchCallback = new TorchCallback(activity, (byte) 0);
                try {
                    cameraManager.registerTorchCallback(torchCallback, handler);
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    // If registration fails, the follow-up is never posted, so the activity gets
                    // no torch state for this attempt.
                    return;
                }
                handler.post(new ArgsRunnable(activity, cameraManager, torchCallback, torchCameraId));
                return;
            }
            // Countdown barrier. Each finishing job decrements the shared counter, and only the
            // job that brings it to exactly zero sends the shared result flag to the UI thread.
            case 17: {
                Activity activity = (MainActivity) this.firstArg;
                AtomicInteger remaining = (AtomicInteger) this.secondArg;
                AtomicBoolean result = (AtomicBoolean) this.thirdArg;
                if (remaining.decrementAndGet() == 0) {
                    activity.runOnUiThread(new PairRunnable(activity, result, (byte) 5));
                }
                return;
            }
            // Loads an icon pack's appfilter XML resource and collects its component-to-drawable
            // entries. On any failure it logs and returns without posting anything.
            case 18: {
                Activity activity = (MainActivity) this.firstArg;
                PackageManager packageManager = (PackageManager) this.secondArg;
                String iconPackage = (String) this.thirdArg;
                ArrayList<XMLParserObj> entries = new ArrayList<>();
                Resources resources;
                XmlResourceParser xml = null;
                try {
                    resources = packageManager.getResourcesForApplication(iconPackage);
                    xml = resources.getXml(resources.getIdentifier("appfilter", "xml", iconPackage));
                    // The first two next calls step past the document start and the root element
                    // before the entry loop begins.
                    xml.next();
                    xml.next();
                    // END_DOCUMENT is 1, so the loop continues for every event type above it and
                    // stops once the document ends.
                    while (xml.next() > XmlPullParser.END_DOCUMENT) {
                        if (xml.getName() != null) {
                            // Elements with two or more attributes take the first as component and
                            // the second as drawable. Elements with one attribute keep only the
                            // component, and elements with none add nothing.
                            if (xml.getAttributeCount() > 1) {
                                String component = xml.getAttributeValue(0);
                                String drawable = xml.getAttributeValue(1);
                                entries.add(new XMLParserObj(component, drawable));
                            } else if (xml.getAttributeCount() == 1) {
                                String component = xml.getAttributeValue(0);
                                entries.add(new XMLParserObj(component));
                            }
                            xml.next();
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    return;
                } finally {
                    if (xml != null) {
                        xml.close();
                    }
                }
                activity.runOnUiThread(new ArgsRunnable(activity, iconPackage, resources, entries, (byte) 21));
                return;
            }
            // Synthesises a beep pattern as 16-bit PCM at 22050 Hz on the calling thread. The
            // shared flag can stop it early, and the track is always released when the task ends.
            case 22: {
                AudioTrack track = (AudioTrack) this.firstArg;
                long[] pattern = (long[]) this.secondArg;
                AtomicBoolean playing = (AtomicBoolean) this.thirdArg;
                try {
                    track.play();
                    // 50 ms chunks at 22050 Hz
                    short[] buffer = new short[1102];
                    double phase = 0.0;
                    long written = 0L;
                    // even entries are tone durations, odd entries are silence, in milliseconds
                    for (int step = 0; step < pattern.length && playing.get(); step++) {
                        // Converts milliseconds to samples. For example, 200 ms gives 200 × 22050
                        // / 1000 = 4410 samples, written as four 1102-sample chunks plus a final
                        // chunk of 2.
                        int samples = (int) (pattern[step] * 22050L / 1000L);
                        boolean tone = step % 2 == 0;
                        int offset = 0;
                        while (offset < samples && playing.get()) {
                            int count = Math.min(1102, samples - offset);
                            for (int i = 0; i < count; i++) {
                                if (tone) {
                                    int position = offset + i;
                                    // short fade in and out to avoid clicks
                                    double envelope = Math.min(1.0, Math.min(position, samples - 1 - position) / 110.0);
                                    // 0.6 of full scale, so peaks reach about ±19660.
                                    buffer[i] = (short) (int) (Math.sin(phase) * envelope * 0.6 * 32767.0);
                                    // phase step of a 650 Hz sine
                                    phase += 0.1852186144973574;
                                } else {
                                    buffer[i] = 0;
                                }
                            }
                            track.write(buffer, 0, count);
                            offset += count;
                            written += (long) count;
                        }
                    }
                    // After a full run, waits up to one second, polling every 20 ms, for the
                    // playback head to reach the number of samples written, so stop does not cut
                    // off audio still buffered.
                    if (playing.get()) {
                        long deadline = SystemClock.uptimeMillis() + 1000L;
                        // The head position is masked to unsigned 32 bits so it can be compared
                        // with the long sample count.
                        while (playing.get() && (track.getPlaybackHeadPosition() & 0xffffffffL) < written
                                && SystemClock.uptimeMillis() < deadline) {
                            SystemClock.sleep(20L);
                        }
                        track.stop();
                    } else {
                        track.pause();
                        track.flush();
                    }
                } catch (RuntimeException e) {
                    // playback errors are ignored; the track is released below
                } finally {
                    track.release();
                }
                return;
            }
            // Counts the document's pages and posts the count to the main thread for the picker.
            case 23: {
                ToolPageView2 picker = (ToolPageView2) this.firstArg;
                int result = ToolPageView2.countPages((Context) this.secondArg, (Uri) this.thirdArg);
                BackgroundExecutor.postToMain(new PageCountRunnable(picker, result, (byte) 0));
                return;
            }
            // Builds one JSON entry per URI, with the URI string under u, the display name under n
            // and the page count under p. An entry that throws JSONException is dropped, so the
            // list can be shorter than uris.
            case 24: {
                ToolPageView2 picker = (ToolPageView2) this.firstArg;
                List uris = (List) this.secondArg;
                Context context = (Context) this.thirdArg;
                ArrayList<JSONObject> entries = new ArrayList<>();
                for (Uri uri : (List<Uri>) uris) {
                    try {
                        entries.add(new JSONObject().put("u", uri.toString()).put("n", ParcelWriter.displayName(context, uri))
                                .put("p", ToolPageView2.countPages(context, uri)));
                    } catch (JSONException e) {
                        // skip entries that cannot be serialized
                    }
                }
                BackgroundExecutor.postToMain(new PairRunnable(picker, entries, (byte) 14));
                return;
            }
            // Delivers decoded bitmaps to the editor. If the editor is neither attached to a
            // window nor in a parent, the new bitmaps are recycled at once so they are not leaked.
            case 26: {
                TabScreen editor = (TabScreen) this.firstArg;
                Bitmap photo = (Bitmap) this.secondArg;
                Bitmap preview = (Bitmap) this.thirdArg;
                PhotoCanvas canvasView = editor.canvasView;
                // Cleared before the attachment check, so the loading flag resets even when the
                // result is thrown away.
                editor.loading = false;
                if (!editor.isAttachedToWindow() && editor.getParent() == null) {
                    if (photo != null) {
                        photo.recycle();
                    }
                    if (preview != null) {
                        preview.recycle();
                    }
                } else {
                    // The old bitmaps are recycled before the new ones are stored, so each field
                    // holds at most one live bitmap.
                    Bitmap oldPhoto = editor.photo;
                    Bitmap oldPreview = editor.preview;
                    if (oldPhoto != null) {
                        oldPhoto.recycle();
                    }
                    if (oldPreview != null) {
                        oldPreview.recycle();
                    }
                    editor.photo = photo;
                    editor.preview = preview;
                    // A null photo marks the canvas as failed, shows a toast and shows the
                    // placeholder. A successful load removes any existing placeholder instead.
                    if (photo == null) {
                        canvasView.failed = true;
                        BackgroundExecutor.showToast(editor.getContext(), R.string.ap_photokit_open_failed);
                        editor.showPlaceholder();
                    } else {
                        LinearLayout placeholder = editor.placeholder;
                        if (placeholder != null) {
                            editor.removeView(placeholder);
                            editor.placeholder = null;
                        }
                    }
                    // Runs on both branches, so layout and drawing reflect the new bitmaps or the
                    // placeholder.
                    editor.updateLayout();
                    canvasView.invalidate();
                }
                return;
            }
            case 27:
                checkProFeature();
                return;
        }
    }
}
