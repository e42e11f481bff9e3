package unnamed;

/** Asks a view for its next frame, by kind: 6 the five dice board (its setup panel animates); 7 continues a game
 *  once its rewarded video was watched (GameActivity). */
public final class FrameCallback implements Runnable {
    public final Object target;
    public final byte kind;

    public FrameCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) ((android.view.View) target).postInvalidateOnAnimation();
        else if (kind == 7) ((com.calroro.os14launcher.games.GameActivity) target).continueGame();
    }
}
