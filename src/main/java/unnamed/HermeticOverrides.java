/*
 * Gathers static helpers: a composable content entry point that tracks argument changes, a
 * null-first comparison, a validated StaticLayout builder, an override table loaded lazily from a
 * text file on debug builds, and small Bundle put helpers. The override table is cached
 * process-wide in a volatile field under double-checked locking, so the file is parsed at most
 * once unless loading throws. The other helpers keep no state.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public abstract class HermeticOverrides {
    /**
     * Stays null until a load completes, then holds its result, including the empty instance.
     */
    public static volatile OptionalOverrides overrides = null;
    public static final ColorToken colorToken = ColorToken.OnSurfaceVariant;
    public static final float alpha;

    static {
        alpha = 0.38F;
    }

    public static final void content(StateSource source, ContentStyle style, ContentCallback callback, ContentSlot slot,
            UiComposer composer, int changed) {
        composer.startRestartGroup(1055276397);
        // Bit flags telling which arguments changed since the last pass
        int dirty = (composer.changed(source) ? 4 : 2) | changed | (composer.changedInstance(style) ? 32 : 16)
                | (composer.changedInstance(callback) ? 256 : 128) | (composer.changedInstance(slot) ? 2048 : 1024);
        // The mask keeps bit 0 and the unchanged bits 2, 16, 128 and 1024. With all four arguments
        // unchanged and changed = 0, dirty is 1170 and the second argument is false. A changed
        // argument sets its higher bit instead; a changed source, for example, gives 1168 and the
        // comparison turns true.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            // State obtained for source is captured with callback, style and slot in the lambda
            // hosted by Surfaces.host.
            RememberedState state = RememberHelper.remember(source, composer);
            Surfaces.host(LambdaFactory.create(-933153643, new ContentLambda(callback, style, slot, state, (byte) 0), composer),
                    composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        // A non-null scope gets an updateBlock carrying the same five arguments, so the group can
        // run again with them later.
        if (scope != null) {
            scope.updateBlock = new ContentRestarter(source, style, callback, slot, changed);
        }
    }

    // Orders null before any non-null value
    public static int compareNullsFirst(Comparable first, Comparable second) {
        if (first == null) {
            if (second == null) {
                return 0;
            }
            return -1;
        }
        if (second == null) {
            return 1;
        }
        // Neither value is null here, so first's compareTo decides. For example, (null, "a") gives
        // -1 and ("a", null) gives 1.
        return first.compareTo(second);
    }

    public static StaticLayout createStaticLayout(CharSequence text, TextPaint paint, int width, int end,
            TextDirectionHeuristic textDirection, Layout.Alignment alignment, int maxLines, TextUtils.TruncateAt ellipsize,
            int ellipsizedWidth, int justificationMode, boolean includePad, int breakStrategy, int lineBreakStyle,
            int lineBreakWordStyle, int hyphenationFrequency) {
        // The text always starts at index 0, so end must lie in 0..text.length(). Each violated
        // bound is passed to Requirements.fail with its own message.
        if (end < 0) {
            Requirements.fail("invalid start value");
        }
        int length = text.length();
        if (end < 0 || end > length) {
            Requirements.fail("invalid end value");
        }
        if (maxLines < 0) {
            Requirements.fail("invalid maxLines value");
        }
        if (width < 0) {
            Requirements.fail("invalid width value");
        }
        if (ellipsizedWidth < 0) {
            Requirements.fail("invalid ellipsizedWidth value");
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, end, paint, width);
        builder.setTextDirection(textDirection);
        builder.setAlignment(alignment);
        builder.setMaxLines(maxLines);
        builder.setEllipsize(ellipsize);
        builder.setEllipsizedWidth(ellipsizedWidth);
        // Extra spacing 0 and multiplier 1 leave line spacing unchanged, and null indents set no
        // indents.
        builder.setLineSpacing(0.0F, 1.0F);
        builder.setIncludePad(includePad);
        builder.setBreakStrategy(breakStrategy);
        builder.setHyphenationFrequency(hyphenationFrequency);
        builder.setIndents(null, null);
        builder.setJustificationMode(justificationMode);
        // Newer platform settings apply only once SDK_INT reaches their level. Below 33,
        // lineBreakStyle and lineBreakWordStyle have no effect.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            StaticLayoutApi28.configure(builder);
        }
        if (sdk >= 33) {
            StaticLayoutApi33.setLineBreakConfig(builder, lineBreakStyle, lineBreakWordStyle);
        }
        if (sdk >= 35) {
            StaticLayoutApi35.configure(builder);
        }
        return builder.build();
    }

    public static OptionalOverrides getHermeticOverrides(Context context) {
        // The first read skips the lock by using the volatile field. Only a miss takes the class
        // lock and reads again, so concurrent first callers load just once.
        OptionalOverrides overrides2 = overrides;
        if (overrides2 != null) {
            return overrides2;
        }
        OptionalOverrides overrides3;
        synchronized (HermeticOverrides.class) {
            overrides3 = overrides;
            if (overrides3 == null) {
                String type = Build.TYPE;
                String tags = Build.TAGS;
                ConfigFlags configFlags = BuildFlags.flags;
                // Overrides are only read on eng or userdebug builds signed with dev or test keys
                if (type.equals("eng") || type.equals("userdebug")) {
                    if (tags.contains("dev-keys") || tags.contains("test-keys")) {
                        // Device-protected storage is used so the file can be reached before the
                        // user unlocks the device.
                        Context dps = !context.isDeviceProtectedStorage() ? context.createDeviceProtectedStorageContext() : context;
                        // StrictMode is loosened for disk reads and writes on this thread. The
                        // saved policy is restored in finally, even when parsing throws.
                        StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                        try {
                            StrictMode.allowThreadDiskWrites();
                            OptionalOverrides located;
                            File file;
                            try {
                                // getDir creates the directory when needed. A failure there is
                                // logged and treated as if there were no file.
                                file = new File(dps.getDir("phenotype_hermetic", 0), "overrides.txt");
                            } catch (RuntimeException e) {
                                Log.e("HermeticFileOverrides", "no data dir", e);
                                file = null;
                            }
                            if (file == null) {
                                located = EmptyOverrides.INSTANCE;
                            } else if (file.exists()) {
                                located = new FileOverrides(file);
                            } else {
                                located = EmptyOverrides.INSTANCE;
                            }
                            if (located.isPresent()) {
                                File file2 = (File) located.get();
                                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file2)))) {
                                    ValueBox valueBox = new ValueBox(0);
                                    HashMap hashMap = new HashMap();
                                    String readLine;
                                    while ((readLine = bufferedReader.readLine()) != null) {
                                        // Each line needs three space-separated fields: section,
                                        // name and value, and the limit of 3 keeps any further
                                        // spaces inside the value. Name and value are URI-decoded,
                                        // so "s a%20b c" puts value "c" under name "a b" in
                                        // section "s". Shorter lines are logged and skipped.
                                        String[] split = readLine.split(" ", 3);
                                        if (split.length != 3) {
                                            String valueOf = String.valueOf(readLine);
                                            Log.e("HermeticFileOverrides", valueOf.length() != 0 ? "Invalid: ".concat(valueOf) : new String("Invalid: "));
                                        } else {
                                            String section = new String(split[0]);
                                            String name = Uri.decode(new String(split[1]));
                                            // Decoded values are cached by their raw text, so a
                                            // repeated value reuses one decoded string.
                                            String value = (String) hashMap.get(split[2]);
                                            if (value == null) {
                                                String rawValue = new String(split[2]);
                                                value = Uri.decode(rawValue);
                                                // Identity check: cache short values and values that needed no decoding
                                                if (value.length() < 1024 || value == rawValue) {
                                                    hashMap.put(rawValue, value);
                                                }
                                            }
                                            // Sections are created on first use, giving a
                                            // two-level table from section to a box of name-value
                                            // pairs.
                                            ValueBox sectionBox = (ValueBox) valueBox.get(section);
                                            if (sectionBox == null) {
                                                sectionBox = new ValueBox(0);
                                                valueBox.put(section, sectionBox);
                                            }
                                            sectionBox.put(name, value);
                                        }
                                    }
                                    Object fileName = file2.toString();
                                    String packageName = dps.getPackageName();
                                    // 28 is the combined length of "Parsed " (7) and " for Android
                                    // package " (21), so the builder is sized for the whole
                                    // message.
                                    StringBuilder sb = new StringBuilder(String.valueOf(fileName).length() + 28 + String.valueOf(packageName).length());
                                    sb.append("Parsed ");
                                    sb.append(fileName);
                                    sb.append(" for Android package ");
                                    sb.append(packageName);
                                    Log.w("HermeticFileOverrides", sb.toString());
                                    overrides3 = new FileOverrides(new ParsedOverrides(valueBox));
                                }
                            } else {
                                overrides3 = EmptyOverrides.INSTANCE;
                            }
                        } catch (IOException e2) {
                            // The IOException is rethrown unchecked and leaves the cache null, so
                            // a later call tries again.
                            throw new RuntimeException(e2);
                        } finally {
                            StrictMode.setThreadPolicy(allowThreadDiskReads);
                        }
                    } else {
                        overrides3 = EmptyOverrides.INSTANCE;
                    }
                } else {
                    overrides3 = EmptyOverrides.INSTANCE;
                }
                // Every path that does not throw reaches here with a result, including non-debug
                // builds and a missing file, so later calls return it directly.
                overrides = overrides3;
            }
        }
        return overrides3;
    }

    public static Bundle getOrCreateBundle(Bundle bundle, String key) {
        // A missing nested bundle yields a fresh one that is not attached to the parent, so the
        // caller must put it back to keep any changes.
        Bundle nested = bundle.getBundle(key);
        return nested == null ? new Bundle() : nested;
    }

    public static void putStringIf(Bundle bundle, String key, String value, boolean condition) {
        // Writes only when the flag is set and the value is non-null. The int and boolean variants
        // check only the flag.
        if (condition && value != null) {
            bundle.putString(key, value);
        }
    }

    public static void putIntIf(Bundle bundle, String key, int value, boolean condition) {
        if (condition) {
            bundle.putInt(key, value);
        }
    }

    public static void putBooleanIf(Bundle bundle, String key, boolean value, boolean condition) {
        if (condition) {
            bundle.putBoolean(key, value);
        }
    }

    /**
     * The argument order differs from putStringIf: the key comes before the bundle.
     */
    public static void putStringIfNotNull(String key, Bundle bundle, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }
}
