/*
 * Mutable holder for one image asset: its source path and name, listeners, tint states,
 * color-matrix filter, animation frames and timing, and load and failure flags.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;

public final class ImageAsset {

    public String path;
    public String name;

    public volatile ControlPanel loadTask;

    public AssetListener listener;
    public SourceCallback sourceCallback;

    public TintInfo normalTint;
    public TintInfo pressedTint;
    public TintInfo disabledTint;

    public ColorMatrixColorFilter colorFilter;
    public float[] matrixValues;

    public double duration;
    public boolean animated;
    public boolean loaded;
    public boolean failed;

    public float scale;
    public float alpha;
    /**
     * Starts at Integer.MAX_VALUE until assigned.
     */
    public int priority = Integer.MAX_VALUE;
    public Bitmap[] frames;
}
