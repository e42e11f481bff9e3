/*
 * Message-style settings record with a builder, a shared default instance and a lazily created
 * parser. Each optional field has its own bit in presenceBits: 1 lastModified, 2 themeName, 4
 * iconPackName, 8 lastUsedTime, 16 scale, 32 ratio. Setters set the field's bit; clearers unset it
 * and restore the default value. handleMethod answers numbered requests from the GeneratedMessage2
 * base.
 */
package unnamed;

public final class AppSettings extends GeneratedMessage2 {
    private static final AppSettings defaultInstance;
    private volatile static MessageParser2 parserCache;
    private int presenceBits;
    private long lastModified_;
    private String themeName_ = "";
    private String iconPackName_ = "";
    private long lastUsedTime_;
    private float scale_;
    private double ratio_;

    static {
        // The default instance is created and registered with GeneratedMessage2 during class
        // initialisation, before newBuilder can use it.
        GeneratedMessage2.registerDefault(AppSettings.class, defaultInstance = new AppSettings());
    }

    public static AppSettingsBuilder newBuilder() {
        return (AppSettingsBuilder) defaultInstance.makeBuilder();
    }

    public final boolean hasRatio() {
        return (presenceBits & 32) != 0;
    }

    public final double getRatio() {
        return ratio_;
    }

    public final void setLastModified(long value) {
        presenceBits |= 1;
        lastModified_ = value;
    }

    public final void setThemeName(String value) {
        // getClass on null throws NullPointerException, so themeName_ can't be set to null.
        value.getClass();
        presenceBits |= 2;
        themeName_ = value;
    }

    public final void setIconPackName(String value) {
        presenceBits |= 4;
        iconPackName_ = value;
    }

    public final void clearIconPackName() {
        // -5 is ~4, so only the iconPackName bit is cleared; likewise -9 and -33 below clear only
        // bits 8 and 32.
        presenceBits &= -5;
        // Restores the default instance's value.
        iconPackName_ = defaultInstance.iconPackName_;
    }

    public final void setLastUsedTime(long value) {
        presenceBits |= 8;
        lastUsedTime_ = value;
    }

    public final void clearLastUsedTime() {
        presenceBits &= -9;
        lastUsedTime_ = 0L;
    }

    public final void setRatio(double value) {
        presenceBits |= 32;
        ratio_ = value;
    }

    public final void clearRatio() {
        presenceBits &= -33;
        ratio_ = 0.0;
    }

    @Override
    public final Object handleMethod(int i) {
        // The request number is shifted down by one, so 1 returns the byte 1, 4 a fresh instance,
        // 5 a builder, 6 the default instance and 7 the parser. 2 and any unmatched number reach
        // throw null, which raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", "", ""};
                AppSettings defaultInstance = AppSettings.defaultInstance;
                return new o18(defaultInstance, "", objects);
            case 3:
                return new AppSettings();
            case 4:
                return new AppSettingsBuilder(AppSettings.defaultInstance);
            case 5:
                return AppSettings.defaultInstance;
            case 6:
                MessageParser2 parser;
                MessageParser2 cached = parserCache;
                if (cached == null) {
                    // Double-checked locking: the volatile field lets a thread see a finished
                    // parser without locking, and the second read under the lock stops two threads
                    // from each creating one.
                    synchronized (AppSettings.class) {
                        parser = parserCache;
                        if (parser == null) {
                            cached = new DefaultMessageParser(AppSettings.defaultInstance);
                            parserCache = cached;
                        } else {
                            return parser;
                        }
                    }
                }
                return cached;
            default:
                throw null;
        }
    }

    public final boolean hasLastModified() {
        return (presenceBits & 1) != 0;
    }

    public final long getLastModified() {
        return lastModified_;
    }

    public final String getThemeName() {
        return themeName_;
    }

    public final boolean hasIconPackName() {
        return (presenceBits & 4) != 0;
    }

    public final String getIconPackName() {
        return iconPackName_;
    }

    public final boolean hasLastUsedTime() {
        return (presenceBits & 8) != 0;
    }

    public final long getLastUsedTime() {
        return lastUsedTime_;
    }

    public final boolean hasScale() {
        return (presenceBits & 16) != 0;
    }

    public final float getScale() {
        return scale_;
    }
}
