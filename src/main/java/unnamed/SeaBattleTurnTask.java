package unnamed;

import com.system.launcher.ios14.R;

/**
 * An online sea battle's prompt after a shot has played out, if the round (token) is still the
 * same: kind 1 "your shot", kind 0 "the opponent is aiming".
 */
public final class SeaBattleTurnTask implements Runnable {
    private static final int PHASE_OVER = 3;
    public final SeaBattleView view;
    public final int token;
    public final byte kind;

    public SeaBattleTurnTask(SeaBattleView view, int token, byte kind) {
        this.view = view;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
        SeaBattleView v = view;
        if (token != v.gameToken || v.phase == PHASE_OVER) {
            return;
        }
        if (kind == 1) {
            v.statusText = v.getLocalizedString(new Object[0], R.string.online_sea_your_shot);
        } else {
            v.statusText = v.getLocalizedString(new Object[]{v.hostView.getOpponentName()}, R.string.online_sea_aiming);
        }
        v.invalidate();
    }
}
