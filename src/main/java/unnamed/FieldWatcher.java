package unnamed;

import android.content.SharedPreferences;

/** A warranty editor field as it is typed: 0 the note, 2 the item name (kept as the draft). */
public final class FieldWatcher implements TextValueListener {

    public final byte kind;
    public final ToolPanel warranty;

    public FieldWatcher(ToolPanel warranty, byte kind) {
        this.kind = kind;
        this.warranty = warranty;
    }

    @Override
    public final void onPrefSaved(String value) {
        ((SharedPreferences) warranty.prefs).edit().putString(kind == 0 ? "ed_note" : "ed_name", value).apply();
    }
}
