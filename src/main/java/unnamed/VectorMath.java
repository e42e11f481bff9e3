package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.system.launcher.ios14.R;

public abstract class VectorMath {

    /**
     * The getClass() calls throw on null arrays; offsets are not checked, so out-of-range indexes
     * throw from the array access.
     */
    public static final boolean regionMatches(int i, int i2, int i3, byte[] bArr, byte[] bArr2) {
        bArr.getClass();
        bArr2.getClass();
        for (int i4 = 0; i4 < i3; i4++) {
            if (bArr[i4 + i] != bArr2[i4 + i2]) {
                return false;
            }
        }
        return true;
    }

    public static final void checkOffsetAndCount(long j, long j2, long j3) {
        // (j2 | j3) < 0 catches either being negative, and j - j2 < j3 avoids overflowing j2 + j3.
        // Example: size 10, offset 4, count 7 throws because 10 - 4 = 6 < 7.
        if ((j2 | j3) < 0 || j2 > j || j - j2 < j3) {
            throw new ArrayIndexOutOfBoundsException(StringFormatter.buildMessage(j, "size=", " offset=").append(j2).append(" byteCount=").append(j3).toString());
        }
    }

    public static final float dotVector(long j, long j2) {
        return getVectorX(j) * getVectorX(j2) + getVectorY(j) * getVectorY(j2);
    }

    /**
     * Recurses through the whole tree; only views whose tag equals the glass tile string are
     * tinted.
     */
    public static void applyGlassTint(View view) {
        Object tag = view.getTag();
        if (tag != null && tag.equals(view.getContext().getString(R.string.glass_tile_tag))) {
            // 16 dp in pixels, e.g. 48 on a density-3 screen.
            WallpaperBackgroundDrawable drawable = WallpaperBackgroundDrawable.attach(view,
                    16f * view.getResources().getDisplayMetrics().density);
            drawable.setColors(0x40323232, 0x33323232);
            drawable.setBorderAlpha(0.45f);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyGlassTint(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Packed layout: x as raw float bits in the high 32 bits, y in the low 32 bits.
     */
    public static final float getVectorX(long j) {
        return Float.intBitsToFloat((int) (j >> 32));
    }

    public static final float getVectorY(long j) {
        return Float.intBitsToFloat((int) (j & 0xFFFFFFFF));
    }

    public static void checkArgument(boolean expression, String template, Object... args) {
        if (!expression) {
            // The message is only formatted when the check fails.
            throw new IllegalArgumentException(String.format(template, args));
        }
    }
}
