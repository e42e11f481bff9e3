package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/** DownloadDir.revealView's listener: when the closing reveal ends the view is hidden and the screen finishes. */
public final class RevealListener extends AnimatorListenerAdapter {
    public final View view;
    public final Activity activity;

    public RevealListener(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
        activity.finish();
    }
}
