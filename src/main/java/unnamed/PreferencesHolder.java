/*
 * Keeps one SharedPreferences instance in a final field set at construction.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferencesHolder {
    public final SharedPreferences preferences;
    public PreferencesHolder(PreferencesOwner owner, SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
