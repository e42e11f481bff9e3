/*
 * Turns a font variation settings string into a Typeface for one TextView and passes the result to
 * a consumer. applySettings starts from appliedTypeface, or from the paint's current typeface if
 * other code replaced it. It folds the system font weight adjustment into the wght axis and builds
 * the typeface on a Paint shared through FontVariationUtils. Results are cached by base typeface,
 * raw settings and adjustment, so repeated calls skip the Paint work.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.util.Objects;

public final class FontVariationApplier {
    public final TextView textView;
    public final TypefaceConsumer onTypefaceChanged;
    public Typeface lastAppliedTypeface;
    public String lastSettings;
    public Typeface appliedTypeface;

    public FontVariationApplier(TextView textView, TypefaceConsumer onTypefaceChanged) {
        this.textView = textView;
        this.onTypefaceChanged = onTypefaceChanged;
    }

    public final boolean applySettings(String settings) {
        String variationSettings = settings;
        Typeface baseTypeface = this.appliedTypeface;
        TextView textView = this.textView;
        Paint paint = textView.getPaint();
        // lastAppliedTypeface mirrors what this class last produced. A mismatch means other code
        // set the paint's typeface, so that typeface becomes the base.
        if (this.lastAppliedTypeface != paint.getTypeface()) {
            Log.w("FontVarSettings",
                    "getPaint().getTypeface() changed unexpectedly. App code should not modify the result of getPaint().");
            baseTypeface = paint.getTypeface();
        }
        int weightAdjustment;
        // Configuration.fontWeightAdjustment exists from API 31. There Integer.MAX_VALUE marks it
        // undefined, and both that case and older releases count as no adjustment.
        if (Build.VERSION.SDK_INT >= 31) {
            weightAdjustment =
                    textView.getContext().getResources().getConfiguration().fontWeightAdjustment;
            if (weightAdjustment == Integer.MAX_VALUE) {
                weightAdjustment = 0;
            }
        } else {
            weightAdjustment = 0;
        }
        if (weightAdjustment == Integer.MAX_VALUE) {
            weightAdjustment = 0;
        }
        // The key holds the caller's settings, not the wght-rewritten string, together with the
        // adjustment. A change in the system weight setting therefore misses the cache and
        // rebuilds.
        FontCacheKey cacheKey = new FontCacheKey(baseTypeface, settings, weightAdjustment);
        MemoryCache cache = FontVariationUtils.fontCache;
        Typeface newTypeface = (Typeface) cache.get(cacheKey);
        if (newTypeface == null) {
            // One Paint is created lazily and reused by every instance; each use resets its
            // typeface before settings are applied.
            Paint cachedPaint = FontVariationUtils.sharedPaint;
            if (cachedPaint == null) {
                cachedPaint = new Paint();
                FontVariationUtils.sharedPaint = cachedPaint;
            }
            if (weightAdjustment != 0) {
                FontVariationAxis[] axes;
                boolean hasWght = false;
                if (TextUtils.isEmpty(settings)) {
                    axes = new FontVariationAxis[0];
                } else {
                    axes = FontVariationAxis.fromFontVariationSettings(settings);
                    if (axes == null) {
                        // Settings could not be parsed: apply them unchanged
                        if (Objects.equals(cachedPaint.getFontVariationSettings(), settings)) {
                            cachedPaint.setFontVariationSettings(null);
                        }
                        cachedPaint.setTypeface(baseTypeface);
                        // Settings that cannot be parsed still get one attempt on the Paint, with
                        // no wght rewrite; only a success is cached.
                        if (cachedPaint.setFontVariationSettings(settings)) {
                            Typeface result = cachedPaint.getTypeface();
                            cache.put(cacheKey, result);
                            newTypeface = result;
                        } else {
                            newTypeface = null;
                        }
                        if (newTypeface != null) {
                            lastAppliedTypeface = newTypeface;
                            this.onTypefaceChanged.accept(newTypeface);
                            lastSettings = settings;
                            return true;
                        }
                        return false;
                    }
                }
                for (int i = 0; i < axes.length; i++) {
                    FontVariationAxis axis = axes[i];
                    if ("wght".equals(axis.getTag())) {
                        hasWght = true;
                        // An existing wght is shifted and clamped to 1..1000: 700 with +300 gives
                        // 1000, and 400 with -500 gives 1.
                        float newWght = axis.getStyleValue() + weightAdjustment;
                        if (newWght < 1f) {
                            newWght = 1f;
                        } else if (newWght > 1000f) {
                            newWght = 1000f;
                        }
                        axes[i] = new FontVariationAxis("wght", newWght);
                    }
                }
                if (!hasWght) {
                    // With no wght axis, one is appended at 400 plus the adjustment: "'ital' 1"
                    // with +100 gains wght 500, and empty settings yield only that axis.
                    FontVariationAxis[] newAxes = new FontVariationAxis[axes.length + 1];
                    System.arraycopy(axes, 0, newAxes, 0, axes.length);
                    float newWght = 400 + weightAdjustment;
                    if (newWght < 1f) {
                        newWght = 1f;
                    } else if (newWght > 1000f) {
                        newWght = 1000f;
                    }
                    newAxes[axes.length] = new FontVariationAxis("wght", newWght);
                    axes = newAxes;
                }
                variationSettings = FontVariationAxis.toFontVariationSettings(axes);
            }
            if (Objects.equals(cachedPaint.getFontVariationSettings(), variationSettings)) {
                cachedPaint.setFontVariationSettings(null);
            }
            cachedPaint.setTypeface(baseTypeface);
            // This returns false when the settings cannot be applied to the base typeface; nothing
            // is cached then and the method reports failure.
            if (cachedPaint.setFontVariationSettings(variationSettings)) {
                newTypeface = cachedPaint.getTypeface();
                cache.put(cacheKey, newTypeface);
            } else {
                newTypeface = null;
            }
        }
        // Only a produced typeface updates lastAppliedTypeface and lastSettings and reaches the
        // consumer; on failure state is unchanged and the method returns false.
        if (newTypeface != null) {
            lastAppliedTypeface = newTypeface;
            this.onTypefaceChanged.accept(newTypeface);
            lastSettings = settings;
            return true;
        }
        return false;
    }
}
