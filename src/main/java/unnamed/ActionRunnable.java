/*
 * Runs one deferred action chosen by kind, casting host and arg to the types that kind expects, so
 * the caller must pair kind with matching objects. Some kinds chain to others: kind 0 captures a
 * customise panel's blur and then posts a kind 1 runnable with the same panel and completion.
 * Other kinds open settings screens, show single-choice pickers that write preferences straight
 * away, update home pages, notes, photos, text-to-speech and recordings, and return results to the
 * UI thread. Kinds 1 and 4 are routed by the host's runtime type.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.calroro.os14launcher.depth.DepthSettingsActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.notifications.NotificationService;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One deferred action per caller: kind picks the action, host is the object it acts on and arg the
 * value it was handed. Kinds 1, 3 and 4 are shared by two callers and told apart by the host.
 */
public final class ActionRunnable implements Runnable {
    public final byte kind;
    public final Object host;
    public final Object arg;

    /**
     * For kinds that need no value; arg stays null.
     */
    public ActionRunnable(Object host, byte kind) {
        this(host, null, kind);
    }

    public ActionRunnable(Object host, Object arg, byte kind) {
        this.kind = kind;
        this.host = host;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Access granted for a restricted style: capture the blur, then run the completion.
                CustomizePanel panel = (CustomizePanel) host;
                // The completion in arg is passed on unchanged; the kind 1 runnable built here
                // runs it through the CustomizePanel branch below.
                panel.captureBlur(new ActionRunnable(panel, arg, (byte) 1), false);
                return;
            }
            case 1: {
                // The host's type decides which caller this is, because a settings activity also
                // uses kind 1.
                if (host instanceof CustomizePanel) {
                    Runnable completion = (Runnable) arg;
                    // A null completion is allowed and just skips this step.
                    if (completion != null) {
                        completion.run();
                    }
                    return;
                }
                // Restore check, off the main thread; the answer goes back to the UI thread.
                LauncherSettingsActivity activity = (LauncherSettingsActivity) host;
                boolean found = activity.hasBackupFiles();
                // The result is handed to LauncherSettingsTask kind 1 on the UI thread, since
                // views may only be changed there.
                activity.runOnUiThread(new LauncherSettingsTask(activity, found, (byte) 1));
                return;
            }
            case 2: {
                LauncherSettingsActivity activity = (LauncherSettingsActivity) host;
                activity.startActivity(new Intent(activity, DepthSettingsActivity.class));
                return;
            }
            case 3: {
                LauncherSettingsActivity activity = (LauncherSettingsActivity) host;
                activity.startActivity(new Intent(activity, GestureSettings.class));
                return;
            }
            case 4: {
                // Kind 4 also serves MainActivity, told apart by the host's type.
                if (!(host instanceof LauncherSettingsActivity)) {
                    // MainActivity's delayed widget refresh (arg: the host's bound widget ids): the home pages reload their items.
                    ((com.calroro.os14launcher.activity.MainActivity) host).reloadWidgets();
                    return;
                }
                final LauncherSettingsActivity activity = (LauncherSettingsActivity) host;
                final SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
                final PageTransition[] transitions = PageTransition.values();
                String[] names = new String[transitions.length];
                for (int i = 0; i < transitions.length; i++) {
                    String name = transitions[i].name();
                    // Turns an enum name into a label, so "NONE" becomes "None"; names keeps the
                    // order of values(), so which can index transitions directly.
                    names[i] = name.charAt(0) + name.substring(1).toLowerCase();
                }
                // The setting is stored as an ordinal, so the order of PageTransition is part of
                // the saved value; NONE is the default.
                int selected = prefs.getInt("page_animation", PageTransition.NONE.ordinal());
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.select_an_option)
                        .setSingleChoiceItems(names, selected, (dialog, which) -> {
                            prefs.edit().putInt("page_animation", transitions[which].ordinal()).apply();
                            // The flag is set together with the saved choice so the activity knows
                            // the page animation changed.
                            activity.pageAnimationChanged = true;
                            dialog.dismiss();
                        })
                        .show();
                return;
            }
            case 5: {
                LauncherSettingsActivity activity = (LauncherSettingsActivity) host;
                final SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
                // The names the home screen reads from "icon_remove_effect".
                final String[] effects = {"DEFAULT", "FADE"};
                String[] names = {"Default", "Fade"};
                // Any stored value other than "FADE", including a missing one, shows as Default.
                int selected = "FADE".equals(prefs.getString("icon_remove_effect", "DEFAULT")) ? 1 : 0;
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.select_an_option)
                        .setSingleChoiceItems(names, selected, (dialog, which) -> {
                            // effects and names share their order, so which picks the stored name
                            // for the label the user tapped.
                            prefs.edit().putString("icon_remove_effect", effects[which]).apply();
                            dialog.dismiss();
                        })
                        .show();
                return;
            }
            case 6: {
                // The app's icons were deleted from the database; the home screen drops them too.
                MainActivity activity = (MainActivity) ((TaskRunnable4) host).target;
                // Pages are kept by their Integer index, and only the page on screen is updated; a
                // page missing from the map comes back null.
                HomeScreenView page = activity.homePages.pages.get(Integer.valueOf(activity.pager.getCurrentItem()));
                if (page != null) {
                    page.removeByPackage((String) arg);
                }
                return;
            }
            case 8: {
                NoteEditorTool tool = (NoteEditorTool) host;
                NoteItem note = (NoteItem) arg;
                ((ArrayList) tool.items).remove(note);
                // Removing the note that is open closes the editor; otherwise the notes are saved
                // and the list is redrawn without it.
                if (tool.selected == note) {
                    tool.closeEditor();
                } else {
                    tool.saveNotes();
                    tool.showList();
                }
                return;
            }
            case 9: {
                NotificationService service = (NotificationService) host;
                TaggedPayload.getOrCreate(service.appContext).sendBroadcast((Intent) arg);
                return;
            }
            case 17: {
                ToolModuleView view = (ToolModuleView) host;
                Bitmap photo = (Bitmap) arg;
                // The photo is stored even when null, so a null photo clears the previous one
                // before the empty state is shown.
                view.extra = photo;
                if (photo == null) {
                    view.showEmptyState();
                    return;
                }
                view.updateButtons();
                ((View) view.core).invalidate();
                return;
            }
            case 20: {
                // Animation tick of the preview; scheduleNextFrame queues the next one.
                GifMakerPage page = (GifMakerPage) host;
                page.preview.invalidate();
                page.scheduleNextFrame();
                return;
            }
            case 21: {
                PlayerProfileActivity activity = (PlayerProfileActivity) host;
                byte[] jpeg = (byte[]) arg;
                if (jpeg == null) {
                    activity.showToast(activity.getString(R.string.lb_photo_invalid));
                    return;
                }
                // isSaving is set before the upload is queued; ProfileAction kind 0 and
                // ActionDispatcher kind 25 are passed to the executor together.
                activity.isSaving = true;
                BackgroundExecutors.enqueue(new ProfileAction(activity, (byte) 0),
                        new ActionDispatcher(jpeg, activity.getApplicationContext(), (byte) 25));
                return;
            }
            case 25: {
                // Scrolls the highlighted segment into view, a third from the top.
                ReadAloudTool tool = (ReadAloudTool) host;
                // arg holds the segment's character range; only its start, range[0], decides the
                // line to scroll to.
                int[] range = (int[]) arg;
                TextView content = tool.highlightView;
                Layout layout = content.getLayout();
                // There is no layout before the text view has been laid out, so there is nothing
                // to measure.
                if (layout == null) {
                    return;
                }
                // The line's top inside the text view's parent. For a line top of 40, padding of 8
                // and a view top of 100, y is 148.
                int y = content.getTop() + content.getPaddingTop() + layout.getLineTop(layout.getLineForOffset(range[0]));
                ViewParent parent = content.getParent();
                while (parent instanceof View) {
                    if (parent instanceof ScrollView) {
                        ScrollView scroll = (ScrollView) parent;
                        scroll.smoothScrollTo(0, Math.max(0, y - scroll.getHeight() / 3));
                        return;
                    }
                    // Each ancestor below the ScrollView adds its own top. With a LinearLayout at
                    // 20, y becomes 168, and a ScrollView 300 tall scrolls to 168 - 100 = 68; a
                    // negative target is clamped to 0.
                    y += ((View) parent).getTop();
                    parent = parent.getParent();
                }
                return;
            }
            case 26: {
                ((ReadAloudTool) host).configureSpeech((TextToSpeech) arg);
                return;
            }
            case 27: {
                SpeechRateListener listener = (SpeechRateListener) host;
                TextToSpeech tts = (TextToSpeech) arg;
                // Rate and pitch are both read from the listener's owner each time, so the engine
                // follows the current settings.
                tts.setSpeechRate(listener.owner.readRateSetting("speed"));
                tts.setPitch(listener.owner.readRateSetting("pitch"));
                return;
            }
            default: {
                // 28: a recording confirmed for deletion.
                RecorderScreen screen = (RecorderScreen) host;
                ((File) arg).delete();
                screen.updateUi();
                return;
            }
        }
    }
}
