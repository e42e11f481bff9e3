package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Kind 2: the Morse tool's key. A press shorter than two dits keys a dot, a longer one a dash;
 * after three quiet dits the letter is decoded, after seven the word ends.
 */
public final class ToolTouchListener implements View.OnTouchListener {
    public final MorseToolScreen screen;
    public final byte kind;

    public ToolTouchListener(MorseToolScreen screen, byte kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MorseToolScreen s = this.screen;
        long dit = 1200L / s.wpm;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                s.keyHeld = true;
                s.lastTapTime = SystemClock.uptimeMillis();
                s.handler.removeCallbacks(s.signalTask);
                s.handler.removeCallbacks(s.gapTask);
                s.updateKeyColor(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!s.keyHeld) {
                    return true;
                }
                s.keyHeld = false;
                s.updateKeyColor(false);
                long held = SystemClock.uptimeMillis() - s.lastTapTime;
                s.pendingCode.append(held < 2 * dit ? '.' : '-');
                s.refreshViews();
                s.handler.postDelayed(s.signalTask, 3 * dit);
                s.handler.postDelayed(s.gapTask, 7 * dit);
                view.performClick();
                return true;
            default:
                return true;
        }
    }
}
