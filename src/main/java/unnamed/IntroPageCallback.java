/*
 * Forwards each newly selected intro page index to the activity, so its page indicator follows
 * swipes.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.IntroActivity;

public final class IntroPageCallback extends ViewPager.SimpleOnPageChangeListener {
    public final IntroActivity activity;

    public IntroPageCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.updatePageIndicator(position);
    }
}
