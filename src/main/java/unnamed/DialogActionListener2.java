/*
 * Handles clicks from two dialogs, chosen by mode. Mode 0 serves a text editor menu. Item 0 asks
 * to discard, 1 flips the mono preference against the passed checked value, 2 and 3 step the font
 * size, 4 shares the text, and any other item asks before clearing. Every item except 0 then
 * reapplies the editor style. Any other mode unlocks a theme: it stores the theme id and a used
 * marker, shows a toast, then applies the theme or downloads the passed file.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final byte mode;
    public final KeyEvent.Callback context;
    public final boolean flag;
    public final Object data;

    public DialogActionListener2(byte mode, KeyEvent.Callback context, Object data, boolean checked) {
        this.mode = mode;
        this.context = context;
        this.flag = checked;
        this.data = data;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte mode = this.mode;
        Object data = this.data;
        boolean checked = this.flag;
        KeyEvent.Callback activity = this.context;
        switch (mode) {
            case 0:
                ToolPanelView2 eyeView = (ToolPanelView2) activity;
                Context dialogContext = (Context) data;
                SharedPreferences editorPrefs = eyeView.prefs;
                // The size defaults to 16 when none is stored. It is read before the switch so
                // that items 2 and 3 step from the saved value, turning 16 into 18 or 14.
                float size = editorPrefs.getFloat("size", 16f);
                switch (which) {
                    case 0:
                        eyeView.confirmDiscard(new ToolActionRunnable(eyeView, (byte) 2));
                        return;
                    case 1:
                        editorPrefs.edit().putBoolean("mono", !checked).apply();
                        break;
                    case 2:
                        // Capped at 32, so a stored 31 becomes 32, not 33.
                        editorPrefs.edit().putFloat("size", Math.min(32f, size + 2f)).apply();
                        break;
                    case 3:
                        // Floored at 10, so a stored 11 becomes 10.
                        editorPrefs.edit().putFloat("size", Math.max(10f, size - 2f)).apply();
                        break;
                    case 4: {
                        Context ctx = eyeView.getContext();
                        String name = editorPrefs.getString("name", "");
                        EditText textBox = (EditText) eyeView.editOrStart;
                        // Texts under 50000 characters go straight to ColorPalette2.share. Longer
                        // texts are written to a cache file and shared as a text/plain file.
                        if (textBox.length() < 50000) {
                            ColorPalette2.share(ctx, name, textBox.getText().toString());
                        } else {
                            // Uses text.txt when the saved name is empty or contains a slash.
                            File out = ((ToolActivity) eyeView.getContext()).getAppsCacheFile(
                                    name.isEmpty() || name.contains("/") ? "text.txt" : name
                            );
                            ParcelWriter.writeText(out, textBox.getText().toString());
                            BackgroundExecutor.shareFiles(ctx, java.util.Collections.singletonList(out), "text/plain");
                        }
                        break;
                    }
                    default:
                        ParcelWriter.confirm(dialogContext, dialogContext.getString(R.string.ap_text_editor_clear_ask), R.string.ap_text_editor_clear, new ToolActionRunnable(eyeView, (byte) 3));
                        break;
                }

                eyeView.applyEditorStyle();
                return;
            default:
                ThemeDetailActivity activity2 = (ThemeDetailActivity) activity;
                File file = (File) data;
                Context context = activity2.activity;
                String itemId = activity2.themeItem.id;
                // Each preference write is skipped when PreferencesProvider returns null; the
                // toast and the apply or download still run.
                SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
                if (prefs != null) {
                    StringFormatter.putString(prefs, "checkin_theme_unlocked_id", itemId);
                }
                SharedPreferences prefs2 = PreferencesProvider.getPreferences(activity2.activity.getApplicationContext());
                if (prefs2 != null) {
                    Interpolator3.putBoolean(prefs2, "checkin_theme_unlock_used", true);
                }
                Context context2 = activity2.activity;
                ToastHelper.makeTextFromString(context2, context2.getString(R.string.x_unlocked, activity2.themeItem.name), 0).show();
                // If checked is set, the apply task starts; otherwise the File passed as data is
                // downloaded.
                if (checked) {
                    activity2.startApplyTask();
                } else {
                    activity2.startDownload(file);
                }
                return;
        }
    }
}
