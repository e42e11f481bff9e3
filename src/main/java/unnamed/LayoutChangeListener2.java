/*
 * Reacts to a view's layout changes for the target that switchingField picks; values other than 1
 * and 3 do nothing.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.ClockSettingsActivity;

/**
 * switchingField picks the target type: 1 clock preview, 3 click delegate (the carousel, game
 * board and refreshable kinds are in left-out/).
 */
public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    public final byte switchingField;
    public final Object target;

    public LayoutChangeListener2(Object target, byte switchingField) {
        this.switchingField = switchingField;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int i = this.switchingField;
        Object obj = this.target;
        switch (i) {
            case 1:
                ClockSettingsActivity clockSettingsActivity = (ClockSettingsActivity) obj;
                // The clock preview gets one scale on both axes, based on the smaller side of the
                // new bounds less 24 dp: for a 400 by 600 px view where dp(24) is 48 px,
                // availableWidth is 352 px, which goes to MathUtil.fitHeight with 120 dp, 2.2 and
                // 1.0.
                float availableWidth = Math.min(right - left, bottom - top) - clockSettingsActivity.dp(24);
                float z = MathUtil.fitHeight(availableWidth, clockSettingsActivity.dp(120), 2.2f, 1.0f);
                clockSettingsActivity.previewView.setScaleX(z);
                clockSettingsActivity.previewView.setScaleY(z);
                break;
            case 3:
                ((ClickDelegate) obj).update(view);
                break;
        }
    }
}
