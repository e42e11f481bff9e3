/*
 * For kind 0, the phrasebook's two languages are swapped through a temporary. Any other kind
 * empties main. Both then save the preferences and either rebuild the panel or reload the phrases.
 */
package unnamed;

import android.view.View;

/** Phrasebook: 0 swaps the two languages, 1 shows every category. */
public final class LanguageClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolModuleView phrasebook;

    public LanguageClickListener(ToolModuleView phrasebook, byte kind) {
        this.kind = kind;
        this.phrasebook = phrasebook;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            Object from = phrasebook.first;
            phrasebook.first = phrasebook.second;
            phrasebook.second = from;
            phrasebook.savePhrasePrefs();
            phrasebook.rebuildPanel();
        } else {
            phrasebook.main = "";
            phrasebook.savePhrasePrefs();
            phrasebook.loadPhrases();
        }
    }
}
