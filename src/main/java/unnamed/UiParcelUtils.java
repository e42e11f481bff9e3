/*
 * Collects static helpers of four kinds: readers for length-prefixed fields in a Parcel,
 * big-endian integer and fixed-point readers for a ByteBuffer, Canvas drawing routines that use
 * the paints and renderers held by a BaseGameView, and small converters for themes, colors and
 * text input state. For each Parcel field, the caller first reads the field's header int and
 * passes it as mask. readHeaderSize turns that mask into a body size, and the reader works out
 * where the body ends. It returns null for an empty body, then seeks to the end so that any unread
 * bytes are skipped. readObjectHeader yields the end offset of an enclosing object, which
 * checkFullyRead later compares against the current position.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.inputmethod.ExtractedText;

import com.system.launcher.ios14.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Only static members and constant attribute arrays live here, so nothing is shared between calls
 * except those arrays; every Parcel, buffer, canvas or view is passed in by the caller.
 */
public abstract class UiParcelUtils {

    /** Attribute(s) ordered by priority. */
    public static final int[] themeAttrs =
            new int[] {
                android.R.attr.theme, R.attr.theme
            };

    /** Attribute(s) for material overlay themes. */
    public static final int[] materialOverlayAttrs =
            new int[] {R.attr.materialThemeOverlay};

    /**
     * The bar is drawn first and the ball second, so the ball overlaps it; with size 100 at
     * (50,50), the bar is centred at (50,62), 92 wide and 22 tall, and the ball is centred at
     * (50,34).
     */
    public static void drawThumb(Canvas canvas, BaseGameView baseGameView, float centerX, float centerY, float size, int color) {
        IconRenderer2 effectRenderers = baseGameView.effectSettings;
        effectRenderers.drawCenteredRect(centerX, centerY + (size * 0.12f), size * 0.92f, 0.22f * size, color, canvas);
        baseGameView.effectSettings.drawBall(centerX, centerY - (size * 0.16f), size * 0.5f, color, canvas, false);
    }

    /**
     * Reads an object header and validates the size of its body.
     *
     * @return end offset of the object
     */
    public static int readObjectHeader(Parcel source) {
        // The low 16 bits of this int carry the object tag, and the upper bits carry the size or
        // signal that it follows as a separate int.
        int header = source.readInt();
        int bodySize = readHeaderSize(source, header);
        // The position is taken only after readHeaderSize, because that call may consume an extra
        // int, so startPosition marks the first body byte.
        int startPosition = source.dataPosition();

        // Casting to char keeps just the low 16 bits, so the size bits in the upper half do not
        // affect the tag check.
        if (((char) header) != '\u4f45') {
            throw new ParcelReadException(
                    "Expected object header. Got 0x"
                            + Integer.toHexString(header),
                    source);
        }

        int expectedPosition = startPosition + bodySize;
        // A negative or very large size makes the int sum wrap below startPosition; both that case
        // and an end past the parcel's data size are rejected before any body byte is read.
        if (expectedPosition < startPosition
                || expectedPosition > source.dataSize()) {
            throw new ParcelReadException(
                    "Size read is invalid"
                            + " start=" + startPosition
                            + " end=" + expectedPosition,
                    source);
        }
        // Callers keep this offset and hand it to checkFullyRead once every field of the object
        // has been read.
        return expectedPosition;
    }

    /**
     * Passing an empty array means only the material overlay and the theme attributes are applied.
     */
    public static Context wrapContext(Context baseContext, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        return wrapContextWithStyles(baseContext, attrs, defStyleAttr, defStyleRes, new int[0]);
    }

    public static Context wrapContextWithStyles(
            Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes,
            int[] wrapperThemeStyleAttrs) {
        // Resolves the overlay from the view attributes and the default style, with 0 when none is
        // set.
        TypedArray a = baseContext.obtainStyledAttributes(
                attrs, materialOverlayAttrs, defStyleAttr, defStyleRes);
        final int materialThemeOverlayId = a.getResourceId(0, 0);
        a.recycle();

        // When the base context already is an appcompat wrapper with this same overlay, it is
        // reused rather than wrapped again.
        boolean wrapped = baseContext instanceof androidx.appcompat.view.ContextThemeWrapper
                && ((androidx.appcompat.view.ContextThemeWrapper) baseContext).getThemeResId() == materialThemeOverlayId;
        androidx.appcompat.view.ContextThemeWrapper themedContext;
        // With no overlay, or one already applied, the base context comes back unchanged, and
        // neither the wrapper styles nor the theme attributes below are applied.
        if (materialThemeOverlayId != 0 && !wrapped) {
            themedContext = new androidx.appcompat.view.ContextThemeWrapper(baseContext, materialThemeOverlayId);
        } else {
            return baseContext;
        }

        // Each entry ends up as a style resource id, or 0 where that attribute is unset; ids are
        // resolved against the base context, not the new wrapper.
        int[] themeAttrIds = new int[wrapperThemeStyleAttrs.length];
        if (wrapperThemeStyleAttrs.length > 0) {
            a = baseContext.obtainStyledAttributes(attrs, wrapperThemeStyleAttrs,
                    defStyleAttr, defStyleRes);
            for (int i = 0; i < wrapperThemeStyleAttrs.length; i++) {
                themeAttrIds[i] = a.getResourceId(i, 0);
            }
            a.recycle();
        }

        for (int i = 0; i < themeAttrIds.length; i++) {
            if (themeAttrIds[i] != 0) {
                // Styles are applied in array order with force true, so a later style overrides an
                // earlier one, and the theme applied below overrides them all.
                themedContext.getTheme().applyStyle(themeAttrIds[i], true);
            }
        }

        // See if any of the themeAttrs are set.
        a = baseContext.obtainStyledAttributes(attrs, themeAttrs);
        // Index 0 is android:theme, following the order of themeAttrs.
        int themeId = a.getResourceId(0, /* defValue= */ 0);
        if (themeId == 0) {
            // If there was no explicit android:theme set, fall back to the app theme attribute
            themeId = a.getResourceId(1, /* defValue= */ 0);
        }
        a.recycle();
        if (themeId != 0) {
            themedContext.getTheme().applyStyle(themeId, true);
        }

        return themedContext;
    }

    /**
     * Greedy wrapping: each word joins the current line while the measured candidate fits.
     * Otherwise the line is flushed and the word is rebuilt character by character. A word that
     * fits on its own therefore ends up whole on the new line, and only longer words are split.
     * For empty text and a non-negative maxWidth, the result is an empty list.
     */
    public static ArrayList wrapText(float maxWidth, Paint paint, String text) {
        ArrayList lines = new ArrayList();
        StringBuilder sb = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = sb.length() == 0 ? word : sb + " " + word;
            if (paint.measureText(candidate) <= maxWidth) {
                sb.setLength(0);
                sb.append(candidate);
            } else {
                if (sb.length() > 0) {
                    lines.add(sb.toString());
                    sb.setLength(0);
                }
                // Break a word that is too wide on its own character by character
                for (int i = 0; i < word.length(); i++) {
                    sb.append(word.charAt(i));
                    // The length check keeps a single character that is wider than maxWidth on a
                    // line by itself, so the loop always advances and never emits empty lines.
                    if (paint.measureText(sb.toString()) > maxWidth && sb.length() > 1) {
                        sb.setLength(sb.length() - 1);
                        lines.add(sb.toString());
                        sb.setLength(0);
                        sb.append(word.charAt(i));
                    }
                }
            }
        }
        // Flushes the last partial line, which the loop itself never adds.
        if (sb.length() > 0) {
            lines.add(sb.toString());
        }
        return lines;
    }

    /**
     * The text size is set before wrapping so that measurements match the drawn size. For example,
     * textSize 20 gives lineHeight 26, and with 3 wrapped lines and maxLines 2, lines are drawn at
     * y and y+26 and y+52 is returned. That return value is the y just below the last drawn line,
     * for stacking further content.
     */
    public static float drawWrappedText(Canvas canvas, BaseGameView baseGameView, String text, float x, float y, float maxWidth, float textSize,
                                 int color, int maxLines) {
        baseGameView.textPaint.setTextSize(textSize);
        ArrayList lines = wrapText(maxWidth, baseGameView.textPaint, text);
        float lineHeight = textSize * 1.3f;
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            drawFittedText(x, (i * lineHeight) + y, maxWidth, textSize, color, baseGameView, canvas, (String) lines.get(i));
        }
        return y + (Math.min(lines.size(), maxLines) * lineHeight);
    }

    /**
     * Representing an UInt32 in a long integer.
     */
    public static long readUInt32(ByteBuffer buffer) {
        // getInt is signed, so negative values are shifted up by 2^32; -1 becomes 4294967295.
        long value = (long) buffer.getInt();
        if (value < 0) {
            value += 4294967296L;
        }
        return value;
    }

    /**
     * Used for fixed-width fields: the size taken from the header must match exactly, as with 4
     * for readInt and readBoolean or 8 for readLong, otherwise a ParcelReadException reports both
     * sizes.
     */
    public static void checkSize(Parcel source, int mask, int expectedSize) {
        int bodySize = readHeaderSize(source, mask);
        if (bodySize == expectedSize) {
            return;
        }
        String actualHex = Integer.toHexString(bodySize);
        throw new ParcelReadException(
                "Expected size "
                        + expectedSize
                        + " got "
                        + bodySize
                        + " (0x"
                        + actualHex
                        + ")",
                source);
    }

    /**
     * Performs the same comparison and exception as checkSize, but on a size the caller has
     * already obtained, so nothing is read from the parcel.
     */
    public static void checkSizeEquals(Parcel source, int actualSize, int expectedSize) {
        if (actualSize == expectedSize) {
            return;
        }
        String actualHex = Integer.toHexString(actualSize);
        throw new ParcelReadException(
                "Expected size "
                        + expectedSize
                        + " got "
                        + actualSize
                        + " (0x"
                        + actualHex
                        + ")",
                source);
    }

    /**
     * The high word is read first and the low word second. If the high word is 2^31 or more, the
     * shifted value is negative, so 0 is returned after logging, and the low word is left unread
     * in that case.
     */
    public static long readUInt64(ByteBuffer buffer) {
        long first32Bit = readUInt32(buffer) << 32;
        if (first32Bit >= 0) {
            long second32Bit = readUInt32(buffer);
            return first32Bit + second32Bit;
        } else {
            Logger3.log("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
            return 0;
        }
    }

    /**
     * Return fixed point 16.16
     */
    public static double readFixedPoint16x16(ByteBuffer buffer) {
        // The value is assembled by hand in big-endian order, whatever byte order the buffer is
        // set to. The masks drop the sign extension each byte gets when widened to int, and only
        // the top byte keeps its sign. For example, bytes 00 01 80 00 form 98304, and 98304 /
        // 65536 gives 1.5.
        byte[] u8 = new byte[4];
        buffer.get(u8);
        int result =
                ((((int) u8[0]) << 24) & 0xff_00_00_00)
                        | ((((int) u8[1]) << 16) & 0x00_ff_00_00)
                        | ((((int) u8[2]) << 8) & 0x00_00_ff_00)
                        | (((int) u8[3]) & 0x00_00_00_ff);
        return result / 65536.0;
    }

    /**
     * Returns fixed point 2.30
     */
    public static double readFixedPoint2Dot30(ByteBuffer buffer) {
        byte[] u8 = new byte[4];
        buffer.get(u8);
        // Uses the same big-endian assembly as the 16.16 reader, but divides by 2^30, so
        // 0x40000000 reads as 1.0 and 0xC0000000 as -1.0.
        int result =
                ((((int) u8[0]) << 24) & 0xff_00_00_00)
                        | ((((int) u8[1]) << 16) & 0x00_ff_00_00)
                        | ((((int) u8[2]) << 8) & 0x00_00_ff_00)
                        | (((int) u8[3]) & 0x00_00_00_ff);
        return result / ((double) (1 << 30));
    }

    /**
     * Enabled labels use the button renderer, and the text is lifted by half of min(7% of height,
     * 3.5dp) so it stays centred on the face. Disabled labels use a header at 55% alpha with no
     * lift. The text width leaves 14dp of padding. For text colour, selected takes precedence over
     * enabled.
     */
    public static void drawLabel(Canvas canvas, BaseGameView baseGameView, RectF rectF, String text, boolean selected, boolean enabled, float textSize) {
        float offset;
        if (enabled) {
            baseGameView.effectSettings.drawButton(rectF.height() / 2.0f, baseGameView.getColorCompat(selected ? R.color.tg_accent : R.color.tg_sheet_group), canvas, rectF, true);
            offset = Math.min(rectF.height() * 0.07f, baseGameView.dp(3.5f)) / 2.0f;
        } else {
            baseGameView.effectSettings.drawHeader(rectF.height() / 2.0f, ColorUtil.withAlpha(0.55f, baseGameView.getColorCompat(R.color.tg_sheet_group)), canvas, rectF);
            offset = 0.0f;
        }
        drawFittedText(rectF.centerX(), rectF.centerY() - offset, rectF.width() - baseGameView.dp(14.0f), textSize, baseGameView.getColorCompat(selected ? R.color.tg_on_accent : enabled ? R.color.tg_text_primary : R.color.tg_text_secondary), baseGameView, canvas, text);
    }

    /**
     * Draws an enabled label at a 13dp text size.
     */
    public static void drawLabelDefault(Canvas canvas, BaseGameView baseGameView, RectF rectF, String text, boolean selected) {
        drawLabel(canvas, baseGameView, rectF, text, selected, true, baseGameView.dp(13.0f));
    }

    public static Bundle readBundle(Parcel source, int mask) {
        // The end is computed after readHeaderSize because that call may consume the size int; a
        // zero size therefore means the field was written as null.
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        Bundle val;
        if (expectedEnd == source.dataPosition()) {
            val = null;
        } else {
            // The seek that follows realigns the parcel even when readBundle consumes a different
            // number of bytes than the header declared.
            val = source.readBundle();
        }
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return val;
    }

    public static byte[] readByteArray(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        // Covers both the null and the non-null case: createByteArray reads its own length prefix
        // inside the declared body.
        byte[] ret = source.createByteArray();
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return ret;
    }

    public static byte[][] readByteArrayArray(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        // The element count is read as a plain int inside the body, and each element then carries
        // its own length prefix.
        int N = source.readInt();
        byte[][] byteArrayArray = new byte[N][];
        for (int i = 0; i < N; i++) {
            byteArrayArray[i] = source.createByteArray();
        }
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return byteArrayArray;
    }

    public static int[] readIntArray(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        int[] ret = source.createIntArray();
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return ret;
    }

    public static ArrayList<Integer> readIntList(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        // Elements are boxed one by one from N plain ints; a count of 0 gives an empty list, not
        // null.
        ArrayList<Integer> ret = new ArrayList<Integer>();
        int N = source.readInt();
        for (int i = 0; i < N; i++) {
            ret.add(source.readInt());
        }
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return ret;
    }

    public static Parcelable readParcelable(
            Parcel source, int mask, Parcelable.Creator creator) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        Parcelable ret;
        if (expectedEnd == source.dataPosition()) {
            ret = null;
        } else {
            // The creator reads from the current position, and the seek below makes the body size
            // from the header, not the creator, decide where reading resumes.
            ret = (Parcelable) creator.createFromParcel(source);
        }
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return ret;
    }

    public static String readString(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        // Follows the same pattern as the other readers: null for an empty body, and after the
        // read the position is set to the declared end.
        String ret = source.readString();
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return ret;
    }

    public static String[] readStringArray(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        // A non-empty body may still decode as a null array if the parcel's own length prefix says
        // so, since this follows Parcel's encoding.
        String[] stringArray = source.createStringArray();
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return stringArray;
    }

    public static ArrayList<String> readStringList(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        ArrayList<String> stringArrayList = source.createStringArrayList();
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return stringArrayList;
    }

    public static Object[] readTypedArray(Parcel source, int mask,
                                          Parcelable.Creator c) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        // The creator decides how each element is built, while the header size decides where
        // reading continues.
        Object[] typedArray = source.createTypedArray(c);
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return typedArray;
    }

    public static ArrayList readTypedList(Parcel source, int mask,
                                          Parcelable.Creator c) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        ArrayList typedArrayList = source.createTypedArrayList(c);
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return typedArrayList;
    }

    public static int darkenColor(int color) {
        // Each RGB channel is scaled by 0.7 and truncated, and the alpha byte is forced to 255, so
        // any input alpha is lost; a red channel of 128 becomes 89.
        return (((int) (((color >> 16) & 255) * 0.7f)) << 16) | (-16777216) | (((int) (((color >> 8) & 255) * 0.7f)) << 8) | ((int) (((color) & 255) * 0.7f));
    }

    /**
     * The pips follow a standard die: odd values get a centre dot, 2 and up get one diagonal, 4
     * and up get the other diagonal, and 6 adds the middle row, which gives 1 to 6 dots for values
     * 1 to 6 and none for 0.
     */
    public static void drawDiceFace(Canvas canvas, BaseGameView baseGameView, RectF rectF, int value, int faceColor, int borderColor, int dotColor) {
        float width = rectF.width();
        Paint paint = baseGameView.strokePaint;
        baseGameView.effectSettings.drawButton(width * 0.22f, faceColor, canvas, rectF, true);
        // This is the same raised-edge depth as in drawLabel; the inner border and the pip centre
        // are moved up by it so they sit on the visible face.
        float bottomInset = Math.min(rectF.height() * 0.07f, baseGameView.dp(3.5f));
        paint.setStyle(Paint.Style.STROKE);
        // The shared strokePaint is reconfigured here, first for the border stroke and then for
        // filled pips, so its style and colour stay changed after the call.
        paint.setStrokeWidth(0.045f * width);
        paint.setColor(ColorUtil.withAlpha(0.75f, borderColor));
        float inset = width * 0.06f;
        float cornerRadius = width * 0.17f;
        canvas.drawRoundRect((rectF.left + inset), (rectF.top + inset), (rectF.right - inset), ((rectF.bottom - bottomInset) - inset), cornerRadius, cornerRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        float dotRadius = 0.088f * width;
        float dotSpacing = 0.25f * width;
        float centerX = rectF.centerX();
        // Half the bottom inset is subtracted so the pips are centred on the face above the raised
        // edge.
        float centerY = rectF.centerY() - (bottomInset / 2.0f);
        if (value % 2 == 1) {
            drawDot(canvas, paint, centerX, centerY, dotRadius, dotColor);
        }
        if (value >= 2) {
            drawDot(canvas, paint, centerX - dotSpacing, centerY - dotSpacing, dotRadius, dotColor);
            drawDot(canvas, paint, centerX + dotSpacing, centerY + dotSpacing, dotRadius, dotColor);
        }
        if (value >= 4) {
            drawDot(canvas, paint, centerX + dotSpacing, centerY - dotSpacing, dotRadius, dotColor);
            drawDot(canvas, paint, centerX - dotSpacing, centerY + dotSpacing, dotRadius, dotColor);
        }
        if (value == 6) {
            drawDot(canvas, paint, centerX - dotSpacing, centerY, dotRadius, dotColor);
            drawDot(canvas, paint, centerX + dotSpacing, centerY, dotRadius, dotColor);
        }
    }

    /**
     * Check if the size read until now is same as obtained `end` offset.
     *
     * @param end The offset in the Parcel indicating the end of the current
     *            object.
     */
    public static void checkFullyRead(Parcel source, int end) {
        // Any mismatch throws, whether the object was read past its end or not all the way to it.
        if (source.dataPosition() != end) {
            throw new ParcelReadException(
                    "Overread allowed size end=" + end, source);
        }
    }

    public static void drawFittedText(float x, float y, float maxWidth, float textSize, int color, BaseGameView baseGameView, Canvas canvas, String text) {
        baseGameView.textPaint.setTextSize(textSize);
        float measureText = baseGameView.textPaint.measureText(text);
        // Shrink the text to fit, but not below 60% of the requested size
        float fittedSize = (measureText <= maxWidth || maxWidth <= 0.0f) ? textSize : Math.max(maxWidth * textSize / measureText, textSize * 0.6f);
        baseGameView.drawLabel(canvas, text, x, y, fittedSize, color);
    }

    /**
     * Each channel moves toward 255 by fraction, so 0 keeps the colour and 1 gives white; alpha is
     * forced to 255. Red 100 at 0.5 becomes 177.
     */
    public static int lightenColor(float fraction, int color) {
        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;
        return (-16777216) | (((int) (((255 - green) * fraction) + green)) << 8) | (((int) (((255 - red) * fraction) + red)) << 16) | ((int) (((255 - blue) * fraction) + blue));
    }

    /**
     * Three circles are layered: the first uses the y and paint colour that
     * MathUtil.setColorAndOffset returns for a fixed colour, then a full-radius body is drawn in a
     * blend of the dot colour with opaque black, then an inner circle at 78% of the radius in the
     * dot colour. The paint keeps the last colour afterwards.
     */
    public static void drawDot(Canvas canvas, Paint paint, float x, float y, float radius, int color) {
        canvas.drawCircle(x, MathUtil.setColorAndOffset(paint, 1728053247, radius, 0.22f, y), radius, paint);
        paint.setColor(ColorUtil.blend(color, 0.4f, -16777216));
        canvas.drawCircle(x, y, radius, paint);
        float innerRadius = 0.78f * radius;
        canvas.drawCircle(x, MathUtil.setColorAndOffset(paint, color, radius, 0.18f, y), innerRadius, paint);
    }

    public static boolean readBoolean(Parcel source, int mask) {
        // The declared size must be exactly 4, and any non-zero int reads as true.
        checkSize(source, mask, 4);
        return source.readInt() != 0;
    }

    public static IBinder readStrongBinder(Parcel source, int mask) {
        // As with the other readers, an empty body gives null and the position is set to the
        // declared end.
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        if (expectedEnd == source.dataPosition()) {
            return null;
        }
        IBinder ret = source.readStrongBinder();
        // Ensure we pick up in the right position
        source.setDataPosition(expectedEnd);
        return ret;
    }

    public static int readInt(Parcel source, int mask) {
        // Throws unless the header declares exactly 4 bytes.
        checkSize(source, mask, 4);
        return source.readInt();
    }

    public static long readLong(Parcel source, int mask) {
        // Throws unless the header declares exactly 8 bytes.
        checkSize(source, mask, 8);
        return source.readLong();
    }

    public static int readHeaderSize(Parcel source, int mask) {
        // The size sits in the upper 16 bits unless they are all set, then it follows as an int
        boolean largeValue = (mask & 0xffff0000) != 0xffff0000;
        // For example, mask 0x00080003 gives size 8 with nothing extra read, while 0xFFFF0003
        // reads the size from the next int; inline sizes are therefore limited to 0 to 65535.
        return largeValue ? (mask >> 16) & 0xffff : source.readInt();
    }

    /**
     * Moves past a field of any type without decoding it, using only the size from its header.
     */
    public static void skipField(Parcel source, int mask) {
        int expectedEnd = readHeaderSize(source, mask) + source.dataPosition();
        source.setDataPosition(expectedEnd);
    }

    public static final ExtractedText toExtractedText(TextInputState state) {
        ExtractedText extractedText = new ExtractedText();
        String text = state.textData.text;
        extractedText.text = text;
        // A partialStartOffset of -1 marks the whole text as changed, so the full string is
        // reported from offset 0 to its length.
        extractedText.startOffset = 0;
        extractedText.partialEndOffset = text.length();
        extractedText.partialStartOffset = -1;
        long selection = state.selection;
        // Selection start and end are unpacked from a single long by SelectionUtils.
        extractedText.selectionStart = SelectionUtils.getStart(selection);
        extractedText.selectionEnd = SelectionUtils.getEnd(selection);
        // The single-line flag is set only when the text contains no newline.
        extractedText.flags =
                state.textData.text.indexOf('\n') < 0
                        ? ExtractedText.FLAG_SINGLE_LINE
                        : 0;
        return extractedText;
    }
}
