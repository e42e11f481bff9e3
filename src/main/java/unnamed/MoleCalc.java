/*
 * Converts between grams, moles and particles for one formula, running as a Runnable whenever it
 * is called. It first gets the molar mass from the formula, then parses the typed value. The mode
 * strip's index decides how that value becomes a mole count, and all three results are derived
 * from that count.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The chemistry tool's mass / amount / particles tab (ChemLogicToolView): the formula's molar mass shows under the
 * formula, and the value typed, read as grams, moles or particles by the mode strip, is shown in all three.
 */
public final class MoleCalc implements Runnable {
    /** Avogadro's constant, per mole. */
    public static final double AVOGADRO = 6.02214076e23;

    public final ChemLogicToolView view;
    public final EditText formulaField;
    public final TextView errorLabel;
    public final TextView molarMassLabel;
    public final Context context;
    public final EditText valueField;
    public final TypedHolder modeStrip;
    public final TextView massResult;
    public final TextView moleResult;
    public final TextView particleResult;

    public MoleCalc(ChemLogicToolView view, EditText formulaField, TextView errorLabel, TextView molarMassLabel,
                    Context context, EditText valueField, TypedHolder modeStrip, TextView massResult,
                    TextView moleResult, TextView particleResult) {
        this.view = view;
        this.formulaField = formulaField;
        this.errorLabel = errorLabel;
        this.molarMassLabel = molarMassLabel;
        this.context = context;
        this.valueField = valueField;
        this.modeStrip = modeStrip;
        this.massResult = massResult;
        this.moleResult = moleResult;
        this.particleResult = particleResult;
    }

    @Override
    public void run() {
        double molarMass = view.attachChemistryParsing(formulaField, errorLabel);
        double value = NumberParser.parseValue(valueField);
        // A molar mass that is NaN, zero or negative clears the molar-mass line and dashes all
        // three results, because every conversion divides by it or multiplies by it.
        if (Double.isNaN(molarMass) || molarMass <= 0) {
            molarMassLabel.setText("");
            for (TextView t : new TextView[]{massResult, moleResult, particleResult}) {
                t.setText("\u2014");
            }
            return;
        }
        molarMassLabel.setText(TextNumbers.formatUnit(molarMass, "g/mol"));
        // Past this point the molar mass is valid and stays shown, but a missing or negative value
        // still dashes the three results.
        if (Double.isNaN(value) || value < 0) {
            for (TextView t : new TextView[]{massResult, moleResult, particleResult}) {
                t.setText("\u2014");
            }
            return;
        }
        double moles;
        // Index 0 reads grams, 1 reads moles, and any other index reads particles. For example,
        // with a molar mass of 18 and a typed 36 in mode 0, this gives 2 mol, which shows as 36 g
        // and about 1.204e24 particles.
        switch (modeStrip.index) {
            case 0:
                moles = value / molarMass;
                break;
            case 1:
                moles = value;
                break;
            default:
                moles = value / AVOGADRO;
                break;
        }
        massResult.setText(TextNumbers.formatUnit(moles * molarMass, "g"));
        moleResult.setText(TextNumbers.formatUnit(moles, "mol"));
        // Particles use four significant digits in the default locale rather than formatUnit, so
        // very large counts come out in exponent form.
        particleResult.setText(String.format(java.util.Locale.getDefault(), "%.4g", moles * AVOGADRO));
    }
}
