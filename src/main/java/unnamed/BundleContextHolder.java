/*
 * Subclass that adds nothing of its own and passes all six constructor arguments unchanged to
 * BundleHolderBase.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class BundleContextHolder extends BundleHolderBase {
    public BundleContextHolder(Context context, String primaryText, Bundle bundle, int firstValue, int secondValue, String secondaryText) {
        super(context, primaryText, bundle, firstValue, secondValue, secondaryText);
    }
}
