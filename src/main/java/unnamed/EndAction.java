/*
 * Deferred step of a CustomizePanel, chosen by kind. Kind 0 detaches rootLayout and drops the
 * snapshot view. It clears the static instance only if it still points to this panel, so a newer
 * panel is kept. Kind 2 starts the panel below its resting place and eases it up over 320 ms.
 * Other kinds do nothing.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * CustomizePanel's end steps: 0 after dismiss, takes the panel's root off the screen and frees the
 * singleton; 2 after show has laid the panel out, slides it up into view.
 */
public final class EndAction implements Runnable {
    public final CustomizePanel owner;
    public final byte kind;

    public EndAction(CustomizePanel owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        CustomizePanel p = owner;
        switch (kind) {
            case 0: {
                ViewGroup parent = (ViewGroup) p.rootLayout.getParent();
                if (parent != null) parent.removeView(p.rootLayout);
                p.snapshotView = null;
                if (CustomizePanel.instance == p) CustomizePanel.instance = null;
                return;
            }
            case 2: {
                // A dismiss that started before this step runs takes precedence, so the panel is
                // not slid back in.
                if (p.dismissing) return;
                View panel = p.panel;
                // Starts the panel its own height plus p.dp(40) below its final position; the
                // animator then brings translation back to 0.
                panel.setTranslationY(panel.getHeight() + p.dp(40));
                panel.setVisibility(View.VISIBLE);
                ObjectAnimator slide = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, panel.getTranslationY(), 0f);
                slide.setDuration(320);
                slide.setInterpolator(new DecelerateInterpolator(1.6f));
                slide.start();
                return;
            }
            default:
                return;
        }
    }
}
