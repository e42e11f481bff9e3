package unnamed;

import com.system.launcher.ios14.R;

/** The answers of an online match's server calls (OnlineSession), by kind; kind 4 takes the typed friend code. */
public final class ChatRetryCallback implements ChatResultHandler {
    public final OnlineSession session;
    public final byte kind;

    public ChatRetryCallback(OnlineSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    /** Kind 4: the code typed in the join dialog. */
    public void onCode(String code) {
        session.connectWithCode(code);
    }

    @Override
    public void onSettingsChanged(KeyList result) {
        OnlineSession s = session;
        String error = (String) result.error;
        if (result.isSuccessful()) {
            // Only answers for a session still in use are played.
            if (s.isActive() && result.value instanceof ChatState) {
                s.playMatch((ChatState) result.value);
            }
            return;
        }
        switch (kind) {
            case 0:
                // Joining by code: a wrong code goes back to the code field with the message.
                if (s.state == 1) return;
                if ("code_not_found".equals(error) || "invalid_code".equals(error)) {
                    s.reset();
                    s.showJoinDialog(s.errorText(error));
                    return;
                }
                s.failWith(error);
                return;
            case 6:
                if (s.match != null) s.showError(R.string.online_rematch_title, s.errorText(error));
                return;
            case 11:
                // Draw offers and answers: the match goes on.
                s.showMessage(s.errorText(error));
                return;
            default:
                if (s.state == 1) return;
                s.failWith(error);
                return;
        }
    }
}
