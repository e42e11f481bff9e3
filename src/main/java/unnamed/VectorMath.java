package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.system.launcher.ios14.R;

public abstract class VectorMath {

    public static final HashConfig SpecFastFloat = new HashConfig(238175647, false, new FloatSpecFactory((byte) 24));
    public static final HashConfig SpecFastInt = new HashConfig(808447453, false, new FloatSpecFactory((byte) 25));
    public static final HashConfig SpecSpringA = new HashConfig(-1885719048, false, new IntSpecFactory((byte) 22));
    public static final HashConfig SpecSpringB = new HashConfig(-1600583145, false, new IntSpecFactory((byte) 23));
    public static final HashConfig SpecSpringC = new HashConfig(1987675461, false, new IntSpecFactory((byte) 24));
    public static final HashConfig SpecSpringD = new HashConfig(1076208076, false, new IntSpecFactory((byte) 25));
    public static final HashConfig SpecSpringE = new HashConfig(1091837555, false, new FloatSpecFactory((byte) 26));
    public static final HashConfig SpecSpringF = new HashConfig(-285793276, false, new IntSpecFactory((byte) 26));
    public static final HashConfig SpecSpringG = new HashConfig(560280395, false, new FloatSpecFactory((byte) 27));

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

    /**
     * The flag state is created once as false; the effect in the next slot is rebuilt when the
     * argument changes or the slot is empty.
     */
    public static final ObservableValue rememberFlagState(EventChannelWrapper eventChannelWrapper, Composer composer, int i) {
        Object nextSlot = composer.rememberedValue();
        AlphabetTable alphabetTable = ComposerEmptyMarker.EMPTY;
        if (nextSlot == alphabetTable) {
            nextSlot = MutableStateFactory.create(Boolean.FALSE);
            composer.updateRememberedValue(nextSlot);
        }

        ObservableValue state = (ObservableValue) nextSlot;
        // (i & 6) == 4 forces a rebuild; composer.changed is only asked when ((i & 14) ^ 6) > 4.
        boolean z = ((i & 14) ^ 6) > 4 && composer.changed(eventChannelWrapper) || (i & 6) == 4;
        Object nextSlot2 = composer.rememberedValue();
        if (z || nextSlot2 == alphabetTable) {
            RememberEffect remember = new RememberEffect(eventChannelWrapper, state, null, (byte) 20);
            composer.updateRememberedValue(remember);
            nextSlot2 = remember;
        }

        PopupMenus.rememberKeyed3((BinaryFunction) nextSlot2, composer, eventChannelWrapper);
        return state;
    }

    /**
     * A zero divisor is not checked; the components become infinite or NaN.
     */
    public static final long divideVector(float f, long j) {
        return PointPacking.newVector(getVectorX(j) / f, getVectorY(j) / f);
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
     * Divides by the Euclidean length, e.g. (3, 4) has length 5 and becomes (0.6, 0.8). A zero or
     * NaN length fails the test and goes to failArgument.
     */
    public static final long normalizeVector(long j) {
        float x = getVectorX(j);
        float y = getVectorY(j);
        float length = (float) Math.sqrt(x * x + y * y);
        if (length > 0.0f) {
            return divideVector(length, j);
        }
        ModeDispatcher.failArgument("Can't get the direction of a 0-length vector");
        return 0L;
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

    public static final long subtractVector(long j, long j2) {
        return PointPacking.newVector(getVectorX(j) - getVectorX(j2), getVectorY(j) - getVectorY(j2));
    }

    public static final long addVector(long j, long j2) {
        return PointPacking.newVector(getVectorX(j) + getVectorX(j2), getVectorY(j) + getVectorY(j2));
    }

    public static final long scaleVector(float f, long j) {
        return PointPacking.newVector(getVectorX(j) * f, getVectorY(j) * f);
    }

    public static final String byteToHex(byte b) {
        char[] none = AppUtils.NONE;
        // Masking with 15 also covers negative bytes: -1 picks entry 15 of AppUtils.NONE twice,
        // high nibble first.
        char[] cArr = {none[(b >> 4) & 15], none[b & 15]};
        return new String(cArr);
    }

    public static final String intToHex(int i) {
        // Zero is handled here because stripping leading zeros would leave no digits.
        if (i == 0) {
            return "0";
        }

        char[] none = AppUtils.NONE;
        char[] cArr = {
                none[(i >> 28) & 15], none[(i >> 24) & 15], none[(i >> 20) & 15],
                none[(i >> 16) & 15], none[(i >> 12) & 15], none[(i >> 8) & 15],
                none[(i >> 4) & 15], none[i & 15]

        };

        // i is nonzero here, so at least one digit survives and i2 stops at most at 7; e.g. 0x1A0
        // keeps 3 digits.
        int i2 = 0;
        while (i2 < 8 && cArr[i2] == '0') {
            i2++;
        }

        if (i2 < 0) {
            ColorScale.throwOutOfBounds(MessageText.concat("startIndex: ", i2, ", endIndex: 8, size: 8"));
            return null;
        } else if (i2 <= 8) {
            return new String(cArr, i2, 8 - i2);
        } else {
            ModeDispatcher.failArgument(MessageText.concat("startIndex: ", i2, " > endIndex: 8"));
            return null;
        }
    }

    public static final long transformPoint(long j, LayoutResult layoutResult) {
        float x = getVectorX(j);
        float y = getVectorY(j);
        // Uses the first two entries of the shared points array as scratch; mapPoints overwrites
        // them in place.
        float[] points = (float[]) layoutResult.points;
        points[0] = x;
        points[1] = y;

        ((Matrix) layoutResult.matrix).mapPoints(points);
        long mapped = PointPacking.newVector(points[0], points[1]);
        return PointPacking.newVector(Float.intBitsToFloat((int) (mapped >> 32)),
                Float.intBitsToFloat((int) (mapped & 0xFFFFFFFFL)));
    }

    public static void checkArgument(boolean expression, String template, Object... args) {
        if (!expression) {
            // The message is only formatted when the check fails.
            throw new IllegalArgumentException(String.format(template, args));
        }
    }
}
