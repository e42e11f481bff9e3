package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Scrolling the weather sheet fades in its top scrim and the small title block over the first
 * 80dp of scroll, so the title shows once the big header has scrolled away.
 */
public final class ScrollParallaxListener implements ViewTreeObserver.OnScrollChangedListener {

    public final WeatherPage page;
    public final View titleBlock;

    public ScrollParallaxListener(WeatherPage page, View titleBlock) {
        this.page = page;
        this.titleBlock = titleBlock;
    }

    @Override
    public void onScrollChanged() {
        int scrollY = ((ScrollView) page.tempRectOrScrollView).getScrollY();
        float fraction = Math.max(0.0f, Math.min(1.0f, scrollY / (float) page.dp(80.0f)));
        ((View) page.glossShaderOrTopScrim).setAlpha(fraction);
        titleBlock.setAlpha(fraction);
    }
}
