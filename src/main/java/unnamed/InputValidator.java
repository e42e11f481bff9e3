package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/** Shows or clears the error line under a text field (the PIN dialog's old/new/confirm fields). */
public final class InputValidator {
    private InputValidator() {}

    public static void setError(TextInputLayout layout, String message) {
        layout.setErrorEnabled(true);
        layout.setError(message);
    }

    public static void clearError(TextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }
}
