// Stand-in for the consent SDK's consent prompt (the consent service can't be had here): no consent form is ever available, so the prompt reports at once that it closed without one.
package unnamed;

import android.app.Activity;

public final class ConsentPrompt {
    /** Told when the prompt is closed (shown) or could not be shown (failed). */
    public interface Listener {
        void onConsentPromptClosed();
    }

    public static void show(Activity activity, Listener onClosed, Listener onFailed) {
        onFailed.onConsentPromptClosed();
    }
}
