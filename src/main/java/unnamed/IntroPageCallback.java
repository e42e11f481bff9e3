package unnamed;

import com.calroro.os14launcher.activity.IntroActivity;

public final class IntroPageCallback extends PageListener {
    public final IntroActivity activity;

    public IntroPageCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.updatePageIndicator(position);
    }
}
