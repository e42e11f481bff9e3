package unnamed;

/** Asks a view for its next frame, by kind: 6 the five dice board (its setup panel animates); 7 continues a game
 *  once its rewarded video was watched (GameActivity). */
public final class FrameCallback implements Runnable, java.util.function.IntConsumer {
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

    /** Kind 18: the wallpaper maker's detail slider (1..10); the changed design goes through the history (ToolPageView2). */
    @Override
    public void accept(int value) {
        if (kind == 18) {
            ToolPageView2 page = (ToolPageView2) target;
            WallpaperDesign design = page.copyDesign();
            design.detail = value;
            page.addToHistory(design);
        }
    }
}
