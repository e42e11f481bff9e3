package unnamed;

import android.view.View;

/** A phrasebook tap: 0 a category chip (value is its key), 1 speak a phrase (value is its text). */
public final class PhraseClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolModuleView phrasebook;
    public final String value;

    public PhraseClickListener(ToolModuleView phrasebook, String value, byte kind) {
        this.kind = kind;
        this.phrasebook = phrasebook;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            phrasebook.main = value;
            phrasebook.savePhrasePrefs();
            phrasebook.loadPhrases();
        } else {
            ((SpeechPlayer) phrasebook.core).speak(value, (String) phrasebook.second);
        }
    }
}
