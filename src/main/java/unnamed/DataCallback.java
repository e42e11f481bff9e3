package unnamed;

import com.calroro.os14launcher.games.GamesActivity;

/** Runs when stored data has been brought up to date, by kind: 1 redraws the games hub. */
public final class DataCallback implements Runnable {
    public final Object target;
    public final byte kind;

    public DataCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((GamesActivity) target).refreshIfActive();
        }
    }
}
