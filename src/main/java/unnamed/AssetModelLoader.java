/*
 * Holds untyped fields that each constructor fills for a different use. The first keeps layout
 * inputs that refresh turns into a TaggedPayload. The second picks an SDK-specific byte table,
 * keeps an asset path, output file and ResultListener2, and reports through them. The third
 * derives minimum values and a Limiter from two int arrays. Methods cast the fields back to the
 * types one constructor stored: refresh needs the first, while openAssetStream and dispatchEvent
 * cast to what the second stores.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;

public final class AssetModelLoader {
    public final Object executor;
    public Object callback;
    public Object payload;
    public final Object file;
    public final Object sizes;
    public Object config;
    public boolean verbose;
    public Object limiter;

    /**
     * payload and limiter stay null here, so the first refresh always builds a TaggedPayload.
     */
    public AssetModelLoader(TextTranslationValue cropRect, w91 layoutSpec, e72 scaleFactor, LayoutSpec orientation, List list, boolean flag) {
        this.executor = cropRect;
        this.callback = orientation;
        this.verbose = flag;
        this.sizes = layoutSpec;
        this.config = scaleFactor;
        this.file = list;
    }

    public AssetModelLoader(AssetManager assetManager, Executor executor, ResultListener2 urlCallback, String assetPath, File outputFile) {
        this.verbose = false;
        this.executor = executor;
        this.callback = urlCallback;
        this.payload = assetPath;
        this.file = outputFile;
        // SDK 31 and above share one table, 26, 27 and 28–30 each get their own, and any level
        // below 26 leaves sizes null.
        int sdkInt = Build.VERSION.SDK_INT;
        byte[] sizes;
        if (sdkInt >= 31) {
            sizes = ListSectionBuilder.SIZES_31_PLUS;
        } else {
            switch (sdkInt) {
                case 26:
                    sizes = ListSectionBuilder.SIZES_26;
                    break;
                case 27:
                    sizes = ListSectionBuilder.SIZES_27;
                    break;
                case 28:
                case 29:
                case 30:
                    sizes = ListSectionBuilder.SIZES_28_30;
                    break;
                default:
                    sizes = null;
                    break;
            }
        }
        this.sizes = sizes;
    }

    public AssetModelLoader(int[] screenMcc, int[] screenWidthMcc, TaskRunner taskRunner) {
        this.executor = taskRunner;
        this.callback = screenMcc;
        // sizes wraps the smallest screenMcc entry, or 0 if the array is empty or holds any value
        // of 0 or less.
        int minValue = minPositive(screenMcc);
        this.sizes = new ParcelableIntState(minValue);
        this.config = screenWidthMcc;
        // file wraps the smallest screenWidthMcc value among positions whose screenMcc entry
        // equals that minimum.
        int minWidth = minMappedValue(screenMcc, screenWidthMcc);
        this.file = new ParcelableIntState(minWidth);

        // Plain minimum with negatives kept, unlike minPositive: {5, -2, 3} gives -2 here but 0
        // there.
        Integer minScreen;
        if (screenMcc.length == 0) {
            minScreen = null;
        } else {
            int minimum = screenMcc[0];
            int index = 1;
            int lastIndex = screenMcc.length - 1;
            if (1 <= lastIndex) {
                do {
                    int value = screenMcc[index];
                    if (minimum > value) {
                        minimum = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                } while (true);
            }
            minScreen = minimum;
        }
        // An empty screenMcc gives null above, so the Limiter starts from 0.
        int defaultEntropy = minScreen != null ? minScreen : 0;
        this.limiter = new Limiter(defaultEntropy, 90, 200);
    }

    /**
     * Returns 0 as soon as any value is zero or negative, and also for an empty array, where
     * minimum stays at Integer.MAX_VALUE. Example: {30, 12, 45} gives 12, {30, 0, 45} gives 0.
     */
    public static int minPositive(int[] values) {
        int minimum = Integer.MAX_VALUE;
        for (int value : values) {
            if (value <= 0) {
                return 0;
            }
            if (minimum > value) {
                minimum = value;
            }
        }
        return minimum != Integer.MAX_VALUE ? minimum : 0;
    }

    /**
     * Takes the minPositive of keys, then the smallest values entry at indexes whose key equals
     * it; keys must be at least as long as values. Example: keys {3, 1, 1}, values {9, 7, 4} gives
     * 4; with no matching key the result is 0.
     */
    public static int minMappedValue(int[] keys, int[] values) {
        int minKey = minPositive(keys);
        int minimum = Integer.MAX_VALUE;
        for (int i = 0, length = values.length; i < length; i++) {
                if (keys[i] == minKey) {
                    minimum = Math.min(minimum, values[i]);
                }
        }
        return minimum == Integer.MAX_VALUE ? 0 : minimum;
    }

    /**
     * Rebuilds the payload when none exists, when direction is a different reference from the last
     * one kept in limiter, or when the current payload hasSize; otherwise the old one stays. The
     * new payload gets the stored inputs, with the LayoutSpec resolved against direction.
     */
    public void refresh(af3 direction) {
        TaggedPayload current = (TaggedPayload) this.payload;
        if (current == null
                || direction != (af3) this.limiter
                || current.hasSize()) {
            this.limiter = direction;
            TextTranslationValue cropRect = (TextTranslationValue) this.executor;
            LayoutSpec layoutSpec = DatabaseQuery.resolve((LayoutSpec) this.callback, direction);
            w91 densities = (w91) this.sizes;
            e72 scaleFactor = (e72) this.config;
            List list = (List) this.file;
            boolean flag = this.verbose;
            current = new TaggedPayload(cropRect, densities, scaleFactor, layoutSpec, list, flag);
        }
        this.payload = current;
    }

    /**
     * openFd throws FileNotFoundException for compressed assets, so a message mentioning
     * "compressed" makes the callback finish; every not-found case returns null, while other
     * IOExceptions propagate.
     */
    public FileInputStream openAssetStream(AssetManager am, String path) throws IOException {
        try {
            return am.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String errorMessage = e.getMessage();
            if (errorMessage != null && errorMessage.contains("compressed")) {
                ((ResultListener2) this.callback).finish();
            }
            return null;
        }
    }

    /**
     * Posts a CallbackRunnable carrying this loader, the event and the data to the Executor stored
     * by the second constructor.
     */
    public void dispatchEvent(int event, Serializable data) {
        ((Executor) executor).execute(new CallbackRunnable(this, event, data));
    }
}
