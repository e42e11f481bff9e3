package unnamed;

import android.content.Context;
import android.widget.Scroller;

import com.calroro.os14launcher.util.CustomViewPager;

/** The home pager's scroller: page scrolls take `duration` ms when one is set (twice as long with slow scroll on). */
public final class FixedScroller extends Scroller {
    public final CustomViewPager pager;
    /** The scroll time in ms; 0 or less keeps the time ViewPager asks for. */
    public int duration;

    public FixedScroller(CustomViewPager pager, Context context, ScrollerConfig config) {
        super(context, config.interpolator);
        this.pager = pager;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int requested) {
        int time = this.duration > 0 ? this.duration : requested;
        if (this.pager.slowScrollEnabled) {
            time *= 2;
        }
        super.startScroll(startX, startY, dx, dy, time);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, 250);
    }
}
