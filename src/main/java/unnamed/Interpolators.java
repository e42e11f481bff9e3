package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/** The motion curves of the home screen, its menus and folders. */
public final class Interpolators {
    public static final Interpolator DEFAULT = new AccelerateDecelerateInterpolator();
    public static final Interpolator LINEAR = new LinearInterpolator();
    public static final Interpolator STANDARD = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final Interpolator EASE_IN = new AccelerateInterpolator(1.5f);
    public static final Interpolator EASE_OUT = new DecelerateInterpolator(1.5f);
    /** Pop-in of menus and badges: a slight overshoot. */
    public static final Interpolator SPRING = new OvershootInterpolator(1.2f);
    /** Emphasized decelerate, for things coming in (folders opening, lifted icons). */
    public static final Interpolator ENTER = new PathInterpolator(0.05f, 0.7f, 0.1f, 1f);
    /** Emphasized accelerate, for things going away. */
    public static final Interpolator EXIT = new PathInterpolator(0.3f, 0f, 0.8f, 0.15f);

    private Interpolators() {
    }

    /** Press feedback: the view shrinks a little while held. */
    public static void pressDown(View view) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(120L).setInterpolator(EASE_OUT).start();
    }

    public static void pressUp(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(220L).setInterpolator(SPRING).start();
    }

    /** Plays the layout animation animRes over the list's children. */
    public static void runLayoutAnimation(RecyclerView recyclerView, int animRes) {
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), animRes));
        recyclerView.scheduleLayoutAnimation();
    }
}
