/*
 * Reads fontWeightAdjustment from the context's current resource configuration, through one shared
 * instance.
 */
package unnamed;

import android.content.Context;

public final class FontWeightAdjuster {

    public static final FontWeightAdjuster INSTANCE = new FontWeightAdjuster();

    public final int getFontWeightAdjustment(Context context) {
        return context.getResources().getConfiguration().fontWeightAdjustment;
    }
}
