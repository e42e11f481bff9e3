package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The widget preview pages' helper: kind 0 (owner a WidgetDetailPage) slides the shown pages up
 * once they are laid out; kind 1 (owner the WidgetPickerController) follows the pager's page.
 */
public final class WidgetPageRunnable extends ViewPager2.OnPageChangeCallback implements Runnable {
    public final Object owner;
    public final byte kind;

    public WidgetPageRunnable(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            View container = ((WidgetDetailPage) owner).pagerContainer;
            container.setTranslationY(container.getHeight());
            container.animate()
                .translationY(0.0f)
                .setDuration(340L)
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .start();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        WidgetDetailPage host = ((WidgetPickerController) owner).pageHost;
        if (kind == 1 && host != null && host.showing) {
            host.selectPage(position, true);
        }
    }
}
