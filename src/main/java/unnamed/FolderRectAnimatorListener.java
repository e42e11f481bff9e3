package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** End of a folder card morph: the card settles at the end progress and the end step runs. */
public final class FolderRectAnimatorListener extends AnimatorListenerAdapter {
    public final FolderView folder;
    public final float endProgress;
    public final Runnable onEnd;

    public FolderRectAnimatorListener(FolderView folder, float endProgress, Runnable onEnd) {
        this.folder = folder;
        this.endProgress = endProgress;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.folder.applyProgress(this.endProgress);
        if (this.onEnd != null) {
            this.onEnd.run();
        }
    }
}
