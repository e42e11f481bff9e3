/*
 * Serves as either an activity result callback or a window insets listener, with the kind byte set
 * at construction choosing the branch in each; the caller picks the role by registering the object
 * with the matching API. The static methods are small helpers that build a message and throw a
 * given exception type, or cast and read a framework value.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.RenderNode;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;

import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;

public final class Assertions implements androidx.core.view.OnApplyWindowInsetsListener, ActivityResultCallback {
    /**
     * Fixed at construction, and read by both callbacks; any value not listed in a switch falls to
     * that switch's default branch.
     */
    public final byte kind;

    public Assertions(byte i) {
        this.kind = i;
    }

    @Override
    public void onActivityResult(Object obj) {
        byte kind = this.kind;
        ActivityResult result = (ActivityResult) obj;
        // Kinds 7 and 16 pass the raw result code and intent to handleGridResult whatever the code
        // is, and kind 9 ignores the result. Kind 8 and every other kind mark the change only when
        // the code is -1, which is Activity.RESULT_OK.
        switch (kind) {
            case 7: {
                int gridSize = result.getResultCode();
                HomeScreenSettingsActivity.handleGridResult(result.getData(), gridSize);
                return;
            }
            case 8: {
                if (result.getResultCode() == -1) {
                    HomeScreenSettingsActivity.markChanged("isAppGridSizeChange");
                }
                return;
            }
            case 9: {
                return;
            }
            case 16: {
                int gridSize4 = result.getResultCode();
                HomeScreenSettingsActivity.handleGridResult(result.getData(), gridSize4);
                return;
            }
            default: {
                if (result.getResultCode() == -1) {
                    HomeScreenSettingsActivity.markChanged("isAppGridSizeChange");
                }
                return;
            }
        }
    }

    public static RenderNode asRenderNode(Object obj) {
        return (RenderNode) obj;
    }

    public static void throwIllegalArgument(Object mom, String makeLabel) {
        StringBuilder sb = new StringBuilder(makeLabel);
        sb.append(mom);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwIllegalState(Object mom, String makeLabel) {
        StringBuilder sb = new StringBuilder(makeLabel);
        sb.append(mom);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwInvalidState() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static void throwIoException(String str) {
        try {
            // The IOException is caught at once and passed to rethrow, so it leaves this method
            // unwrapped even though no checked exception is declared.
            throw new IOException(str);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static int getTargetCellHeight(AppWidgetProviderInfo info) {
        return info.targetCellHeight;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwQuoted(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        // Only a closing quote is appended after obj, so any opening quote has to be part of str.
        sb.append('\"');
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwUnchecked(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Kind 12 pads all four sides with the insets of mask 647 and consumes them. Kind 26 uses
        // mask 2 for the left, right and bottom only. Any other kind merges three masks.
        switch (this.kind) {
            case 12: {
                Insets m = insets.getInsets(647);
                view.setPadding(m.left, m.top, m.right, m.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
            case 26: {
                Insets m = insets.getInsets(2);
                int paddingLeft = view.getPaddingLeft();
                int left = m.left;
                int bottom = m.bottom;
                int right = m.right;
                // Padding is reset only when a side differs, and the top is kept as it was. The
                // insets are returned unconsumed, so child views still receive them.
                if (paddingLeft != left || view.getPaddingRight() != right || view.getPaddingBottom() != bottom) {
                    view.setPadding(m.left, view.getPaddingTop(), right, bottom);
                }
                return insets;
            }
            default: {
                Insets m = insets.getInsets(519);
                Insets m2 = insets.getInsets(128);
                Insets m3 = insets.getInsets(32);
                // Left padding is forced to zero, and each other side takes the largest inset. For
                // example, bottoms of 24, 0 and 48 across the three masks give a bottom padding of
                // 48.
                view.setPadding(0, Math.max(m.top, m2.top), Math.max(m.right, m2.right), Math.max(Math.max(m.bottom, m2.bottom), m3.bottom));
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // Because T is erased, this cast is not checked at run time, so any Throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) th;
    }
}
