/*
 * Static helpers with no shared state: three AccessibilityKey constants, a binary search over a
 * sorted long array, a close helper that can attach close failures to an existing throwable, and a
 * width computation from long constraints. rethrow lets closeQuietly throw checked exceptions
 * without declaring them.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;

import java.io.Closeable;

public abstract class MiscUtils {
    public static final AccessibilityKey TEST_TAGS_AS_RESOURCE_ID = new AccessibilityKey("TestTagsAsResourceId", false, new DefaultHandler((byte) 16));
    public static final AccessibilityKey ACCESSIBILITY_CLASS_NAME;
    public static final AccessibilityKey CREDENTIAL_REQUEST;

    static {
        DefaultHandler handler = new DefaultHandler((byte) 8);
        ACCESSIBILITY_CLASS_NAME = new AccessibilityKey("AccessibilityClassName", true, handler);
        CREDENTIAL_REQUEST = new AccessibilityKey("CredentialRequest", false, new DefaultHandler((byte) 17));
    }

    // Returns the index of value, or -(insertion point + 1) if it is absent.
    public static final int binarySearch(long[] arr, long value) {
        // Requires arr sorted ascending; {10, 20, 30} with 25 moves low to 2, then high to 1, and
        // returns -(2 + 1) = -3. An empty array returns -1.
        int high = arr.length;
        int low = 0;
        high = high - 1;
        while (low <= high) {
            int sum = low + high;
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int mid = sum >>> 1;
            long midValue = arr[mid];
            if (value > midValue) {
                low = mid + 1;
            } else {
                if (value >= midValue) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    // Closes the resource; when a throwable is given, a failure while closing is added to it.
    public static final void closeQuietly(Closeable closeable, Throwable throwable) {
        try {
            if (closeable != null) {
                // Without a throwable, a close failure propagates unchanged through rethrow.
                if (throwable == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        throwable.addSuppressed(closeError);
                    }
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final long constrainWidth(long constraints, boolean enabled, int mode, float size) {
        int limit;
        int width;
        int unbounded = 2147483647;
        // The limit is maxWidth only when width is bounded and either enabled is true or mode is
        // 2, 4 or 5; otherwise it is Integer.MAX_VALUE.
        if(!enabled && mode != 2 && mode != 4 && mode != 5 || !ConstraintsFactory.hasBoundedWidth(constraints)) {
            limit = unbounded;
        }
        else {
            limit = ConstraintsFactory.maxWidth(constraints);
        }
        if(ConstraintsFactory.minWidth(constraints) != limit) {
            // Size is rounded up and clamped: with min 0 and limit 200, 150.2 gives 151 and 250
            // gives 200.
            width = kotlin.ranges.RangesKt.coerceIn(Math.round((float) Math.ceil(size)), ConstraintsFactory.minWidth(constraints), limit);
        }
        else {
            width = limit;
        }
        return ViewUtils.computeBufferSizeReordered(0, width, 0, ConstraintsFactory.maxHeight(constraints));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
