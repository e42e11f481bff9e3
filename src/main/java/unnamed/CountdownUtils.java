package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line text prompt that survives the page being closed: while it is open its key is stored
 * under "prompt" and the typed text under "prompt_text", so the page can show it again.
 */
public final class CountdownUtils {
    private CountdownUtils() {}

    /** Shows the prompt titled titleRes with text; OK passes the trimmed text, when not empty, to done. */
    public static void showPrompt(Context context, SharedPreferences prefs, String key, int titleRes, String text,
                                  TextResultListener done) {
        EditText field = ParcelWriter.createEditText(context, "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        String start = text == null ? "" : text;
        field.setText(start);
        field.setSelection(start.length());
        prefs.edit().putString("prompt", key).putString("prompt_text", start).apply();
        ParcelWriter.addTextWatcher(field, (StringCallback) value -> new ViewCallbacks(prefs, key, (byte) 1).onResult(value));
        LinearLayout box = ParcelWriter.createColumn(context);
        int pad = DisplayUtils.dpToPx(20.0f, context);
        box.setPadding(pad, DisplayUtils.dpToPx(8.0f, context), pad, 0);
        box.addView(field, ParcelWriter.matchWidthParams());
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(box)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = field.getText().toString().trim();
                    if (!value.isEmpty()) {
                        done.onResult(value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> clearPrompt(prefs))
                .show();
    }

    /** Forgets the open prompt. */
    public static void clearPrompt(SharedPreferences prefs) {
        prefs.edit().remove("prompt").remove("prompt_text").apply();
    }

    /** A time picker at time; the chosen time goes to listener. */
    public static void pickTime(Context context, java.time.LocalTime time, TimePickedListener listener) {
        ColorPalette2.showTimePicker(context, time, listener);
    }
}
