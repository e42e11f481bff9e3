package unnamed;

import org.json.JSONArray;

/** The phrases of a category arriving; a late answer for another category is dropped. */
public final class PhraseLoadCallback implements JsonPageListener {

    public final byte kind;
    public final ToolModuleView phrasebook;
    public final String category;

    public PhraseLoadCallback(ToolModuleView phrasebook, String category, byte kind) {
        this.kind = kind;
        this.phrasebook = phrasebook;
        this.category = category;
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        if (phrasebook.flag || !category.equals(phrasebook.main)) return;
        phrasebook.extra = loaded;
        // 1: from the saved copy (offline banner), 2: nothing loaded (error state).
        phrasebook.index = state;
        phrasebook.rebuildPanel();
    }
}
