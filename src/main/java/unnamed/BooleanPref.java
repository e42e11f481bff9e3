/*
 * Lazily cached boolean stored in SharedPreferences under a fixed key: the first get reads the
 * stored value or the default, and later gets return the cached field.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPref {
    public boolean loaded;
    public final PreferenceSource prefs;
    public final String key;
    public final boolean defaultValue;
    public boolean value;

    public BooleanPref(PreferenceSource prefs, String key, boolean defaultValue) {
        this.prefs = prefs;
        ArgumentChecks.validate(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean get() {
        if (!this.loaded) {
            this.loaded = true;
            boolean defaultVal = this.defaultValue;
            // Read only once; later outside changes to this key are not seen by get.
            this.value = this.prefs.getPreferences().getBoolean(this.key, defaultVal);
        }

        return this.value;
    }

    /**
     * Writes with apply and updates the cache; loaded stays unchanged, so a first get after set
     * still reads the preferences, which apply has already updated in memory.
     */
    public final void set(boolean value) {
        SharedPreferences.Editor editor = this.prefs.getPreferences().edit();
        editor.putBoolean(this.key, value);
        editor.apply();
        this.value = value;
    }
}
