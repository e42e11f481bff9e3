package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

/** The tools' dialogs: the app's dialog theme, its styled builder and a text field inside it. */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** The context dialogs and their views are built in (the app's Material dialog theme). */
    public static ContextThemeWrapper themed(Context context) {
        return new MaterialDialogContext(context, R.style.MaterialDialogTheme);
    }

    /** A builder for the app's styled dialog. */
    public static WindowBackgroundStyler create(Context context) {
        return new WindowBackgroundStyler(themed(context));
    }

    /** Puts an outlined text field with the hint as the dialog's view and returns it. */
    public static TextInputLayout addTextInput(DialogBuilder builder, int hintRes) {
        Context context = builder.context;
        TextInputLayout layout = new TextInputLayout(context);
        layout.setHint(context.getString(hintRes));
        TextInputEditText field = new TextInputEditText(layout.getContext());
        field.setSingleLine(true);
        layout.addView(field);
        int pad = ViewFactory2.dp(20f, context);
        layout.setPadding(pad, pad / 2, pad, 0);
        builder.setView(layout);
        return layout;
    }

    /** The field's text; empty when it has no field. */
    public static String textOf(TextInputLayout layout) {
        EditText field = layout.getEditText();
        return field == null || field.getText() == null ? "" : field.getText().toString();
    }
}
