package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.system.launcher.ios14.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static helpers for remembered holders, accessibility state text, step alignment and an anchored
 * picker popup.
 */
public abstract class PopupMenus {
    public static final DefaultsHolder defaultInstance = new DefaultsHolder();

    /**
     * A new EffectHolder is built and stored through composer.e0 only when composer.f flags key1
     * or composer.K returns the empty marker; otherwise the stored holder is reused.
     */
    public static final void rememberKeyed1(Object key1, fb2 effect, ef2 composer) {
        boolean changed = composer.f(key1);
        Object remembered = composer.K();
        if(changed || remembered == ComposerEmptyMarker.EMPTY) {
            remembered = new EffectHolder(effect);
            composer.e0(remembered);
        }
        EffectHolder holder = (EffectHolder)remembered;
    }

    public static final void rememberKeyed2(Object key1, Object key2, fb2 effect, ef2 composer) {
        boolean changed1 = composer.f(key1);
        // The non-short-circuit | makes sure composer.f is called for key2 even when key1 already
        // changed, so both keys are always visited in order.
        boolean changed = composer.f(key2) | changed1;
        Object remembered = composer.K();
        if(changed || remembered == ComposerEmptyMarker.EMPTY) {
            remembered = new EffectHolder(effect);
            composer.e0(remembered);
        }
        EffectHolder holder = (EffectHolder)remembered;
    }

    /**
     * Same rule as rememberKeyed1, but the holder is a ScopedJobHolder built from composer.R and
     * block.
     */
    public static final void rememberKeyed3(BinaryFunction block, ef2 composer, Object key1) {
        ChainStep step = composer.R;
        boolean changed = composer.f(key1);
        Object remembered = composer.K();
        if(changed || remembered == ComposerEmptyMarker.EMPTY) {
            remembered = new ScopedJobHolder(step, block);
            composer.e0(remembered);
        }
        ScopedJobHolder holder = (ScopedJobHolder)remembered;
    }

    public static final void rememberKeyed4(Object key1, Object key2, BinaryFunction block, ef2 composer) {
        ChainStep step = composer.R;
        boolean changed1 = composer.f(key1);
        boolean changed = composer.f(key2) | changed1;
        Object remembered = composer.K();
        if(changed || remembered == ComposerEmptyMarker.EMPTY) {
            remembered = new ScopedJobHolder(step, block);
            composer.e0(remembered);
        }
        ScopedJobHolder holder = (ScopedJobHolder)remembered;
    }

    public static final void rememberKeyed5(Object key1, Object key2, Object key3, BinaryFunction block, ef2 composer) {
        ChainStep step = composer.R;
        // All three keys go through composer.f, left to right, whatever the earlier results; ||
        // would skip later keys.
        boolean changed = composer.f(key1) | composer.f(key2) | composer.f(key3);
        Object remembered = composer.K();
        if(changed || remembered == ComposerEmptyMarker.EMPTY) {
            remembered = new ScopedJobHolder(step, block);
            composer.e0(remembered);
        }
        ScopedJobHolder holder = (ScopedJobHolder)remembered;
    }

    /**
     * The supplier goes into argument slot 0 after the SIDE_EFFECT push, so it belongs to that
     * operation; the order must stay.
     */
    public static final void applyRoleSemantics(ValueSupplier supplier, ef2 composer) {
        OperationQueue queue = composer.M.changes.operations;
        queue.push(Operations.SIDE_EFFECT);
        OperationArgs.setObject(queue, 0, supplier);
    }

    public static final CallbackHolder createStateHolder(ef2 composer) {
        ChainStep step = composer.R;
        return new StepHolder(step);
    }

    public static final boolean isNotFocusable(NodeChainLink node) {
        // True when the resolved config has no FOCUSABLE entry at all, whatever its value would
        // be.
        return !node.resolveConfig().props.contains(TranslationKeys.FOCUSABLE);
    }

    /**
     * True when any toggle state is set, or when SELECTED is set and the role is absent or its
     * value is not 4.
     */
    public static final boolean isCheckedOrSelected(NodeChainLink node) {
        PropertyMap toggleValues = node.config.props;
        Object stateValue = toggleValues.get(TranslationKeys.TOGGLE_STATE);
        if(stateValue == null) {
            stateValue = null;
        }
        ToggleableState state = (ToggleableState)stateValue;
        PropertyMap values = node.config.props;
        Object kindValue = values.get(TranslationKeys.ROLE);
        if(kindValue == null) {
            kindValue = null;
        }
        Role kind = (Role)kindValue;
        boolean hasState = state != null;
        Object selectedValue = values.get(TranslationKeys.SELECTED);
        if(selectedValue == null) {
            selectedValue = null;
        }
        Boolean selected = (Boolean)selectedValue;
        // A SELECTED value of false still counts here; only its presence is tested.
        return selected != null && (kind == null || kind.value != 4) ? true : hasState;
    }

    /**
     * Picks the spoken state: an explicit STATE_DESCRIPTION wins, then toggle text, then selected
     * text, then progress text. Editable text replaces all of these.
     */
    public static final String getStateDescription(NodeChainLink node, Resources resources) {
        Object descriptionValue = node.config.props.get(TranslationKeys.STATE_DESCRIPTION);
        if(descriptionValue == null) {
            descriptionValue = null;
        }
        String s = (String)descriptionValue;
        PropertyMap values = node.config.props;
        Object stateValue = values.get(TranslationKeys.TOGGLE_STATE);
        if(stateValue == null) {
            stateValue = null;
        }
        ToggleableState state = (ToggleableState)stateValue;
        Object kindValue = values.get(TranslationKeys.ROLE);
        if(kindValue == null) {
            kindValue = null;
        }
        Role kind = (Role)kindValue;
        if(state != null) {
            // Ordinal 0 gives "on" and 1 gives "off", both only for role value 2; 2 gives
            // "indeterminate" for any role. Any other ordinal goes to
            // Assertions.throwInvalidState.
            switch(state.ordinal()) {
                case 0: {
                    if(kind != null && kind.value == 2 && s == null) {
                        s = resources.getString(R.string.state_on);
                    }
                    break;
                }
                case 1: {
                    if(kind != null && kind.value == 2 && s == null) {
                        s = resources.getString(R.string.state_off);
                    }
                    break;
                }
                case 2: {
                    if(s == null) {
                        s = resources.getString(R.string.indeterminate);
                    }
                    break;
                }
                default: {
                    Assertions.throwInvalidState();
                    return null;
                }
            }
        }
        Object selectedValue = values.get(TranslationKeys.SELECTED);
        if(selectedValue == null) {
            selectedValue = null;
        }
        Boolean selected = (Boolean)selectedValue;
        // Role value 4 gets no selected/not-selected text, matching isCheckedOrSelected.
        if(selected != null && (kind == null || kind.value != 4) && s == null) {
            s = selected ? resources.getString(R.string.selected) : resources.getString(R.string.not_selected);
        }
        Object progressValue = values.get(TranslationKeys.PROGRESS_RANGE);
        if(progressValue == null) {
            progressValue = null;
        }
        ProgressRange progress = (ProgressRange)progressValue;
        if(progress != null) {
            if(progress == ProgressRange.INDETERMINATE) {
                if(s == null) {
                    s = resources.getString(R.string.in_progress);
                }
            }
            else {
                // The fraction is (current - lower) / (upper - lower), clamped to 0..1; a
                // zero-width range gives 0.
                float f = 0.0f;
                if(s == null) {
                    FloatInterval interval = progress.range;
                    float upper = interval.upper;
                    float lower = interval.lower;
                    if(upper - lower != 0.0f) {
                        f = (progress.current - lower) / (upper - lower);
                    }
                    if(f < 0.0f) {
                        f = 0.0f;
                    }
                    if(f > 1.0f) {
                        f = 1.0f;
                    }
                    // Only exact ends give 0% or 100%; anything between is kept in 1..99. E.g. f =
                    // 0.004 rounds to 0 and shows 1%; f = 0.996 rounds to 100 and shows 99%.
                    int percent = f == 0.0f ? 0 : (f == 1.0f ? 100 : MathUtils4.clamp(Math.round(f * 100.0f), 1, 99));
                    s = resources.getString(R.string.template_percent, percent);
                }
            }
        }
        // Editable fields report only the empty state, or nothing.
        if(node.config.props.contains(TranslationKeys.EDITABLE_TEXT)) {
            String emptyState = null;
            // The label, text and editable-text checks use the config resolved through this new
            // link, not node.config directly.
            TranslationValues t = new NodeChainLink(node.layoutNode, true, node.parent, node.config).resolveConfig();
            Object labels = t.props.get(TranslationKeys.CONTENT_DESCRIPTION);
            if(labels == null) {
                labels = null;
            }
            Collection labelCollection = (Collection)labels;
            if(labelCollection == null || labelCollection.isEmpty()) {
                Object texts = t.props.get(TranslationKeys.TEXT);
                if(texts == null) {
                    texts = null;
                }
                Collection textCollection = (Collection)texts;
                if(textCollection == null || textCollection.isEmpty()) {
                    Object editable = t.props.get(TranslationKeys.EDITABLE_TEXT);
                    if(editable == null) {
                        editable = null;
                    }
                    CharSequence editableText = (CharSequence)editable;
                    if(editableText == null || editableText.length() == 0) {
                        emptyState = resources.getString(R.string.state_empty);
                    }
                }
            }
            // This overwrites every description chosen above, an explicit STATE_DESCRIPTION
            // included.
            s = emptyState;
        }
        return s;
    }

    /**
     * Editable text is preferred over the first TEXT entry; null when neither is set.
     */
    public static final TextTranslationValue getPrimaryLabel(NodeChainLink node) {
        Object editable = node.config.props.get(TranslationKeys.EDITABLE_TEXT);
        if(editable == null) {
            editable = null;
        }
        TextTranslationValue editableText = (TextTranslationValue)editable;
        Object texts = node.config.props.get(TranslationKeys.TEXT);
        if(texts == null) {
            texts = null;
        }
        List textList = (List)texts;
        TextTranslationValue firstText = textList == null ? null : ((TextTranslationValue)kotlin.collections.CollectionsKt.firstOrNull(textList));
        return editableText == null ? firstText : editableText;
    }

    // Last element of the progression running from value towards target with the given step.
    public static final int alignToStep(int value, int target, int step) {
        // With value below target, returns the largest number not above target that matches value
        // modulo step. E.g. value 0, target 10, step 3 gives 9.
        if(step > 0) {
            if(value < target) {
                int targetRem = target % step;
                // Java % can be negative; adding step gives a remainder in 0..step-1.
                int targetMod = targetRem < 0 ? targetRem + step : targetRem;
                int valueRem = value % step;
                int diff = (targetMod - (valueRem < 0 ? valueRem + step : valueRem)) % step;
                return target - (diff < 0 ? diff + step : diff);
            }
        }
        else if(step >= 0) {
            ModeDispatcher.failArgument("Step is zero.");
            return 0;
        }
        else if(value > target) {
            int size = -step;
            int valueRem = value % size;
            int valueMod = valueRem < 0 ? valueRem + size : valueRem;
            int targetRem = target % size;
            int diff = (valueMod - (targetRem < 0 ? targetRem + size : targetRem)) % size;
            return (diff < 0 ? diff + size : diff) + target;
        }
        // When the progression does not move towards target, target itself is returned.
        return target;
    }

    /**
     * False for hidden nodes. A visible node that merges descendants gives true. Otherwise it
     * gives true only when it has a label, text, state text or checked/selected state and
     * hasNoMergeableDescendants holds.
     */
    public static final boolean shouldSkipNode(NodeChainLink node, Resources resources) {
        if(!NodeVisibility.isHidden(node)) {
            if(!node.config.mergeDescendants) {
                Object labels = node.config.props.get(TranslationKeys.CONTENT_DESCRIPTION);
                if(labels == null) {
                    labels = null;
                }
                List labelList = (List)labels;
                String s = labelList == null ? null : ((String)kotlin.collections.CollectionsKt.firstOrNull(labelList));
                // && binds tighter than ||, so a failed descendant check returns false even when
                // the node has content.
                if(s == null && getPrimaryLabel(node) == null && getStateDescription(node, resources) == null && !isCheckedOrSelected(node) || !hasNoMergeableDescendants(node)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * False when the node is merging or any child from fromFlags(4, node) is refused by
     * ChildChecks. Otherwise true only when no ancestor, starting from node.parent's parentNode(),
     * has mergeDescendants set.
     */
    public static final boolean hasNoMergeableDescendants(NodeChainLink node) {
        if(node.isMerging()) {
            return false;
        }
        List children = NodeChainLink.fromFlags(4, node);
        int count = children.size();
        for(int index = 0; index < count; ++index) {
            if(!ChildChecks.accepts(((NodeChainLink)children.get(index)))) {
                return false;
            }
        }
        LayoutFlags ancestor = node.parent.parentNode();
        while(true) {
            if(ancestor != null) {
                TranslationValues t = ancestor.collectValues();
                // Ancestors with no collected values are passed over, not treated as a stop.
                if(t == null || !t.mergeDescendants) {
                    ancestor = ancestor.parentNode();
                    continue;
                }
            }
            else {
                ancestor = null;
            }
            break;
        }
        return ancestor == null;
    }

    /**
     * The callback is built before the popup exists, so it gets the one-element array that is
     * filled once the popup is created.
     */
    public static PopupWindow showPopupAnchoredTo(Activity activity, View anchor, ArrayList unitOption, boolean alignEnd) {
        float density = activity.getResources().getDisplayMetrics().density;
        PopupWindow[] windowRef = new PopupWindow[1];
        View picker = WidgetUiHelper.buildSizePicker(activity, null, null, null, unitOption, new PopupCallback(windowRef, (byte) 1));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        int boxWidthPx = WidgetUiHelper.clampedWidth(activity, width);
        int pad = Math.round(14.0f * density);
        FrameLayout wrapper = new FrameLayout(activity);
        wrapper.setPadding(pad, pad, pad, pad);
        // Clipping is off so the picker may draw into the padding.
        wrapper.setClipToPadding(false);
        wrapper.setClipChildren(false);
        wrapper.addView(picker, new FrameLayout.LayoutParams(boxWidthPx, -2));
        // Width is exactly the box plus padding on both sides; height is at most the screen
        // height. The popup takes the measured size.
        wrapper.measure(View.MeasureSpec.makeMeasureSpec(boxWidthPx + pad * 2, 0x40000000), View.MeasureSpec.makeMeasureSpec(height, 0x80000000));
        int wrapW = wrapper.getMeasuredWidth();
        int wrapH = wrapper.getMeasuredHeight();
        PopupWindow popup = new PopupWindow(wrapper, wrapW, wrapH, true);
        windowRef[0] = popup;
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(0);
        popup.setClippingEnabled(false);
        File baseDir = PopupCoordinatorUtils.baseDir;
        // Held weakly, so this reference alone does not keep the popup alive.
        PopupCoordinatorUtils.activePopup = new WeakReference<>(popup);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int gap = Math.round(6.0f * density);
        int margin = Math.round(10.0f * density);
        // alignEnd lines the box's right edge up with the anchor's; otherwise the window is
        // centred on the anchor. pad is subtracted because the window starts pad left of the box.
        int x = alignEnd ? loc[0] + anchor.getWidth() - boxWidthPx - pad : loc[0] + anchor.getWidth() / 2 - wrapW / 2;
        // Keeps the box at least margin from both screen edges. E.g. at density 2 (pad 28, margin
        // 20) x is never below -8, so the box starts at 20.
        int x2 = Math.max(margin - pad, Math.min(x, width - margin - boxWidthPx - pad));
        int boxH = wrapH - (pad * 2);
        int below = height - margin - (loc[1] + anchor.getHeight() + gap);
        int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int above = (loc[1] - gap) - (statusBarId > 0 ? activity.getResources().getDimensionPixelSize(statusBarId) : 0);
        // Below is used when the box fits there, or when it fits in neither place and below has at
        // least as much room.
        boolean showBelow = boxH <= below || boxH > above && below >= above;
        int y = (showBelow ? loc[1] + anchor.getHeight() + gap - pad : loc[1] - gap - boxH - pad);
        int statusBarId2 = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // max is applied last, so the status-bar limit wins over the bottom margin when the box is
        // too tall for both.
        int topLimit = Math.max((statusBarId2 > 0 ? activity.getResources().getDimensionPixelSize(statusBarId2) : 0) - pad, Math.min(y, height - margin - boxH - pad));
        // Gravity.START | Gravity.TOP
        popup.showAtLocation(anchor, 0x800033, x2, topLimit);
        float anchorCenterX = loc[0] + anchor.getWidth() / 2.0f;
        // The scale pivot sits under the anchor's centre, clamped to the box width, so the picker
        // grows out of the anchor.
        picker.setPivotX(Math.max(0.0f, Math.min(((float)boxWidthPx), anchorCenterX - x2 - pad)));
        // When shown above, the picker grows upward from its bottom edge.
        picker.setPivotY((showBelow ? 0.0f : ((float)picker.getMeasuredHeight())));
        picker.setScaleX(0.5f);
        picker.setScaleY(0.5f);
        picker.setAlpha(0.0f);
        picker.animate().scaleX(1.0f).scaleY(1.0f).setDuration(420L).setInterpolator(Interpolators.DEFAULT).start();
        picker.animate().alpha(1.0f).setDuration(160L);
        return popup;
    }

    public static int dpToPx(Activity activity, int dp) {
        // Adding 0.5 before the int cast rounds positive values half up. E.g. 3 dp at density
        // 2.625 is 7.875, which gives 8.
        return (int)(dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeightPx(Activity activity) {
        return PopupMenus.dpToPx(activity, activity.getResources().getConfiguration().screenHeightDp);
    }
}
