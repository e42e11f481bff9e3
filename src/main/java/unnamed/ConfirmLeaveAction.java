package unnamed;

import com.calroro.os14launcher.games.GameActivity;

/** The game screen's confirmed "leave" (kind 6, from the game menu): the screen closes. */
public final class ConfirmLeaveAction implements Runnable {
    public final GameActivity activity;
    public final byte kind;

    public ConfirmLeaveAction(GameActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
