/*
 * Deferred win handler that ends a solved game on one of three game views, chosen by mode: 0 for
 * PictureCrossView, 1 for BoardGameView and any other value for ShapeFitView. Each case acts only
 * when expected still matches the view's current generationId, gameToken or levelIndex. The puzzle
 * must also be solved and the game not yet ended, so a callback left over from an earlier round
 * does nothing.
 */
package unnamed;

import com.system.launcher.ios14.R;

public final class WinNotifier implements Runnable {

    public final byte mode;

    public final BaseGameView target;

    public final int value;

    public final int extra;

    public final int expected;

    public WinNotifier(BaseGameView target, int expected, int extra, int value, byte mode) {
        this.mode = mode;
        this.target = target;
        this.expected = expected;
        this.extra = extra;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PictureCrossView t = (PictureCrossView) this.target;
                if (this.expected == t.generationId && t.solved && !t.gameEnded) {
                    t.endGame(this.extra, t.getLocalizedString(new Object[0], R.string.game_won), t.getLocalizedString(new Object[]{this.extra, this.value}, R.string.g_picturecross_done), FeedbackType.WIN);
                }
                return;
            }
            case 1: {
                BoardGameView b = (BoardGameView) this.target;
                if (this.expected == b.gameToken && b.solved && !b.gameEnded) {
                    String message;
                    // When extra is above 0 the message includes both value and extra; otherwise
                    // only value is shown, with the seconds string.
                    if (this.extra > 0) {
                        message = b.getLocalizedString(new Object[]{this.value, this.extra}, R.string.g_puzzle3_done);
                    } else {
                        message = b.getLocalizedString(new Object[]{this.value}, R.string.game_seconds);
                    }
                    // Here value is the first argument to endGame, while the other two cases pass
                    // extra.
                    b.endGame(this.value, b.getLocalizedString(new Object[0], R.string.game_won), message, FeedbackType.WIN);
                }
                return;
            }
            default: {
                ShapeFitView s = (ShapeFitView) this.target;
                if (this.expected == s.levelIndex && s.solved && !s.gameEnded) {
                    s.endGame(this.extra, s.getLocalizedString(new Object[0], R.string.game_won), s.getLocalizedString(new Object[]{this.value, this.extra, 46}, R.string.g_shapefit_done), FeedbackType.WIN);
                }
                return;
            }
        }
    }

}
