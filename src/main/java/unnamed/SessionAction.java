package unnamed;

import android.content.Context;

import com.system.launcher.ios14.R;

/** The buttons and timers of an online match (OnlineSession), by kind. */
public final class SessionAction implements Runnable {
    public final OnlineSession session;
    public final byte kind;

    public SessionAction(OnlineSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        OnlineSession s = session;
        switch (kind) {
            case 0:
                // Cancel: back out of a lobby or a match being set up.
                s.cancel();
                return;
            case 1:
                // Leave from the rematch screen.
                s.leaveMatch();
                if (s.sheet != null) s.sheet.hide();
                return;
            case 4:
                // Quick play found nobody in 30 seconds: give the seat up and say so.
                s.leaveMatch();
                if (s.sheet != null) s.sheet.showError(s.getText(new Object[]{}, R.string.online_nobody_yet));
                return;
            case 5: {
                // Start the lobby's match now (host under the "a" start rule).
                if (s.match == null) return;
                Context ctx = s.board.getContext().getApplicationContext();
                MatchApi.executeAsync(new ChatRetryCallback(s, (byte) 7), new WeatherTask(ctx, s.match.id, (byte) 7));
                return;
            }
            case 6:
                s.respondToInvite(true);
                return;
            case 7:
                s.respondToInvite(false);
                return;
            case 8:
                // Accept the rematch another seat asked for.
                s.requestUpdate();
                return;
            case 9: {
                // The periodic poll of the match.
                if (s.match == null || s.paused || !s.isActive()) return;
                String id = s.match.id;
                MatchApi.decodeAsync(s.board.getContext(), id, s.match.version, -1, new ChatCallback(s, id, (byte) 1));
                return;
            }
            case 10: {
                // Offer a draw.
                if (s.match == null) return;
                if (s.sheet != null) s.sheet.hide();
                Context ctx = s.board.getContext().getApplicationContext();
                MatchApi.executeAsync(new ChatRetryCallback(s, (byte) 11), new MatchStringCall(ctx, s.match.id, "offer", (byte) 13));
                return;
            }
            case 11:
                // Resign.
                s.refreshMatch();
                return;
            case 12:
                s.leaveMatch();
                if (s.sheet != null) s.sheet.hide();
                return;
            default:
                return;
        }
    }
}
