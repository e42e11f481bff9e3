/*
 * Runnable that recounts the ShapeFitView's solved levels and passes the count to updateScore;
 * kind 0 and every other kind do this same step.
 */
package unnamed;

public final class DelayedDispatch implements Runnable {
    public final byte kind;
    public final ShapeFitView view;

    public DelayedDispatch(ShapeFitView shapeFitView, byte b) {
        this.kind = b;
        this.view = shapeFitView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        ShapeFitView shapeFitView = this.view;
        switch (b) {
            case 0:
                shapeFitView.updateScore(shapeFitView.countSolvedLevels());
                return;
            default:
                shapeFitView.updateScore(shapeFitView.countSolvedLevels());
                return;
        }
    }
}
