package unnamed;

import android.widget.EditText;

/**
 * A row of examples: the picked one is typed into the field, whose watcher then works it out.
 * Kind 0 lists the chemistry formulas (ChemLogicToolView.attachedMolecules), kind 1 the logic
 * expressions (ChemLogicToolView.LOGIC_EXPRS).
 */
public final class FormulaSelectListener implements OptionPickListener {
    public final EditText field;
    public final byte kind;

    public FormulaSelectListener(EditText field, byte kind) {
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void onItemPicked(int i) {
        String text = (kind == 0 ? ChemLogicToolView.attachedMolecules : ChemLogicToolView.LOGIC_EXPRS)[i];
        field.setText(text);
        field.setSelection(text.length());
    }
}
