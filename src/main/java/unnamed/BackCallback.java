package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.calroro.os14launcher.activity.IntroActivity;

/** The intro's back handling: back goes to the previous page, and from the first page leaves the app. */
public final class BackCallback extends OnBackPressedCallback {
    public final byte kind;
    public final IntroActivity activity;
    /** Whether back on the first page opens the home screen instead of leaving. */
    public final boolean toHome;

    public BackCallback(byte kind, IntroActivity activity, boolean toHome) {
        super(true);
        this.kind = kind;
        this.activity = activity;
        this.toHome = toHome;
    }

    @Override
    public final void handleOnBackPressed() {
        int current = activity.pager == null ? 0 : activity.pager.getCurrentItem();
        if (current > 0) {
            activity.pager.setCurrentItem(current - 1, true);
        } else if (toHome) {
            IntroClickListener.finishIntro(activity);
        } else {
            activity.finish();
        }
    }
}
