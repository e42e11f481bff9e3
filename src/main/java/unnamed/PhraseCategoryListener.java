package unnamed;

import org.json.JSONArray;

/**
 * The phrasebook's categories arriving (0 at start, 2 on a retry) and its search field as it is
 * typed (1).
 */
public final class PhraseCategoryListener implements JsonPageListener, TextResultListener {

    public final byte kind;
    public final ToolModuleView phrasebook;

    public PhraseCategoryListener(ToolModuleView phrasebook, byte kind) {
        this.kind = kind;
        this.phrasebook = phrasebook;
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        if (phrasebook.flag) return;
        phrasebook.alt2 = loaded;
        if (phrasebook.extra == null) {
            phrasebook.loadPhrases();
        } else {
            phrasebook.rebuildPanel();
        }
    }

    @Override
    public void onResult(String value) {
        phrasebook.alt = value;
        phrasebook.savePhrasePrefs();
        phrasebook.rebuildPhrases();
    }
}
