package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.ClockSettingsActivity;
import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * switchingField picks the target type: 0 carousel, 1 clock preview, 2 game board, 3 click
 * delegate, otherwise a refreshable.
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
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) obj;
                // React only when width or height changed, not on a pure move. Posting defers the
                // work until after the current layout pass.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
                    view.post(new DeferredTask(carouselLayoutManager, (byte) 13));
                break;
            case 1:
                ClockSettingsActivity clockSettingsActivity = (ClockSettingsActivity) obj;
                int[] iArr = ClockSettingsActivity.faceLabels;
                // Use the shorter side minus a 24dp margin. For example, 300dp by 500dp gives
                // 276dp.
                float availableWidth = Math.min(right - left, bottom - top) - clockSettingsActivity.dp(24);
                float z = MathUtil.fitHeight(availableWidth, clockSettingsActivity.dp(120), 2.2f, 1.0f);
                clockSettingsActivity.previewView.setScaleX(z);
                clockSettingsActivity.previewView.setScaleY(z);
                break;
            case 2:
                ((GameBoardView) obj).invalidate();
                break;
            case 3:
                ((ClickDelegate) obj).update(view);
                break;
            default:
                ((Refreshable2) obj).refresh();
                break;
        }
    }
}
