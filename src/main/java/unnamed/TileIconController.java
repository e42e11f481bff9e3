package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * host is cast to AnimationCache in applyAnimation and to Activity in the other methods, so
 * whatever is stored there must satisfy the cast of the method called.
 */
public final class TileIconController {

    public float progress;
    public boolean seeking;
    public Object host, listener, animator, options;
    /** The icon dialog's two choices (views) and whether the background one is picked. */
    public Object maskOption, backgroundOption;
    public boolean backgroundSelected;

    /**
     * Each animator is created once, kept in the cache and reused on later calls. When seeking is
     * set, progress is used as a fraction of the duration to position the animator instead of
     * starting it.
     */
    public void applyAnimation() {
        final AnimationCache cache = (AnimationCache) this.host;
        final LayoutParams layoutParams = (LayoutParams) this.options;
        // This branches on the ordinal, so reordering the width behaviour enum changes which
        // animator runs.
        switch (layoutParams.getWidthBehaviour().ordinal()) {
            // Reports a null value and leaves this.animator as it was.
            case 0: {
                ((AnimationListener) this.listener).onValueUpdated(null);
                break;
            }
            case 1: {
                final int n = layoutParams.rightPadding;
                final int n2 = layoutParams.leftPadding;
                final long n3 = layoutParams.endTime;
                CoordinateAnimator alphaAnimator = (CoordinateAnimator) cache.alphaAnimator;
                if (alphaAnimator == null) {
                    alphaAnimator = new CoordinateAnimator((AnimationListener) cache.layout);
                    cache.alphaAnimator = alphaAnimator;
                }
                // Holders are replaced only when an animator already exists and an endpoint
                // changed. The stored endpoints are updated together with the holders, so the next
                // call compares against what is actually animating.
                if (alphaAnimator.animator != null && (alphaAnimator.startValue != n2 || alphaAnimator.endValue != n)) {
                    alphaAnimator.startValue = n2;
                    alphaAnimator.endValue = n;
                    final PropertyValuesHolder[] holders = {alphaAnimator.createValueHolder(false), alphaAnimator.createValueHolder(true)};
                    ((ValueAnimator) alphaAnimator.animator).setValues(holders);
                }
                // The duration is set on every call, whether or not the holders were rebuilt.
                alphaAnimator.setDuration(n3);
                if (this.seeking) {
                    alphaAnimator.seekProgress(this.progress);
                }
                else {
                    alphaAnimator.start();
                }
                // Remembers the animator that was driven last.
                this.animator = alphaAnimator;
                break;
            }
            case 2: {
                final int rightPadding = layoutParams.rightPadding;
                final int leftPadding = layoutParams.leftPadding;
                final int minWidth = layoutParams.minWidth;
                final float ratio = layoutParams.ratio;
                final long endTime = layoutParams.endTime;
                CornerAnimator cornerAnimator = (CornerAnimator) cache.cornerAnimator;
                if (cornerAnimator == null) {
                    cornerAnimator = new CornerAnimator((AnimationListener) cache.layout);
                    cache.cornerAnimator = cornerAnimator;
                }
                cornerAnimator.setBounds(ratio, leftPadding, rightPadding, minWidth);
                cornerAnimator.setDuration(endTime);
                if (this.seeking) {
                    cornerAnimator.seekProgress(this.progress);
                }
                else {
                    cornerAnimator.start();
                }
                this.animator = cornerAnimator;
                break;
            }
            case 3: {
                // Vertical chains read topMargin and leftMargin as start and end instead of
                // leftMargin and rightMargin.
                int n4;
                if (layoutParams.horizontalChain) {
                    n4 = layoutParams.leftMargin;
                }
                else {
                    n4 = layoutParams.topMargin;
                }
                int n5;
                if (layoutParams.horizontalChain) {
                    n5 = layoutParams.rightMargin;
                }
                else {
                    n5 = layoutParams.leftMargin;
                }
                final int pixels = ValueMapper.toPixels(layoutParams, n4);
                final int pixels2 = ValueMapper.toPixels(layoutParams, n5);
                boolean forward;
                // Direction is decided from the raw margins, before pixel conversion.
                if (n5 > n4) {
                    forward = true;
                }
                else {
                    forward = false;
                }
                final int minWidth2 = layoutParams.minWidth;
                final long endTime2 = layoutParams.endTime;
                BounceAnimator bounceAnimator = (BounceAnimator) cache.bounceAnimator;
                if (bounceAnimator == null) {
                    bounceAnimator = new BounceAnimator((AnimationListener) cache.layout);
                    cache.bounceAnimator = bounceAnimator;
                }
                final BounceAnimator update = bounceAnimator.update(pixels, pixels2, minWidth2, forward).setDuration(endTime2);
                if (this.seeking) {
                    update.setProgress(this.progress);
                }
                else {
                    update.start();
                }
                this.animator = update;
                break;
            }
            case 4: {
                final boolean horizontalChain = layoutParams.horizontalChain;
                int leftMargin;
                if (horizontalChain) {
                    leftMargin = layoutParams.leftMargin;
                }
                else {
                    leftMargin = layoutParams.topMargin;
                }
                int rightMargin;
                if (horizontalChain) {
                    rightMargin = layoutParams.rightMargin;
                }
                else {
                    rightMargin = layoutParams.leftMargin;
                }
                final int pixels3 = ValueMapper.toPixels(layoutParams, leftMargin);
                final int pixels4 = ValueMapper.toPixels(layoutParams, rightMargin);
                final long endTime3 = layoutParams.endTime;
                CoordinateAnimator scrollAnimator = (CoordinateAnimator) cache.scrollAnimator;
                if (scrollAnimator == null) {
                    // The endpoints start at -1, so the first comparison treats any other
                    // coordinate as a change.
                    scrollAnimator = new CoordinateAnimator((AnimationListener) cache.layout, (byte) 1);
                    scrollAnimator.startValue = -1;
                    scrollAnimator.endValue = -1;
                    scrollAnimator.state = new CoordinateValue();
                    cache.scrollAnimator = scrollAnimator;
                }
                if (scrollAnimator.animator != null && (scrollAnimator.startValue != pixels3 || scrollAnimator.endValue != pixels4)) {
                    scrollAnimator.startValue = pixels3;
                    scrollAnimator.endValue = pixels4;
                    final PropertyValuesHolder[] holders = new PropertyValuesHolder[1];
                    (holders[0] = PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", pixels3, pixels4))
                            .setEvaluator(new IntEvaluator());
                    ((ValueAnimator) scrollAnimator.animator).setValues(holders);
                }
                scrollAnimator.setDuration(endTime3);
                if (this.seeking) {
                    final float fraction = this.progress;
                    final Animator current = scrollAnimator.animator;
                    if (current != null) {
                        // For example, progress 0.25 with a 400 ms duration seeks to 100 ms.
                        final long playTime = (long) (fraction * scrollAnimator.duration);
                        // Seeks only when the animator has value holders to apply.
                        if (((ValueAnimator) current).getValues() != null && ((ValueAnimator) scrollAnimator.animator).getValues().length > 0) {
                            ((ValueAnimator) scrollAnimator.animator).setCurrentPlayTime(playTime);
                        }
                    }
                }
                else {
                    scrollAnimator.start();
                }
                this.animator = scrollAnimator;
                break;
            }
            case 5: {
                final int n14 = layoutParams.rightPadding;
                final int n15 = layoutParams.leftPadding;
                final int minWidth4 = layoutParams.minWidth;
                final int arrangement = layoutParams.gravity;
                final long endTime6 = layoutParams.endTime;
                StrokeAnimator strokeAnimator = (StrokeAnimator) cache.strokeAnimator;
                if (strokeAnimator == null) {
                    strokeAnimator = new StrokeAnimator((AnimationListener) cache.layout);
                    strokeAnimator.strokes = new StrokeList();
                    cache.strokeAnimator = strokeAnimator;
                }
                // minWidth and gravity also force a rebuild, because holders 4 and 5 are built
                // from minWidth.
                if (strokeAnimator.animator != null && (strokeAnimator.startValue != n15 || strokeAnimator.endValue != n14
                        || strokeAnimator.minWidth != minWidth4 || strokeAnimator.gravity != arrangement)) {
                    strokeAnimator.startValue = n15;
                    strokeAnimator.endValue = n14;
                    strokeAnimator.minWidth = minWidth4;
                    strokeAnimator.gravity = arrangement;
                    // There are six holders: the value pair, the size pair, and a stroke growing
                    // from 0 to minWidth together with its reverse.
                    final PropertyValuesHolder[] holders = new PropertyValuesHolder[6];
                    holders[0] = strokeAnimator.createValueHolder(false);
                    holders[1] = strokeAnimator.createValueHolder(true);
                    holders[2] = strokeAnimator.createSizeHolder(false);
                    holders[3] = strokeAnimator.createSizeHolder(true);
                    (holders[4] = PropertyValuesHolder.ofInt("ANIMATION_STROKE", 0, strokeAnimator.minWidth))
                            .setEvaluator(new IntEvaluator());
                    final PropertyValuesHolder reverseHolder = PropertyValuesHolder.ofInt("ANIMATION_STROKE_REVERSE", strokeAnimator.minWidth, 0);
                    reverseHolder.setEvaluator(new IntEvaluator());
                    final ValueAnimator valueAnimator = (ValueAnimator) strokeAnimator.animator;
                    holders[5] = reverseHolder;
                    valueAnimator.setValues(holders);
                }
                strokeAnimator.setDuration(endTime6);
                if (this.seeking) {
                    strokeAnimator.seekProgress(this.progress);
                }
                else {
                    strokeAnimator.start();
                }
                this.animator = strokeAnimator;
                break;
            }
            case 6: {
                int n16;
                if (layoutParams.horizontalChain) {
                    n16 = layoutParams.leftMargin;
                }
                else {
                    n16 = layoutParams.topMargin;
                }
                int n17;
                if (layoutParams.horizontalChain) {
                    n17 = layoutParams.rightMargin;
                }
                else {
                    n17 = layoutParams.leftMargin;
                }
                final int pixels9 = ValueMapper.toPixels(layoutParams, n16);
                final int pixels10 = ValueMapper.toPixels(layoutParams, n17);
                // Same direction rule as the bounce branch.
                final boolean forward2 = n17 > n16;
                final int minWidth5 = layoutParams.minWidth;
                final long endTime7 = layoutParams.endTime;
                InterpolatedAnimator interpolated = (InterpolatedAnimator) cache.interpolatedAnimator;
                if (interpolated == null) {
                    interpolated = new InterpolatedAnimator((AnimationListener) cache.layout);
                    interpolated.bounds = new CounterState();
                    cache.interpolatedAnimator = interpolated;
                }
                interpolated.update(pixels9, pixels10, minWidth5, forward2);
                interpolated.setDuration(endTime7);
                if (this.seeking) {
                    interpolated.applyProgress(this.progress);
                }
                else {
                    interpolated.start();
                }
                this.animator = interpolated;
                break;
            }
            case 7: {
                final boolean horizontalChain2 = layoutParams.horizontalChain;
                int leftMargin2;
                if (horizontalChain2) {
                    leftMargin2 = layoutParams.leftMargin;
                }
                else {
                    leftMargin2 = layoutParams.topMargin;
                }
                int rightMargin2;
                if (horizontalChain2) {
                    rightMargin2 = layoutParams.rightMargin;
                }
                else {
                    rightMargin2 = layoutParams.leftMargin;
                }
                final int pixels5 = ValueMapper.toPixels(layoutParams, leftMargin2);
                final int pixels6 = ValueMapper.toPixels(layoutParams, rightMargin2);
                // n7 is the cross-axis size: height for a horizontal orientation, width otherwise.
                final int n7 = (layoutParams.getOrientation() == Orientation.HORIZONTAL) ? layoutParams.height : layoutParams.width;
                final int minWidth3 = layoutParams.minWidth;
                // For example, n7 40 and minWidth 10 give far 70 and near 50, and the shrink
                // segment runs from 10 to 6.
                final int n8 = minWidth3 * 3 + n7;
                final int n9 = n7 + minWidth3;
                final long endTime4 = layoutParams.endTime;
                SequenceAnimator sequenceAnimator = (SequenceAnimator) cache.sequenceAnimator;
                if (sequenceAnimator == null) {
                    sequenceAnimator = new SequenceAnimator((AnimationListener) cache.layout);
                    sequenceAnimator.value = new SequenceValue();
                    cache.sequenceAnimator = sequenceAnimator;
                }
                // The duration is set before the rebuild check because segment lengths are read
                // from it. A change of duration alone does not rebuild the segments.
                sequenceAnimator.setDuration(endTime4);
                if (sequenceAnimator.startValue != pixels5 || sequenceAnimator.endValue != pixels6 || sequenceAnimator.farValue != n8 || sequenceAnimator.nearValue != n9 || sequenceAnimator.minWidth != minWidth3) {
                    // A new AnimatorSet replaces the previous one whenever any position or
                    // minWidth changes.
                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    sequenceAnimator.animator = animatorSet;
                    sequenceAnimator.startValue = pixels5;
                    sequenceAnimator.endValue = pixels6;
                    sequenceAnimator.farValue = n8;
                    sequenceAnimator.nearValue = n9;
                    sequenceAnimator.minWidth = minWidth3;
                    final long n12 = sequenceAnimator.duration;
                    final long n13 = n12 / 2L;
                    // up runs for the full duration, and far and down run alongside it for the
                    // first half. near and up2 start when far ends and fill the second half.
                    final ValueAnimator up = sequenceAnimator.createSegment(pixels5, pixels6, 1, n12);
                    final ValueAnimator far = sequenceAnimator.createSegment(n8, n9, 2, n13);
                    final ValueAnimator down = sequenceAnimator.createSegment(minWidth3, (int)(minWidth3 / 1.5), 3, n13);
                    final ValueAnimator near = sequenceAnimator.createSegment(n9, n8, 2, n13);
                    final ValueAnimator up2 = sequenceAnimator.createSegment((int)(minWidth3 / 1.5), minWidth3, 3, n13);
                    ((AnimatorSet)sequenceAnimator.animator).play((Animator)far).with((Animator)down).with((Animator)up).before((Animator)near).before((Animator)up2);
                }
                if (this.seeking) {
                    final float fraction = this.progress;
                    final Animator current = sequenceAnimator.animator;
                    if (current != null) {
                        // For example, duration 400 and progress 0.75 give 300. Half-length
                        // children before the full-length one are clamped to 200, and those after
                        // it get 300 − 200 = 100.
                        final long playTime = (long) (fraction * sequenceAnimator.duration);
                        final ArrayList<Animator> children = ((AnimatorSet) current).getChildAnimations();
                        final int size = children.size();
                        // once the full-length segment is passed, later segments are offset by their own duration
                        boolean secondPhase = false;
                        int index = 0;
                        while (index < size) {
                            final Object o = children.get(index);
                            index++;
                            final ValueAnimator child = (ValueAnimator) o;
                            final long childDuration = child.getDuration();
                            long childTime;
                            if (secondPhase) {
                                childTime = playTime - childDuration;
                            }
                            else {
                                childTime = playTime;
                            }
                            // A negative time means this child has not started yet, so it is left
                            // where it is.
                            if (childTime < 0L) {
                                continue;
                            }
                            // Clamped so that finished children rest at their end values.
                            if (childTime >= childDuration) {
                                childTime = childDuration;
                            }
                            if (child.getValues() != null && child.getValues().length > 0) {
                                child.setCurrentPlayTime(childTime);
                            }
                            if (!secondPhase && childDuration >= sequenceAnimator.duration) {
                                secondPhase = true;
                            }
                        }
                    }
                }
                else {
                    sequenceAnimator.start();
                }
                this.animator = sequenceAnimator;
                break;
            }
            case 8: {
                final boolean horizontalChain3 = layoutParams.horizontalChain;
                int leftMargin3;
                if (horizontalChain3) {
                    leftMargin3 = layoutParams.leftMargin;
                }
                else {
                    leftMargin3 = layoutParams.topMargin;
                }
                int rightMargin3;
                if (horizontalChain3) {
                    rightMargin3 = layoutParams.rightMargin;
                }
                else {
                    rightMargin3 = layoutParams.leftMargin;
                }
                final int pixels7 = ValueMapper.toPixels(layoutParams, leftMargin3);
                final int pixels8 = ValueMapper.toPixels(layoutParams, rightMargin3);
                final long endTime5 = layoutParams.endTime;
                CoordinateAnimator pulseAnimator = (CoordinateAnimator) cache.pulseAnimator;
                if (pulseAnimator == null) {
                    // Like the scroll animator, but its state holds a coordinate pair and two
                    // holders run forward and in reverse.
                    pulseAnimator = new CoordinateAnimator((AnimationListener) cache.layout, (byte) 2);
                    pulseAnimator.startValue = -1;
                    pulseAnimator.endValue = -1;
                    pulseAnimator.state = new CoordinatePairValue();
                    cache.pulseAnimator = pulseAnimator;
                }
                if (pulseAnimator.animator != null && (pulseAnimator.startValue != pixels7 || pulseAnimator.endValue != pixels8)) {
                    pulseAnimator.startValue = pixels7;
                    pulseAnimator.endValue = pixels8;
                    final PropertyValuesHolder[] holders = new PropertyValuesHolder[2];
                    (holders[0] = PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", pixels7, pixels8))
                            .setEvaluator(new IntEvaluator());
                    (holders[1] = PropertyValuesHolder.ofInt("ANIMATION_COORDINATE_REVERSE", pixels8, pixels7))
                            .setEvaluator(new IntEvaluator());
                    ((ValueAnimator) pulseAnimator.animator).setValues(holders);
                }
                pulseAnimator.setDuration(endTime5);
                if (this.seeking) {
                    final float fraction = this.progress;
                    final Animator current = pulseAnimator.animator;
                    if (current != null) {
                        final long playTime = (long) (fraction * pulseAnimator.duration);
                        if (((ValueAnimator) current).getValues() != null
                                && ((ValueAnimator) pulseAnimator.animator).getValues().length > 0) {
                            ((ValueAnimator) pulseAnimator.animator).setCurrentPlayTime(playTime);
                        }
                    }
                }
                else {
                    pulseAnimator.start();
                }
                this.animator = pulseAnimator;
                break;
            }
            case 9: {
                final int rightPadding2 = layoutParams.rightPadding;
                final int leftPadding2 = layoutParams.leftPadding;
                final int minWidth6 = layoutParams.minWidth;
                final float ratio2 = layoutParams.ratio;
                final long endTime8 = layoutParams.endTime;
                ShrinkAnimator shrinkAnimator = (ShrinkAnimator) cache.shrinkAnimator;
                if (shrinkAnimator == null) {
                    shrinkAnimator = new ShrinkAnimator((AnimationListener) cache.layout);
                    cache.shrinkAnimator = shrinkAnimator;
                }
                shrinkAnimator.setBounds(ratio2, leftPadding2, rightPadding2, minWidth6);
                shrinkAnimator.setDuration(endTime8);
                if (this.seeking) {
                    shrinkAnimator.seekProgress(this.progress);
                }
                else {
                    shrinkAnimator.start();
                }
                this.animator = shrinkAnimator;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * progress acts as a scale here: 1.5 gives a corner radius of 18 and a stroke of 3. When b is
     * false the fill is transparent and the stroke uses the fixed colour.
     */
    public GradientDrawable createTileBackground(final boolean b) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        // 0 is GradientDrawable.RECTANGLE.
        gradientDrawable.setShape(0);
        final float scale = this.progress;
        gradientDrawable.setCornerRadius(12.0f * scale);
        final int tileColor = ((Activity)this.host).getColor(R.color.tile_color);
        int color;
        if (b) {
            // Keeps the RGB bits of the tile colour and ORs the constant over them.
            color = ((tileColor & 0xFFFFFF) | 335544320);
        }
        else {
            color = 0;
        }
        gradientDrawable.setColor(color);
        int color2 = 520093696;
        if (b) {
            color2 = tileColor;
        }
        gradientDrawable.setStroke(Math.round(scale * 2.0f), color2);
        return gradientDrawable;
    }

    /**
     * Returns an n×n filtered copy. If scaling throws, the unscaled bitmap is returned; null is
     * returned when conversion fails or the bitmap is recycled.
     */
    public Bitmap loadScaledIcon(final Drawable drawable, final int n) {
        final Bitmap drawableToBitmap = LauncherUtils2.drawableToBitmap((Activity)this.host, drawable);
        if (drawableToBitmap != null && !drawableToBitmap.isRecycled()) {
            try {
                return Bitmap.createScaledBitmap(drawableToBitmap, n, n, true);
            }
            catch (Exception ex) {
                return drawableToBitmap;
            }
        }
        return null;
    }

    /**
     * The first non-adaptive icon from another app's launcher activity wins at once. Otherwise the
     * first adaptive one is used, then this app's own icon. Any exception gives null.
     */
    public Bitmap findLauncherIcon(final int n) {
        final Context activity = (Activity)this.host;
        final PackageManager packageManager = activity.getPackageManager();
        try {
            final Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            int n2 = 0;
            final Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();
            Drawable drawable = null;
            while (iterator.hasNext()) {
                final ResolveInfo resolveInfo = iterator.next();
                // This app's own entries and entries without activityInfo are skipped and do not
                // count toward the limit.
                if (resolveInfo.activityInfo == null || activity.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                    continue;
                }
                final int n3 = n2 + 1;
                // only the first 40 other launcher activities are inspected
                if (n2 >= 40) {
                    break;
                }
                final ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Activities for which findOverride returns non-null are passed over, but they
                // still count toward the limit.
                if (TextView5.findOverride(n, activity, activityInfo.packageName, activityInfo.name) == null) {
                    final Drawable loadIcon = resolveInfo.activityInfo.loadIcon(packageManager);
                    if (loadIcon != null) {
                        if (!(loadIcon instanceof AdaptiveIconDrawable)) {
                            return this.loadScaledIcon(loadIcon, n);
                        }
                        if (drawable == null) {
                            drawable = loadIcon;
                        }
                    }
                }
                // The counter advances only here, after the limit check.
                n2 = n3;
            }
            if (drawable != null) {
                return this.loadScaledIcon(drawable, n);
            }
            return this.loadScaledIcon(packageManager.getApplicationIcon(activity.getPackageName()), n);
        }
        catch (Exception ex) {
            return null;
        }
    }
}
