/*
 * Each button forwards to its TextToolsView by kind. Every change to the text goes through
 * replaceInputText, and any kind other than 0 to 5 falls to the default and copies the password.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import com.system.launcher.ios14.R;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Buttons of the text tools: 0 paste, 1 copy, 2 clear, 3 undo, 4 replace all, 5 new password,
 * 6 copy password.
 */
public final class ToolButtonAction implements View.OnClickListener {
    public final TextToolsView view;
    public final byte kind;

    public ToolButtonAction(TextToolsView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        TextToolsView view = this.view;
        switch (kind) {
            case 0: {
                // A missing clipboard service or an empty clip leaves the input unchanged.
                ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService("clipboard");
                ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
                if (clip == null || clip.getItemCount() == 0) return;
                // coerceToText turns non-text clip items, such as URIs, into text. A null result
                // changes nothing.
                CharSequence text = clip.getItemAt(0).coerceToText(view.getContext());
                if (text != null) view.replaceInputText(text.toString());
                return;
            }
            case 1:
                view.copyToClipboard(view.inputField.getText().toString(), false);
                return;
            case 2:
                view.replaceInputText("");
                return;
            case 3:
                // Undo works only once a previous text has been recorded in lastText.
                if (view.lastText != null) view.replaceInputText(view.lastText);
                return;
            case 4: {
                String find = view.findField.getText().toString();
                if (find.isEmpty()) return;
                String text = view.inputField.getText().toString();
                // When match case is off, UNICODE_CASE makes the case folding apply beyond ASCII
                // letters too.
                int flags = view.matchCaseBox.isChecked() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
                // Quoting makes the search literal, so "a.b" matches only "a.b" and not "axb".
                Matcher matcher = Pattern.compile(Pattern.quote(find), flags).matcher(text);
                int count = 0;
                while (matcher.find()) count++;
                // The count is shown even when it is zero. replaceAll resets the matcher, so
                // counting with find beforehand does not affect the replacement.
                view.replaceCountView.setText(view.getContext().getString(R.string.tl_text_replaced, count));
                if (count > 0) {
                    // quoteReplacement keeps any '$' or '\' in the replacement text literal.
                    view.replaceInputText(matcher.replaceAll(Matcher.quoteReplacement(view.replaceField.getText().toString())));
                }
                return;
            }
            case 5:
                view.regeneratePassword();
                return;
            default:
                view.copyToClipboard(view.passwordView.getText().toString(), true);
        }
    }
}
