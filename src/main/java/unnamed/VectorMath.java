/*
 * Static helpers for comparing byte ranges and checking their bounds, taking dot products of float
 * pairs packed into a long, tinting a view tree recursively, and checking arguments with a
 * formatted message.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.system.launcher.ios14.R;

public abstract class VectorMath {

    public static final boolean regionMatches(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
        // getClass() throws NullPointerException for a null array before any comparison is made.
        a.getClass();
        b.getClass();
        // Offsets are not checked here, so an index past the end of either array throws
        // ArrayIndexOutOfBoundsException; a byteCount of 0 returns true.
        for (int index = 0; index < byteCount; index++) {
            if (a[index + aOffset] != b[index + bOffset]) {
                return false;
            }
        }
        return true;
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // (offset | byteCount) < 0 catches either being negative, and size - offset < byteCount
        // avoids overflowing offset + byteCount.
        // Example: size 10, offset 4, count 7 throws because 10 - 4 = 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(StringFormatter.buildMessage(size, "size=", " offset=").append(offset).append(" byteCount=").append(byteCount).toString());
        }
    }

    public static final float dotVector(long a, long b) {
        // Example: x = 1, y = 2 dotted with x = 3, y = 4 gives 1·3 + 2·4 = 11.
        return getVectorX(a) * getVectorX(b) + getVectorY(a) * getVectorY(b);
    }

    public static void applyGlassTint(View view) {
        Object tag = view.getTag();
        // Only a view whose tag equals the glass tile string gets a drawable; the 16 is multiplied
        // by display density, so it is 16 dp expressed in pixels.
        if (tag != null && tag.equals(view.getContext().getString(R.string.glass_tile_tag))) {
            WallpaperBackgroundDrawable drawable = WallpaperBackgroundDrawable.attach(view,
                    16f * view.getResources().getDisplayMetrics().density);
            drawable.setColors(0x40323232, 0x33323232);
            drawable.setBorderAlpha(0.45f);
        }

        // Recurses into every child whatever the parent's tag, so tagged views nested anywhere in
        // the tree are tinted too.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyGlassTint(viewGroup.getChildAt(i));
            }
        }
    }

    public static final float getVectorX(long packed) {
        // X is the float whose bits are the high 32 bits of the long, and Y at getVectorY is the
        // float from the low 32 bits.
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static final float getVectorY(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFF));
    }

    public static void checkArgument(boolean expression, String template, Object... args) {
        if (!expression) {
            // The message is built only when the check fails.
            throw new IllegalArgumentException(String.format(template, args));
        }
    }
}
