package unnamed;

import com.calroro.os14launcher.tools.ToolActivity;

/** Kind 13 (ClickActionHandler case 5, the tool screen's back button): once the consent prompt has closed, the screen goes back. */
public final class ToolTask implements ConsentPrompt.Listener {
    public final Object target;
    public final byte kind;

    public ToolTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConsentPromptClosed() {
        ToolActivity activity = (ToolActivity) target;
        // The prompt is closed: a later tap on back may ask again.
        activity.consentShown = false;
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
