package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The app drawer's opening reveal: when the circular reveal ends, the reveal layer is hidden again. */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final View view;

    public RevealAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setVisibility(View.GONE);
    }
}
