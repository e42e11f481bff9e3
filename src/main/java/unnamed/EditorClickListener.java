/*
 * Handles every text editor button in one listener by switching on kind, and each branch reads or
 * changes the editor's fields and preferences directly. Find and replace get their pattern from
 * buildSearchPattern and act on the main text field. Open and save defer to the editor's dialogs
 * and file pickers, and the find toggle stores its state in preferences.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text editor's buttons: 0 the more menu, 1 and 2 the previous and next match, 3 replace,
 * 4 replace all, 5 open, 6 save, 7 save as, 8 show or hide find.
 */
public final class EditorClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView2 editor;

    public EditorClickListener(ToolPanelView2 editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        Context context = editor.getContext();
        EditText text = (EditText) editor.editOrStart;
        switch (kind) {
            case 0: {
                // The current font setting picks which toggle label the menu shows. It is also
                // passed on, so the chosen action knows which way to switch.
                boolean mono = editor.prefs.getBoolean("mono", false);
                CharSequence[] items = {
                        context.getString(R.string.ap_text_editor_new),
                        context.getString(mono ? R.string.ap_text_editor_proportional : R.string.ap_text_editor_mono),
                        context.getString(R.string.ap_text_editor_larger),
                        context.getString(R.string.ap_text_editor_smaller),
                        context.getString(R.string.ap_money_share),
                        context.getString(R.string.ap_text_editor_clear)};
                ParcelWriter.showOptions(context, null, items, new DialogActionListener2((byte) 0, editor, context, mono));
                return;
            }
            case 1:
            case 2:
                // Kind 2 moves forward and kind 1 moves backward.
                editor.selectMatch(kind == 2);
                return;
            case 3: {
                // Replaces the selection when it is a match, then moves to the next match.
                Pattern pattern = editor.buildSearchPattern();
                if (pattern == null) return;
                int start = text.getSelectionStart();
                int end = text.getSelectionEnd();
                // The whole selection must match, so a selection that only contains a match, or is
                // empty, is left as it is and the search just moves on.
                if (start != end && pattern.matcher(text.getText().subSequence(start, end)).matches()) {
                    text.getText().replace(start, end, ((EditText) editor.replaceOrTo).getText().toString());
                }
                editor.selectMatch(true);
                return;
            }
            case 4: {
                Pattern pattern = editor.buildSearchPattern();
                if (pattern == null) return;
                Matcher matcher = pattern.matcher(text.getText());
                int count = 0;
                while (matcher.find()) count++;
                if (count == 0) {
                    ParcelWriter.showToast(context, R.string.ap_text_editor_no_match);
                    return;
                }
                // quoteReplacement makes $ and \ in the replacement text literal, so typing $1
                // inserts "$1" rather than a group.
                text.setText(matcher.replaceAll(Matcher.quoteReplacement(((EditText) editor.replaceOrTo).getText().toString())));
                Toast.makeText(context, context.getString(R.string.ap_text_editor_replaced, count), Toast.LENGTH_SHORT).show();
                return;
            }
            case 5:
                editor.confirmDiscard(new ToolActionRunnable(editor, (byte) 1));
                return;
            case 6: {
                // Saves over the open file; a new text asks where to save first.
                String uri = editor.prefs.getString("uri", "");
                // An empty stored uri, or a failed write to it, falls back to the save picker.
                if (uri.isEmpty() || !editor.saveToUri(Uri.parse(uri))) {
                    editor.pickSaveFile();
                }
                return;
            }
            case 7:
                editor.pickSaveFile();
                return;
            default: {
                // Any other kind toggles the find bar. Its state is saved under find_open, and
                // opening it moves focus to the find field.
                View find = editor.findOrToday;
                boolean open = find.getVisibility() != View.VISIBLE;
                find.setVisibility(open ? View.VISIBLE : View.GONE);
                editor.prefs.edit().putBoolean("find_open", open).apply();
                if (open) editor.findOrFrom.requestFocus();
            }
        }
    }
}
