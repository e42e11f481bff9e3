/*
 * Static helpers for views, drawing and native ABI detection. The size clamps cap one axis by
 * tiers chosen from the other before ConstraintsFactory.create receives all four values. The glow
 * helpers stroke a shape in layers with a scratch paint. styleEditText and the drawable factories
 * apply the accent colour and the current theme. detectAbi reads the ELF header of one app native
 * library, falls back to the device's reported architecture, and logs through an optional
 * AbiLogger; logAbiDebug collects the diagnostics.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;

import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

public abstract class ViewUtils {
    /**
     * Both edges are inclusive, so with left 0 and right 10 an x of 10 is inside. A NaN coordinate
     * fails every comparison and returns false.
     */
    public static final boolean containsPoint(SizeResult sizeResult, float x, float y) {
        float left = sizeResult.left;
        if (x <= sizeResult.right && left <= x) {
            float top = sizeResult.top;
            if (y <= sizeResult.bottom && top <= y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Integer.MAX_VALUE in maxWidth or maxHeight means unbounded and passes through. Other sizes
     * are capped at 262142.
     */
    public static long computeBufferSize(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        // widthLimit only ever moves down from 262142, depending on the height tier.
        int widthLimit = 262142;
        int cappedMinHeight = Math.min(minHeight, 262142);
        int cappedMaxHeight = maxHeight == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.min(maxHeight, 262142);
        // heightBound is maxHeight's cap, or minHeight's when maxHeight is unbounded. Below 8191
        // the limit stays 262142, below 32767 it is 65534, below 65535 it is 32766, otherwise
        // 8190. For example, 40000 caps minWidth and maxWidth at 32766.
        int heightBound = cappedMaxHeight == Integer.MAX_VALUE ? cappedMinHeight : cappedMaxHeight;
        // the larger this bound, the smaller the limit left for the other one
        if (heightBound >= 8191) {
            if (heightBound < 32767) {
                widthLimit = 65534;
            } else if (heightBound < 65535) {
                widthLimit = 32766;
            } else {
                if (heightBound >= 262143) {
                    ConstraintsFactory.throwInvalidSize(heightBound);
                    Failures.unreachable();
                    return 0L;
                }
                widthLimit = 8190;
            }
        }
        // minWidth is capped with the tier limit but, unlike maxWidth, with no unbounded case.
        // Example: maxHeight unbounded and minHeight 10000 give the limit 65534, so a minWidth of
        // 70000 becomes 65534. Negative sizes are not rejected here and pass Math.min unchanged.
        int cappedMaxWidth = maxWidth != Integer.MAX_VALUE ? Math.min(widthLimit, maxWidth) : Integer.MAX_VALUE;
        return ConstraintsFactory.create(Math.min(widthLimit, minWidth), cappedMaxWidth, cappedMinHeight, cappedMaxHeight);
    }

    /**
     * Same tiers with the roles swapped: minWidth and maxWidth pick the limit applied to minHeight
     * and maxHeight.
     */
    public static long computeBufferSizeReordered(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        // Width is capped first here and picks heightLimit. Example: maxWidth 20000 gives 65534,
        // so a maxHeight of 100000 becomes 65534, while an unbounded maxHeight stays
        // Integer.MAX_VALUE.
        int heightLimit = 262142;
        int cappedMinWidth = Math.min(minWidth, 262142);
        int cappedMaxWidth = maxWidth == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.min(maxWidth, 262142);
        int widthBound = cappedMaxWidth == Integer.MAX_VALUE ? cappedMinWidth : cappedMaxWidth;
        // the larger this bound, the smaller the limit left for the other one
        if (widthBound >= 8191) {
            if (widthBound < 32767) {
                heightLimit = 65534;
            } else if (widthBound < 65535) {
                heightLimit = 32766;
            } else {
                if (widthBound >= 262143) {
                    ConstraintsFactory.throwInvalidSize(widthBound);
                    Failures.unreachable();
                    return 0L;
                }
                heightLimit = 8190;
            }
        }
        // minHeight is clamped to heightLimit with no unbounded case, as minWidth is in
        // computeBufferSize.
        int cappedMaxHeight = maxHeight != Integer.MAX_VALUE ? Math.min(heightLimit, maxHeight) : Integer.MAX_VALUE;
        return ConstraintsFactory.create(cappedMinWidth, cappedMaxWidth, Math.min(heightLimit, minHeight), cappedMaxHeight);
    }

    public static RoundedButtonDrawable createOutlineDrawable(float radius, int buttonStyle, Context context) {
        int accent = context.getColor(R.color.tg_accent);
        // Styles 2 and 3 get the accent as their tint colour; any other style passes 0.
        int tintColor = buttonStyle == 2 || buttonStyle == 3 ? accent : 0;
        return new RoundedButtonDrawable(radius, buttonStyle, tintColor, context);
    }

    /**
     * glowPaint is scratch, so its style, cap, join, effect, shader, width and color are
     * overwritten. With a 10 px main stroke the glow layers are 42 and 24 px wide, or 26 px when
     * doubleGlow is false.
     */
    public static void drawGlowPath(Canvas canvas, Path path, Paint paint, Paint glowPaint, boolean doubleGlow) {
        glowPaint.setStyle(Paint.Style.STROKE);
        // Cap, join and path effect are copied so the glow follows the same dashes and corners as
        // the main stroke.
        glowPaint.setStrokeCap(paint.getStrokeCap());
        glowPaint.setStrokeJoin(paint.getStrokeJoin());
        glowPaint.setPathEffect(paint.getPathEffect());
        // Clearing the shader keeps the glow a flat colour even when paint draws with a shader.
        glowPaint.setShader(null);
        float strokeWidth = paint.getStrokeWidth();
        int color = paint.getColor();
        // wider translucent strokes below the main stroke form the glow
        if (doubleGlow) {
            // The widest and faintest layer, alpha 31, goes first, so the narrower layer at alpha
            // 61 covers its middle.
            glowPaint.setStrokeWidth(4.2f * strokeWidth);
            glowPaint.setColor(ColorUtils.withAlpha(color, 31));
            canvas.drawPath(path, glowPaint);
            glowPaint.setStrokeWidth(strokeWidth * 2.4f);
            glowPaint.setColor(ColorUtils.withAlpha(color, 61));
            canvas.drawPath(path, glowPaint);
        } else {
            glowPaint.setStrokeWidth(strokeWidth * 2.6f);
            glowPaint.setColor(ColorUtils.withAlpha(color, 36));
            canvas.drawPath(path, glowPaint);
        }
        // paint is only read, never changed, and its stroke is drawn last.
        canvas.drawPath(path, paint);
    }

    public static int getAccentColor(Context context) {
        int accent = context.getColor(R.color.tg_accent);
        if (ThemeUtils.isDarkTheme(context)) {
            // In a dark theme the accent is blended with a fixed colour by factor 0.55 through
            // ColorUtil.blend; otherwise it is returned unchanged.
            return ColorUtil.blend(accent, 0.55f, -13051403);
        }
        return accent;
    }

    /**
     * The same glow as drawGlowPath, for a straight segment, with glowPaint overwritten the same
     * way and paint only read. With strokeWidth 2, the layers are 8.4 and 4.8 px wide, or 5.2 px
     * with a single glow.
     */
    public static void drawGlowLine(Canvas canvas, float startX, float startY, float stopX, float stopY, Paint paint, Paint glowPaint, boolean doubleGlow) {
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(paint.getStrokeCap());
        glowPaint.setStrokeJoin(paint.getStrokeJoin());
        glowPaint.setPathEffect(paint.getPathEffect());
        glowPaint.setShader(null);
        float strokeWidth = paint.getStrokeWidth();
        int color = paint.getColor();
        // wider translucent strokes below the main stroke form the glow
        if (doubleGlow) {
            glowPaint.setStrokeWidth(4.2f * strokeWidth);
            glowPaint.setColor(ColorUtils.withAlpha(color, 31));
            canvas.drawLine(startX, startY, stopX, stopY, glowPaint);
            glowPaint.setStrokeWidth(strokeWidth * 2.4f);
            glowPaint.setColor(ColorUtils.withAlpha(color, 61));
            canvas.drawLine(startX, startY, stopX, stopY, glowPaint);
        } else {
            glowPaint.setStrokeWidth(strokeWidth * 2.6f);
            glowPaint.setColor(ColorUtils.withAlpha(color, 36));
            canvas.drawLine(startX, startY, stopX, stopY, glowPaint);
        }
        // The main line goes last so it sits on top of the glow layers.
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    public static void styleEditText(EditText editText) {
        Context context = editText.getContext();
        // Top and bottom padding are read before setBackground, since a new background can change
        // padding. They are restored below with a fixed 14 dp at start and end.
        int paddingTop = editText.getPaddingTop();
        int paddingBottom = editText.getPaddingBottom();
        int accent = context.getColor(R.color.tg_accent);
        float radius = DisplayUtils.dpToPx(24.0f, context);
        editText.setBackground(ThemeUtils.isDarkTheme(context) ? new DarkBackgroundDrawable(radius, accent, context) : ThemeUtils.background(radius, accent, context));
        editText.setPaddingRelative(DisplayUtils.dpToPx(14.0f, context), paddingTop, DisplayUtils.dpToPx(14.0f, context), paddingBottom);
        // The leading icon is the smaller of 20 dp and 1.1 times the text size. For example, 16 px
        // text gives round(17.6) = 18 px when 20 dp is larger.
        int iconSize = Math.min(DisplayUtils.dpToPx(20.0f, context), Math.round(editText.getTextSize() * 1.1f));
        // The icon takes the hint colour as it is now, read before applyTextTheme runs at the end.
        int hintColor = editText.getCurrentHintTextColor();
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(new HintDrawable(hintColor, iconSize), null, null, null);
        editText.setCompoundDrawablePadding(DisplayUtils.dpToPx(10.0f, context));
        ThemeUtils.applyTextTheme(editText);
    }

    public static boolean isKnownArch(AdErrorCodeUtils adErrorCodeUtils) {
        int ordinal = adErrorCodeUtils.ordinal();
        // True only for ordinals 1 through 5, so the result depends on the declaration order of
        // AdErrorCodeUtils' constants.
        return ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 5;
    }

    public static final AdErrorCodeUtils detectAbi(Context context, AbiLogger abiLogger) {
        // The result is chosen in two stages. First, the first .so file in the app's lib directory
        // decides. If that stage yields UNKNOWN because there is no lib directory or no .so, the
        // device's reported architecture decides. An unreadable or unrecognised library gives
        // UNSUPPORTED, with no fallback.
        File libDir = new File(new File(context.getApplicationInfo().dataDir), "lib");
        AdErrorCodeUtils detected;
        if (!libDir.exists()) {
            if (abiLogger != null) {
                abiLogger.log(5017, "No lib/");
            }
            detected = AdErrorCodeUtils.UNKNOWN;
        } else {
            // the first native library shipped with the app tells the installed ABI
            File[] files = libDir.listFiles(new SoFileFilter(Pattern.compile(".*\\.so$", Pattern.CASE_INSENSITIVE)));
            // ".SO" also matches. listFiles gives no fixed
            // order, so any matching library may be the one read.
            if (files != null && files.length != 0) {
                try (FileInputStream fileInputStream = new FileInputStream(files[0])) {
                    byte[] header = new byte[20];
                    // Fewer than 20 bytes from this single read gives UNSUPPORTED.
                    if (fileInputStream.read(header) != 20) {
                        detected = AdErrorCodeUtils.UNSUPPORTED;
                    } else {
                        byte[] machine = new byte[]{0, 0};
                        if (header[5] == 2) {
                            // big-endian ELF
                            logAbiDebug(header, null, abiLogger);
                            detected = AdErrorCodeUtils.UNSUPPORTED;
                        } else {
                            // e_machine, stored little-endian at offset 18
                            machine[0] = header[19];
                            machine[1] = header[18];
                            // Putting the two bytes in swapped order into a big-endian ByteBuffer
                            // yields the little-endian value. For example, 0xB7 at offset 18 and
                            // 0x00 at offset 19 give 183, which maps to ARM64.
                            short machineType = ByteBuffer.wrap(machine).getShort();
                            switch (machineType) {
                                case 3:
                                    detected = AdErrorCodeUtils.X86;
                                    break;
                                case 40:
                                    detected = AdErrorCodeUtils.ARM7;
                                    break;
                                case 62:
                                    detected = AdErrorCodeUtils.X86_64;
                                    break;
                                case 183:
                                    detected = AdErrorCodeUtils.ARM64;
                                    break;
                                case 243:
                                    detected = AdErrorCodeUtils.RISCV64;
                                    break;
                                default:
                                    logAbiDebug(header, null, abiLogger);
                                    detected = AdErrorCodeUtils.UNSUPPORTED;
                                    break;
                            }
                        }
                    }
                }
                catch (IOException iOException) {
                    logAbiDebug(null, iOException.toString(), abiLogger);
                    detected = AdErrorCodeUtils.UNSUPPORTED;
                }
            } else {
                if (abiLogger != null) {
                    abiLogger.log(5017, "No .so");
                }
                detected = AdErrorCodeUtils.UNKNOWN;
            }
        }
        if (detected == AdErrorCodeUtils.UNKNOWN) {
            // Only these two os.arch strings are used as they are. Any other value, or an empty
            // one, is replaced by the first entry of SUPPORTED_ABIS, or else by CPU_ABI, then
            // CPU_ABI2 if CPU_ABI is null.
            HashSet<String> knownArchs = new HashSet<>(Arrays.asList(new String[]{"i686", "armv71"}));
            String arch = System.getProperty("os.arch");
            if (TextUtils.isEmpty(arch) || !knownArchs.contains(arch)) {
                String[] abis = null;
                try {
                    // Read by reflection; a failure is logged with code 2024 when a logger is
                    // given, and leaves abis null, so the CPU_ABI fallback applies.
                    abis = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
                }
                catch (NoSuchFieldException noSuchFieldException) {
                    if (abiLogger != null) {
                        abiLogger.logError(2024, 0L, noSuchFieldException);
                    }
                }
                catch (IllegalAccessException illegalAccessException) {
                    if (abiLogger != null) {
                        abiLogger.logError(2024, 0L, illegalAccessException);
                    }
                }
                if (abis != null && abis.length > 0) {
                    arch = abis[0];
                } else {
                    arch = Build.CPU_ABI;
                    if (arch == null) {
                        arch = Build.CPU_ABI2;
                    }
                }
            }
            if (TextUtils.isEmpty(arch)) {
                logAbiDebug(null, "Empty dev arch", abiLogger);
                detected = AdErrorCodeUtils.UNSUPPORTED;
            } else if (arch.equalsIgnoreCase("i686") || arch.equalsIgnoreCase("x86")) {
                detected = AdErrorCodeUtils.X86;
            } else if (arch.equalsIgnoreCase("x86_64")) {
                detected = AdErrorCodeUtils.X86_64;
            } else if (arch.equalsIgnoreCase("arm64-v8a")) {
                detected = AdErrorCodeUtils.ARM64;
            } else if (arch.equalsIgnoreCase("armeabi-v7a") || arch.equalsIgnoreCase("armv71")) {
                detected = AdErrorCodeUtils.ARM7;
            } else if (arch.equalsIgnoreCase("riscv64")) {
                detected = AdErrorCodeUtils.RISCV64;
            } else {
                logAbiDebug(null, arch, abiLogger);
                detected = AdErrorCodeUtils.UNSUPPORTED;
            }
        }
        // On every path, the final choice is logged by enum name under 5018 when a logger is
        // given.
        if (abiLogger != null) {
            abiLogger.log(5018, detected.name());
        }
        return detected;
    }

    public static final void logAbiDebug(byte[] byArray, String string2, AbiLogger abiLogger) {
        // Without a logger nothing is built or logged.
        if (abiLogger == null) {
            return;
        }
        // The result is one semicolon-separated line: os.arch, the supported ABIs when readable,
        // CPU_ABI and CPU_ABI2, then the header bytes and the debug text when given. It is logged
        // under 4007.
        StringBuilder builder = new StringBuilder("os.arch:");
        builder.append(System.getProperty("os.arch"));
        builder.append(";");
        try {
            String[] abis = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
            if (abis != null) {
                builder.append("supported_abis:");
                builder.append(Arrays.toString(abis));
                builder.append(";");
            }
        }
        catch (NoSuchFieldException | IllegalAccessException exception) {
            // the supported ABIs are left out when they can't be read
        }
        builder.append("CPU_ABI:");
        builder.append(Build.CPU_ABI);
        builder.append(";CPU_ABI2:");
        builder.append(Build.CPU_ABI2);
        builder.append(";");
        if (byArray != null) {
            builder.append("ELF:");
            // Arrays.toString prints the bytes as signed decimals, so values above 127 appear
            // negative.
            builder.append(Arrays.toString(byArray));
            builder.append(";");
        }
        if (string2 != null) {
            builder.append("dbg:");
            builder.append(string2);
            builder.append(";");
        }
        abiLogger.log(4007, builder.toString());
    }

    /**
     * A rounded key face of the style: 0 plain raised, 1 sunken, 2 light, 3 tinted with the
     * accent colour.
     */
    public static RoundedButtonDrawable2 rounded(int radius, int style, Context context) {
        // The accent comes from getAccentColor, so it is already blended in a dark theme; the last
        // argument is always 0.
        return new RoundedButtonDrawable2(context, style, radius, getAccentColor(context), 0);
    }
}
