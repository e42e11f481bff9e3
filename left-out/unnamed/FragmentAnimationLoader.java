/*
 * Chooses and loads the view animation or Animator for one fragment operation, then caches the
 * result so later calls return it without loading again. The resource comes from the fragment's
 * TransitionSpec: pop or non-pop ids, and enter ids when the operation state is 2. When the spec
 * has no explicit id but has a transition code, a built-in or theme animation for that code is
 * used. The resource is loaded as an Animation when its type name is "anim" and as an Animator
 * otherwise, and each loader falls back to the other.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.system.launcher.ios14.R;

public final class FragmentAnimationLoader extends ActionRunner {
    /**
     * Selects popEnterAnim/popExitAnim instead of enterAnim/exitAnim.
     */
    public final boolean isPop;
    /**
     * May stay null after loading, when nothing applies or a loader returns null.
     */
    public AnimationHolder cachedAnimation;
    /**
     * Tells a cached null apart from "not loaded yet", so a null result is not looked up again.
     */
    public boolean animationLoaded;

    public FragmentAnimationLoader(
            PendingRemoval fragmentStateManager,
            OperationSignal fragmentContainer,
            boolean isPop) {
        super(fragmentStateManager, fragmentContainer, (byte) 4);
        this.isPop = isPop;
    }

    /**
     * Only the first call does any work, including the tag clearing and setAnimations below; later
     * calls return cachedAnimation whatever context they pass.
     */
    public final AnimationHolder loadAnimation(Context context) {
        if (animationLoaded) {
            return cachedAnimation;
        }

        int animRes;
        PendingRemoval fSM = (PendingRemoval) this.operation;
        HostedFragment fragment = fSM.fragment;
        // Any state other than 2 takes the exit branch.
        boolean enter = fSM.state == 2;
        TransitionSpec animInfo = fragment.animationInfo;
        // The transition code is consulted only when the chosen explicit id below is 0.
        int transit = animInfo == null ? 0 : animInfo.nextTransition;
        if (this.isPop) {
            if (enter) {
                if (animInfo != null) {
                    animRes = animInfo.popEnterAnim;
                } else {
                    animRes = 0;
                }
            } else if (animInfo != null) {
                animRes = animInfo.popExitAnim;
            } else {
                animRes = 0;
            }
        } else if (enter) {
            if (animInfo != null) {
                animRes = animInfo.enterAnim;
            } else {
                animRes = 0;
            }
        } else if (animInfo != null) {
            animRes = animInfo.exitAnim;
        } else {
            animRes = 0;
        }
        // Called after the ids above have been copied into animRes, so this call with all zeros
        // does not change the choice made here.
        fragment.setAnimations(0, 0, 0, 0);
        View view = fragment.container;
        AnimationHolder result = null;
        // The tag is cleared only when it is present; the null check guards a fragment with no
        // container.
        if (view != null && view.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.container.setTag(R.id.visible_removing_fragment_view_tag, null);
        }
        ViewGroup viewGroup = fragment.container;
        load:
        {
            // Containers with a LayoutTransition animate on their own.
            if (viewGroup == null || viewGroup.getLayoutTransition() == null) {
                // Built-in fallback keyed by transition code: 4097 open, 8194 close, 4099 fade,
                // 4100 and 8197 resolve the activity open/close animations from the theme. For
                // example, transit 4099 on an exit picks fragment_fade_exit.
                if (animRes == 0 && transit != 0) {
                    if (transit == 4097) {
                        if (enter) {
                            animRes = R.animator.fragment_open_enter;
                        } else {
                            animRes = R.animator.fragment_open_exit;
                        }
                    } else if (transit != 8194) {
                        if (transit == 8197) {
                            if (enter) {
                                animRes = ThemeAttrs.resolveResourceId(context, android.R.attr.activityCloseEnterAnimation);
                            } else {
                                animRes = ThemeAttrs.resolveResourceId(context, android.R.attr.activityCloseExitAnimation);
                            }
                        } else if (transit == 4099) {
                            if (enter) {
                                animRes = R.animator.fragment_fade_enter;
                            } else {
                                animRes = R.animator.fragment_fade_exit;
                            }
                        } else if (transit != 4100) {
                            animRes = -1;
                        } else if (enter) {
                            animRes = ThemeAttrs.resolveResourceId(context, android.R.attr.activityOpenEnterAnimation);
                        } else {
                            animRes = ThemeAttrs.resolveResourceId(context, android.R.attr.activityOpenExitAnimation);
                        }
                    } else if (enter) {
                        animRes = R.animator.fragment_close_enter;
                    } else {
                        animRes = R.animator.fragment_close_exit;
                    }
                }
                // With animRes 0, or with a container that has a LayoutTransition, result stays
                // null.
                if (animRes != 0) {
                    boolean equals = "anim".equals(context.getResources().getResourceTypeName(animRes));
                    if (equals) {
                        try {
                            Animation animation = AnimationUtils.loadAnimation(context, animRes);
                            if (animation != null) {
                                result = new AnimationHolder(animation);
                            }
                            // Leaves the block even when loadAnimation returned null, so the
                            // Animator path is not tried for "anim" resources that loaded.
                            break load;
                        } catch (Resources.NotFoundException e) {
                            // A missing resource is rethrown at once rather than retried as an
                            // Animator.
                            throw e;
                        } catch (RuntimeException e) {
                            // Not loadable as a view animation; try it as an Animator below.
                        }
                    }
                    // Reached for non-"anim" types, and for "anim" types whose view-animation load
                    // threw some other RuntimeException.
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(context, animRes);
                        if (animator != null) {
                            result = new AnimationHolder(animator);
                        }
                    } catch (RuntimeException e) {
                        // For an "anim" resource both loaders have now failed, so the error
                        // propagates; other types get one more try as a view Animation.
                        if (equals) {
                            throw e;
                        }
                        Animation animation = AnimationUtils.loadAnimation(context, animRes);
                        if (animation != null) {
                            result = new AnimationHolder(animation);
                        }
                    }
                }
            }
        }
        // Caching happens only on paths that do not throw; after a thrown exception the next call
        // runs the whole lookup again.
        this.cachedAnimation = result;
        this.animationLoaded = true;
        return result;
    }
}
