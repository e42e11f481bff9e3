package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Shrinks a touched view a little while it is pressed (kind 2: sheet buttons, 3: editor items, 4: result rows); clicks still go through. */
public final class PressEffectListener implements View.OnTouchListener {
    public final byte kind;

    public PressEffectListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        float pressed = this.kind == 3 ? 0.92f : this.kind == 4 ? 0.97f : 0.95f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(pressed).scaleY(pressed).setDuration(90L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(140L).start();
                break;
            default:
                break;
        }
        return false;
    }
}
