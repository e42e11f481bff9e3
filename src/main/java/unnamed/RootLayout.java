/*
 * Closes its CustomizePanel when a tap lands on the full-screen root.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** CustomizePanel's full-screen root: a tap outside the panel closes it. */
public final class RootLayout extends FrameLayout {
    public final CustomizePanel owner;

    public RootLayout(CustomizePanel owner, Context context) {
        super(context);
        this.owner = owner;
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on ACTION_UP only, so the panel closes when the finger lifts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            owner.dismiss(true);
        }
        return true;
    }
}
