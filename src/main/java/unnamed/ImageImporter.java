package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.tools.AppReminders;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Imports and other one-off steps, one per kind: 0 a text file into Read aloud, 1 a batch of
 * watermark photos, 2 deleting a reminder, 7 storing a bound text field, 8/9 the theme preview
 * icons, 10 a banner load deferred until the app is ready.
 */
public final class ImageImporter implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public ImageImporter(Object target, Object first, Object second, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public ImageImporter(MultiModeToolView view, ArrayList batch, Context context) {
        this(view, batch, context, (byte) 1);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Runs on a worker thread; the text goes into the editor on the UI thread.
                final ReadAloudTool tool = (ReadAloudTool) target;
                final Context context = (Context) first;
                Uri uri = (Uri) second;
                String text = null;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    if (in != null) {
                        text = ReadAloudTool.decodeText(ParcelWriter.readBytes(in, 600000));
                    }
                } catch (IOException | RuntimeException e) {
                    text = null;
                }
                final String loaded = text;
                tool.post(() -> {
                    if (loaded == null) {
                        Toast.makeText(context, R.string.tl_read_aloud_open_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tool.editor.setText(loaded);
                });
                return;
            }
            case 1: {
                // The picked photos replace the stored ones; files are numbered in pick order,
                // leaving out the ones that could not be copied.
                final MultiModeToolView view = (MultiModeToolView) target;
                ArrayList batch = (ArrayList) first;
                Context context = (Context) second;
                int count = 0;
                for (Object uri : batch) {
                    if (BackgroundExecutor.copyUri(context, (Uri) uri, view.pageFile(count))) {
                        count++;
                    }
                }
                final int imported = count;
                BackgroundExecutor.postToMain(() -> {
                    view.set = imported;
                    view.index = 0;
                    view.prefs.edit().putInt("count", imported).putInt("shown", 0).apply();
                    Arrays.fill((Bitmap[]) view.traceView, null);
                    view.refreshPreview();
                });
                return;
            }
            case 2: {
                ToolPanel panel = (ToolPanel) target;
                AppReminders.cancelReminder((Context) first, ((Reminder) second).id);
                panel.render();
                return;
            }
            case 7: {
                SharedPreferences prefs = (SharedPreferences) target;
                prefs.edit().putString((String) first, ((EditText) second).getText().toString()).apply();
                return;
            }
            case 8: {
                // Worker thread: icons already unpacked for this pack are shown at once, otherwise
                // the pack's preview zip is downloaded and unpacked first.
                ThemeDetailActivity activity = (ThemeDetailActivity) target;
                String itemId = (String) first;
                File iconsDir = new File(activity.getCacheDir(), "preview_icons_" + itemId);
                String[] names = iconsDir.list();
                if (names != null && names.length > 0) {
                    activity.runOnUiThread(new ImageImporter(activity, second, iconsDir, (byte) 9));
                } else {
                    iconsDir.mkdirs();
                    new FileTaskRunner(activity, itemId, second, iconsDir, (byte) 3).run();
                }
                return;
            }
            case 9: {
                Activity activity = (Activity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ((ThemePreviewAdapter) first).setIconsDir((File) second);
                }
                return;
            }
            default: {
                // The app is ready now, so this load goes through.
                DownloadDir.loadBannerAd((ContextView) first, (AdRequestCallback) second, (Activity) target);
            }
        }
    }
}
