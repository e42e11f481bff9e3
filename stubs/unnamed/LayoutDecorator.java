// Stand-in for the banner ad slot filler (ads SDK): no ad is shown, the slot stays empty.
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutDecorator {
    private LayoutDecorator() {
    }

    /** No ad: the slot is hidden. */
    public static void attach(Activity activity, ViewGroup slot) {
        slot.setVisibility(View.GONE);
    }
}
