/*
 * Margin layout parameters with an extra spanIndex and a byte of flags. Only the copy constructor
 * from another StackLayoutParams carries spanIndex over; the others leave it at 0. flags is never
 * copied and starts at 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class StackLayoutParams
extends ViewGroup.MarginLayoutParams {
    public byte flags;
    public int spanIndex = 0;

    public StackLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StackLayoutParams(StackLayoutParams layoutParams) {
        super(layoutParams);
        this.spanIndex = layoutParams.spanIndex;
    }

    public StackLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public StackLayoutParams(int n, int n2) {
        super(n, n2);
    }
}
