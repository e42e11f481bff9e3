/*
 * Tracks a modal sheet's value (Hidden, PartiallyExpanded or Expanded) through an anchored
 * draggable state built in the constructor, and offers suspend-style calls that animate to a
 * target value. Each of expand, hide, partialExpand and show first asks confirmValueChange. When
 * that returns false they skip the animation; otherwise they pass on the coroutine-suspended
 * marker from animateTo, or else return Unit. The motion specs held in expandedTarget and
 * hiddenTarget are handed to the animation; both start empty and can be reassigned.
 */
package unnamed;

import java.util.Map;

public final class ModalSheetState {
    public final boolean skipPartiallyExpanded;
    public final ValueFunction confirmValueChange;
    public MotionSpec animationJob;
    public final n9 anchoredDraggableState;
    public MotionSpec expandedTarget;
    public MotionSpec hiddenTarget;

    public static Object animateTo(ModalSheetState modalSheetState, ModalSheetValue modalSheetValue, MotionSpec spec, Completion completion) {
        // Read once before the transition and passed, together with the spec, to the
        // ModalSheetState$animateTo$2 block.
        float offset = modalSheetState.anchoredDraggableState.j.g();
        n9 anchoredDraggableState = modalSheetState.anchoredDraggableState;
        Object result = anchoredDraggableState.b(modalSheetValue, ge4.Default, new ModalSheetState$animateTo$2(modalSheetState, offset, spec, null), completion);
        // A suspended result is handed straight back so the caller suspends too; any other result
        // becomes Unit.
        return result == iy0.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }

    public ModalSheetState(boolean skipPartiallyExpanded, ThresholdFunction threshold, ThresholdFunction secondThreshold, ModalSheetValue initialValue, ValueFunction confirmValueChange) {
        this.skipPartiallyExpanded = skipPartiallyExpanded;
        this.confirmValueChange = confirmValueChange;
        // A sheet that skips the partial state cannot start in it; the throw after failArgument
        // keeps construction from going on if that call returns.
        if (skipPartiallyExpanded && initialValue == ModalSheetValue.PartiallyExpanded) {
            ModeDispatcher.failArgument("The initial value must not be set to PartiallyExpanded if skipPartiallyExpanded is set to true.");
            throw null;
        }
        // No animation is running when the sheet is created.
        this.animationJob = NoAnimation.INSTANCE;
        // The first threshold is wrapped in a ThresholdAdapter of kind 5, while the second
        // threshold and confirmValueChange are passed through as given.
        this.anchoredDraggableState = new n9(initialValue, new ThresholdAdapter(threshold, (byte) 5), secondThreshold, new DraggableCallback(this, (byte) 25), confirmValueChange);
        this.expandedTarget = new EmptyAnimationTarget();
        this.hiddenTarget = new EmptyAnimationTarget();
    }

    public final Object expand(Completion completion) {
        ModalSheetValue modalSheetValue = ModalSheetValue.Expanded;
        if ((Boolean) this.confirmValueChange.apply(modalSheetValue)) {
            Object result = animateTo(this, modalSheetValue, this.expandedTarget, completion);
            if (result == iy0.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public final Object hide(Completion completion) {
        ModalSheetValue modalSheetValue = ModalSheetValue.Hidden;
        if ((Boolean) this.confirmValueChange.apply(modalSheetValue)) {
            Object result = animateTo(this, modalSheetValue, this.hiddenTarget, completion);
            if (result == iy0.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public final boolean isVisible() {
        // True for any value other than Hidden, including PartiallyExpanded.
        return this.anchoredDraggableState.g.getValue() != ModalSheetValue.Hidden;
    }

    public final Object partialExpand(Completion completion) {
        // Refused when the partial state is skipped; null is returned if failState returns.
        if (this.skipPartiallyExpanded) {
            ModeDispatcher.failState("Attempted to animate to partial expanded when skipPartiallyExpanded was enabled. Set skipPartiallyExpanded to false to use this function.");
            return null;
        }
        ModalSheetValue modalSheetValue = ModalSheetValue.PartiallyExpanded;
        if ((Boolean) this.confirmValueChange.apply(modalSheetValue)) {
            Object result = animateTo(this, modalSheetValue, this.hiddenTarget, completion);
            if (result == iy0.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public final Object show(Completion completion) {
        // Prefers PartiallyExpanded but falls back to Expanded when that value is not a key of the
        // map from d().
        Map anchors = this.anchoredDraggableState.d().a;
        ModalSheetValue modalSheetValue = ModalSheetValue.PartiallyExpanded;
        if (!anchors.containsKey(modalSheetValue)) {
            modalSheetValue = ModalSheetValue.Expanded;
        }
        if ((Boolean) this.confirmValueChange.apply(modalSheetValue)) {
            Object result = animateTo(this, modalSheetValue, this.expandedTarget, completion);
            if (result == iy0.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
