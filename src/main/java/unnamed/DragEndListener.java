package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Runs a step when an animation ends; kind 3: the home pager's zoom-back (target: the pager); kind 6: the target is the Runnable to run. */
public final class DragEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final byte kind;

    public DragEndListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 3: {
                // The home pager is back from its drag-mode zoom: its pages lose the zoom transform.
                com.calroro.os14launcher.util.CustomViewPager pager = (com.calroro.os14launcher.util.CustomViewPager) this.target;
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
                pager.setPageTransformer(false, null);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    android.view.View page = pager.getChildAt(i);
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                    page.setTranslationX(0f);
                }
                pager.setOffscreenPageLimit(pager.savedOffscreenLimit);
                return;
            }
            case 6:
                ((Runnable) this.target).run();
                return;
            default:
                return;
        }
    }
}
