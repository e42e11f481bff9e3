/*
 * Attaches content to a container view, reusing what earlier calls left there. After a one-time
 * setup that launches a task holding a new recomposer and adds a callback to w66.i under the w66.c
 * lock, the container's first child is reused when it is a va; otherwise a new va is created and
 * added. The composition is cached in that view's tag, so repeat calls only swap its content,
 * while a fresh ar7 frame scheduler is installed on every call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.system.launcher.ios14.R;

public abstract class ComposeHelper {
    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, shared by every view
     * this class adds.
     */
    public static final ViewGroup.LayoutParams WRAP_CONTENT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

    public static final yq7 setContent(f0 container, xp0 parent, wo0 content) {
        // One-time global setup, done by the first caller only.
        if (wi2.a.compareAndSet(false, true)) {
            q60 recomposer = hqb.a(1, 6, null);
            smb.p(qwb.b((yx0) nf.H.getValue()), null, null, new SuspendTask(recomposer, null, (byte) 14), 3);
            CallbackTask callback = new CallbackTask(recomposer, (byte) 26);
            synchronized (w66.c) {
                w66.i = xk0.Q(w66.i, callback);
            }
            w66.c();
        }
        va owner;
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            if (child instanceof va) {
                owner = (va) child;
            } else {
                owner = null;
            }
            if (owner != null) {
                owner.setComposeViewContext(parent);
            }
        } else {
            container.removeAllViews();
            owner = null;
        }
        if (owner == null) {
            owner = new va(container.getContext(), parent);
            container.addView(owner.getView(), WRAP_CONTENT_PARAMS);
        }
        // Runs for both the reused and the new owner, so every path ends with parent set on it.
        owner.setComposeViewContext(parent);
        if (container.getComposeViewContext$ui() != null) {
            parent.e();
            owner.setComposeViewContextIncrementedDuringInit$ui(true);
        }
        // A missing tag, or one of another type, yields null, and a new composition is then built
        // and stored under the same key.
        Object composition = owner.getTag(R.id.wrapped_composition_tag);
        yq7 wrappedComposition = composition instanceof yq7 ? (yq7) composition : null;
        if (wrappedComposition == null) {
            gg3 root = owner.getRoot();
            v17 applier = new v17(root);
            hq0 context = parent.c();
            mq0 provider = new mq0(context, applier);
            wrappedComposition = new yq7(owner, provider);
            owner.setTag(R.id.wrapped_composition_tag, wrappedComposition);
        }
        wrappedComposition.b(content);
        hq0 context = parent.c();
        ar7 frameScheduler = new ar7(context);
        owner.setFrameEndScheduler$ui(frameScheduler);
        return wrappedComposition;
    }
}
