package unnamed;

import android.view.View;

/** Minus (0) or plus (1) on a workout timer value, by that value's step. */
public final class StepperClickListener implements View.OnClickListener {

    public final byte kind;
    public final WorkoutTimer timer;
    public final int index;

    public StepperClickListener(WorkoutTimer timer, int index, byte kind) {
        this.kind = kind;
        this.timer = timer;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int step = WorkoutTimer.stepValues[index];
        timer.adjustValue(index, kind == 0 ? -step : step);
    }
}
