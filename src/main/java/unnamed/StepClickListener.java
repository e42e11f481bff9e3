package unnamed;

import android.view.View;

/**
 * Step buttons of two tools. The interval timer (with a field index): kind 0 lowers the field
 * by its step, 1 raises it. The riddles: kind 0 goes to the previous riddle, 1 to the next.
 */
public final class StepClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final byte kind;

    public StepClickListener(Object owner, int index, byte kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    public StepClickListener(Object owner, byte kind) {
        this(owner, 0, kind);
    }

    @Override
    public void onClick(View view) {
        int direction = kind == 0 ? -1 : 1;
        if (owner instanceof IntervalTimerView) {
            ((IntervalTimerView) owner).adjustValue(index, direction * IntervalTimerView.STEP_SIZES[index]);
        } else {
            RiddlesView riddles = (RiddlesView) owner;
            riddles.navigate(riddles.index + direction);
        }
    }
}
