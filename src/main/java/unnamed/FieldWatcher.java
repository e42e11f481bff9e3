package unnamed;

import android.content.SharedPreferences;

/** A warranty editor field as it is typed: 0 the note, 2 the item name (kept as the draft). */
public final class FieldWatcher implements TextValueListener, java.util.function.Consumer<java.time.LocalDate> {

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

    /** Kind 1: the picked purchase date goes into the draft (ed_bought) and the editor is rebuilt. */
    @Override
    public final void accept(java.time.LocalDate date) {
        ((SharedPreferences) warranty.prefs).edit().putString("ed_bought", date.toString()).apply();
        warranty.render();
    }
}
