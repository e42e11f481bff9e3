package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;

/**
 * Holds the theme config cache. A non-null pendingConfig takes precedence over config, and
 * changeCount rises each time config is replaced with a visible change.
 */
public abstract class LauncherUtils {
    public static volatile ThemeState config;
    public static volatile ThemeState pendingConfig;
    public static volatile boolean systemDarkMode;
    public static volatile Boolean darkModeOverride;
    public static volatile int changeCount;
    public static final Object lock = new Object();

    public static ServiceApi getServiceInstance(Context context) {
        // Play in-app review can't be had here: the stand-in hands back a review request that fails.
        return ServiceApi.create(context);
    }

    /**
     * A pending config, when set, wins over the stored one until saveConfig clears it.
     */
    public static ThemeState getConfig(Context context) {
        ThemeState output = pendingConfig;
        if (output != null) {
            return output;
        }
        return loadConfig(context);
    }

    /**
     * Large mode counts as on only while all three hold: the flag is set, home labels are hidden,
     * and the icon size is at least 4.
     */
    public static boolean isLargeEnabled(Context context) {
        return getPrefs(context).getBoolean("large", false)
                && !LauncherPrefs.isShowHomeLabels(context)
                && LauncherPrefs.getDefaultAppIconSize(context) >= 4;
    }


    /**
     * Double-checked init: the volatile read lets callers skip the lock once config exists.
     */
    public static ThemeState loadConfig(Context context) {
        ThemeState current = config;
        if (current != null) {
            return current;
        }
        synchronized (lock) {
            if (config == null) {
                SharedPreferences prefs = getPrefs(context);
                // The system dark mode is sampled only when config is first built. refreshConfig
                // reuses whatever value is stored then.
                systemDarkMode = HomeLayoutHelper.isDarkModeActive();
                int style = prefs.getInt("style", 0);
                int mode = prefs.getInt("mode", 0);
                float hue = prefs.getFloat("hue", 205.0f);
                float intensity = prefs.getFloat("intensity", 1.0f);
                Boolean override = darkModeOverride;
                // A non-null override always beats the system setting.
                boolean darkMode = override != null ? override : systemDarkMode;
                config = new ThemeState(style, mode, hue, intensity, darkMode);
            }
            return config;
        }
    }

    /**
     * With flag bit 8 set, one byte of the length holds the padding size itself. Example: length
     * 10, flags 8, padding 3 gives 6. Padding 10 exceeds the remaining 9 and raises an IO error.
     */
    public static int readPaddingLength(int length, int flags, int padding) {
        int remainingBytes = length;
        if ((flags & 8) != 0) {
            remainingBytes--;
        }
        if (padding <= remainingBytes) {
            return remainingBytes - padding;
        }
        Assertions.throwIoException(MathUtil.formatPair(padding, remainingBytes, "PROTOCOL_ERROR padding ", " > remaining length "));
        return 0;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("home_look", 0);
    }

    /**
     * Keeps the stored style, mode, hue and intensity and recomputes only darkMode. A pending
     * config is updated the same way. The return value and changeCount reflect a change in config
     * alone.
     */
    public static boolean refreshConfig(Context context) {
        synchronized (lock) {
            ThemeState previous = loadConfig(context);
            Boolean override = darkModeOverride;
            boolean darkMode = override != null ? override : systemDarkMode;
            config = new ThemeState(previous.style, previous.mode, previous.hue, previous.intensity, darkMode);
            ThemeState pending = pendingConfig;
            if (pending != null) {
                Boolean pendingOverride = darkModeOverride;
                boolean pendingDarkMode = pendingOverride != null ? pendingOverride : systemDarkMode;
                pendingConfig = new ThemeState(pending.style, pending.mode, pending.hue, pending.intensity, pendingDarkMode);
            }
            if (config.darkMode == previous.darkMode) {
                return false;
            }
            changeCount++;
            return true;
        }
    }

    public static void saveConfig(Context context, int style, int mode, float hue, float intensity) {
        synchronized (lock) {
            // apply() writes to disk asynchronously, but the in-memory config is replaced
            // immediately under the lock.
            getPrefs(context).edit().putInt("style", style).putInt("mode", mode).putFloat("hue", hue).putFloat("intensity", intensity).apply();
            Boolean override = darkModeOverride;
            boolean darkMode = override != null ? override : systemDarkMode;
            config = new ThemeState(style, mode, hue, intensity, darkMode);
            // Clears any pending preview so getConfig returns the saved values.
            pendingConfig = null;
            changeCount++;
        }
    }

    public static boolean[] setLargeMode(Context context, boolean enable) {
        SharedPreferences prefs = getPrefs(context);
        int defaultAppIconSize = LauncherPrefs.getDefaultAppIconSize(context);
        boolean isShowHomeLabels = LauncherPrefs.isShowHomeLabels(context);
        if (enable) {
            SharedPreferences.Editor putBoolean = prefs.edit().putBoolean("large", true);
            // The pre-large size is saved only when it is below 4, so a size already at 4 or more
            // is never recorded as the one to restore.
            if (defaultAppIconSize < 4) {
                putBoolean.putInt("small_stop", defaultAppIconSize);
            }
            putBoolean.apply();
            if (defaultAppIconSize != 4) {
                LauncherPrefs.setAppIconSize(context, 4);
            }
            if (isShowHomeLabels) {
                LauncherPrefs.setShowHomeLabels(context, false);
            }
            return new boolean[]{true, isShowHomeLabels};
        }
        // Read before the flag is cleared, since isLargeEnabled depends on it.
        boolean wasLarge = isLargeEnabled(context);
        prefs.edit().putBoolean("large", false).apply();
        // "small_stop" stays in prefs after restoring. Without it, the home icon size is used.
        int savedSize = prefs.getInt("small_stop", LauncherPrefs.getHomeAppIconSize(context));
        if (defaultAppIconSize == 4 && savedSize != 4) {
            LauncherPrefs.setAppIconSize(context, savedSize);
            wasLarge = true;
        }
        if (!isShowHomeLabels) {
            LauncherPrefs.setShowHomeLabels(context, true);
        }
        // Element 0 tells whether large mode was on or the size changed. Element 1 tells whether
        // labels were switched on.
        return new boolean[]{wasLarge, !isShowHomeLabels};
    }

    public static void buildFilters(int type, MetadataBundle metadataTrack, MediaFormatBuilder formatBuilder, MetadataBundle metadataTrack2, MetadataBundle... metadataTracks) {
        if (metadataTrack2 == null) {
            metadataTrack2 = new MetadataBundle();
        }
        if (metadataTrack != null) {
            DescriptorCursor emptyCursor = AudioDescriptorSet.EMPTY_CURSOR;
            Checks.checkNonNegative(4, "initialCapacity");
            Object[] keyedEntries = new Object[4];
            MetadataEntry[] entries = metadataTrack.entries;
            int count = 0;
            for (int i = 0; i < entries.length; i++) {
                MetadataEntry entry = entries[i];
                if (KeyedEntry.class.isAssignableFrom(entry.getClass())) {
                    MetadataEntry keyed = KeyedEntry.class.cast(entry);
                    // Rejects a null entry before it is stored.
                    keyed.getClass();
                    int capacity = keyedEntries.length;
                    int needed = count + 1;
                    int newCapacity = CapacityMath.grow(capacity, needed);
                    if (newCapacity > capacity) {
                        keyedEntries = Arrays.copyOf(keyedEntries, newCapacity);
                    }
                    keyedEntries[count] = keyed;
                    count = needed;
                }
            }
            AudioDescriptorSet descs = AudioDescriptorSet.fromArray(keyedEntries, count);
            for (int i = 0; i < descs.size(); ++i) {
                KeyedEntry keyedEntry = (KeyedEntry) descs.get(i);
                // The capture-fps entry is kept only for type 2. All other keyed entries are
                // copied.
                if (!keyedEntry.key.equals("com.android.capture.fps") || type == 2) {
                    metadataTrack2 = metadataTrack2.withEntry(keyedEntry);
                }
            }
        }
        for (MetadataBundle track : metadataTracks) {
            metadataTrack2 = metadataTrack2.withAll(track);
        }
        // metadata is left untouched when nothing was collected.
        if (metadataTrack2.entries.length > 0) {
            formatBuilder.metadata = metadataTrack2;
        }
    }

    public static TextFrame parseTextAttribute(int type, String name, ParsableByteArray input) {
        int sectionData = input.readInt();
        if (input.readInt() == 1684108385) {
            input.skipBytes(8);
            // The 16 bytes are the 4-byte size, the 4-byte type and the 8 skipped bytes. An atom
            // size of 21 yields a 5-byte string.
            int value = sectionData - 16;
            String wtf = input.readString(value);
            return new TextFrame(name, null, AudioDescriptorSet.of(wtf));
        } else {
            Log.w("MetadataUtil", "Failed to parse text attribute: ".concat(AtomNames.nameOf(type)));
            return null;
        }
    }

    public static MetadataFrame parseUint8Attribute(int type, String name, ParsableByteArray data, boolean asText, boolean isBoolean) {
        int value = parseIntData(data);
        if (isBoolean) {
            // Clamps to 1 so any positive value reads as true. The -1 failure value stays negative
            // and is still rejected below.
            value = Math.min(1, value);
        }
        if (value < 0) {
            Log.w("MetadataUtil", "Failed to parse uint8 attribute: ".concat(AtomNames.nameOf(type)));
            return null;
        }
        // Non-text values become a comment frame with language "und".
        return asText ? new TextFrame(name, null, AudioDescriptorSet.of(Integer.toString(value))) : new CommentFrame("und", name, Integer.toString(value));
    }

    public static int parseIntData(ParsableByteArray data) {
        int offset = data.readInt();
        // 1684108385 is the "data" atom type
        if (data.readInt() == 1684108385) {
            data.skipBytes(8);
            // A payload of 1 to 4 bytes is accepted, e.g. an atom size of 18 reads an unsigned
            // short.
            int remaining = offset - 16;
            if (remaining == 1) {
                return data.readUnsignedByte();
            } else if (remaining == 2) {
                return data.readUnsignedShort();
            } else if (remaining == 3) {
                return data.readUnsignedInt24();
            } else if (remaining == 4 && (data.peekUnsignedByte() & 0x80) == 0) {
                return data.readUnsignedIntToInt();
            }
        }
        Log.w("MetadataUtil", "Failed to parse data atom to int");
        return -1;
    }

    public static TextFrame parseIndexCountAttribute(int type, String name, ParsableByteArray input) {
        int atomSize = input.readInt();
        // 22 bytes is the 16-byte header plus 2 skipped bytes and two 2-byte fields. The skip of
        // 10 covers 8 plus those 2.
        if (input.readInt() == 1684108385 && atomSize >= 22) {
            input.skipBytes(10);
            int index = input.readUnsignedShort();
            // An index of 0 counts as failure. The count is appended only if positive, giving
            // "3/12" or just "3".
            if (index > 0) {
                String sTemp = "" + index;
                int count = input.readUnsignedShort();
                if (count > 0) {
                    sTemp += "/" + count;
                }
                return new TextFrame(name, null, AudioDescriptorSet.of(sTemp));
            }
        }
        Log.w("MetadataUtil", "Failed to parse index/count attribute: ".concat(AtomNames.nameOf(type)));
        return null;
    }
}
