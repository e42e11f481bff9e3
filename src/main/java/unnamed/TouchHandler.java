/*
 * Hooks to test, handle and toggle handling of touch events.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchHandler {

    boolean consumesTouch(MotionEvent event);

    void onTouchEvent(MotionEvent event);

    void setTouchEnabled(boolean enabled);
}
