/*
 * An ImageView that, when the theme is not the default, turns each new drawable into a bitmap and
 * passes it to a background task, clearing the view until a result arrives. Every setImage call
 * ends in setImageDrawable, which raises a generation counter. setBitmapIfCurrent shows a
 * delivered result only when its generation still matches, so late results for replaced images are
 * dropped. The last given drawable is kept as a fallback, and bitmaps already in
 * BitmapCache.processedIcons are shown without processing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class AsyncImageView extends ImageView {
    /**
     * Raised by every setImageDrawable call, including null, so any pending result with an older
     * value becomes stale.
     */
    public int generation;
    public Drawable pendingDrawable;

    public final void setBitmapIfCurrent(int gen, Bitmap processed) {
        Drawable result;
        // For example, if a result for gen 3 arrives after another call raised generation to 4,
        // nothing is shown.
        if (gen == this.generation) {
            if (processed != null) {
                result = new BitmapDrawable(getResources(), processed);
            } else {
                result = pendingDrawable;
            }
            // Calls super so that showing the result does not bump generation or start processing
            // again.
            super.setImageDrawable(result);
        }
    }

    public Drawable getGivenDrawable() {
        return pendingDrawable;
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        // A null bitmap becomes a null drawable, which clears the view and still bumps generation.
        setImageDrawable(bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null);
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        pendingDrawable = drawable;
        // Pre-increment, so the value handed to the task equals the new generation.
        int gen = ++this.generation;
        ThemeState theme = LauncherUtils.getConfig(getContext());

        if (drawable != null && !theme.isDefault()) {
            boolean isBitmapDrawable = drawable instanceof BitmapDrawable;

            if (isBitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    // Bitmaps that are already processed are shown directly
                    if (BitmapCache.processedIcons.containsKey(bitmap)) {
                        super.setImageDrawable(drawable);
                        return;
                    }
                }
            }

            Bitmap cached;
            if (isBitmapDrawable) {
                cached = ((BitmapDrawable) drawable).getBitmap();
                // A missing or recycled bitmap cannot be processed, so the drawable is shown as
                // is.
                if (cached == null || cached.isRecycled()) {
                    cached = null;
                }
            } else {
                // Layout sizes of -1 or -2 lose to any positive intrinsic size. When all sizes are
                // at most 0 (intrinsic -1 with no layout size), 48dp is used, which is 96 px at
                // density 2.0.
                int size = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                if (this.getLayoutParams() != null) {
                    size = Math.max(size, Math.max(this.getLayoutParams().width, this.getLayoutParams().height));
                }

                if (size <= 0) {
                    size = Math.round(48.0F * this.getResources().getDisplayMetrics().density);
                }

                try {
                    cached = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Drawable drawable2 = drawable;
                    if (drawable.getConstantState() != null) {
                        // Draws a copy so that setBounds does not change the caller's drawable.
                        drawable2 = drawable.getConstantState().newDrawable(this.getResources()).mutate();
                    }
                    drawable2.setBounds(0, 0, size, size);
                    drawable2.draw(new Canvas(cached));
                } catch (RuntimeException | OutOfMemoryError e) {
                    cached = null;
                }
            }

            if (cached == null) {
                super.setImageDrawable(drawable);
                return;
            }

            // Show nothing until the background task delivers the processed bitmap
            super.setImageDrawable(null);
            Context context = this.getContext();
            // The task receives gen together with the rasterized bitmap and the theme.
            BackgroundTasks.DEFAULT.execute(new BackgroundTask(this, context, cached, theme, gen, (byte) 13));
            return;
        }

        super.setImageDrawable(drawable);
    }

    @Override
    public final void setImageResource(int resId) {
        Drawable drawable = null;
        // An id of 0 clears the image through setImageDrawable(null).
        if (resId != 0) {
            Context context = this.getContext();
            drawable = context.getDrawable(resId);
        }

        this.setImageDrawable(drawable);
    }

    public AsyncImageView(Context context) {
        super(context);
    }
}
