/*
 * On each change notification, parses RandomTool's wheelOptions into lines and hands a copy of
 * them to the WheelView, which is then redrawn.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.EditText;

import java.util.ArrayList;

public final class WheelEditBinder extends TextWatcherAdapter {

    public final RandomTool owner2;

    public WheelEditBinder(RandomTool randomToolActivity, EditText editText) {
        super(randomToolActivity, "wheel", editText, (byte) 2);
        this.owner2 = randomToolActivity;
    }

    @Override
    public final void notifyChanged() {
        RandomTool randomToolActivity = this.owner2;
        WheelView wheelView = randomToolActivity.wheelView;
        ValueAnimator valueAnimator = wheelView.spinAnimator;
        // A change notified while the spin animator is running is skipped, so the wheel's options
        // never change mid-spin.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        ArrayList labels = RandomTool.parseLines(randomToolActivity.wheelOptions);
        // The list is copied, so wheelView.options does not share the list returned by parseLines.
        wheelView.options = new ArrayList<>(labels);
        wheelView.invalidate();
    }
}
