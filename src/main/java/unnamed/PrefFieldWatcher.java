package unnamed;

import android.content.SharedPreferences;

/**
 * A zakat amount field (0 money, 1 metal grams, 2 metal price): stores the text under its key and
 * updates the results.
 */
public final class PrefFieldWatcher implements TextValueListener {
    public final ToolPageView page;
    public final String key;
    public final byte kind;

    public PrefFieldWatcher(ToolPageView page, String key, byte kind) {
        this.page = page;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void onPrefSaved(String value) {
        ((SharedPreferences) page.store).edit().putString(key, value).apply();
        page.updateZakatResults();
    }
}
