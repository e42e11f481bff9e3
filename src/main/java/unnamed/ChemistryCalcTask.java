/*
 * Runs one of two calculators into TextViews, chosen by kind. The ideal gas law solves for
 * whichever of pressure, volume, amount and temperature is the single blank input. The pH path
 * turns one entered quantity into pH, pOH, [H+], [OH-] and an acid/base label. Gas inputs are
 * scaled by factor tables from ChemLogicToolView, indexed by the spinner positions, and the answer
 * is scaled back by the same factor. Each early exit writes a message resource to resultView
 * instead of an answer.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Locale;

/** Recomputes one chemistry tool: the ideal gas law (kind 0) or the pH conversions (kind 1). */
public final class ChemistryCalcTask implements Runnable {

    /**
     * A kind of 0 selects the gas law; the constructors only ever set 0 or 1, and any value other
     * than 0 takes the pH branch.
     */
    public final byte kind;

    // Meaning of the views depends on {@link #kind}:
    //   kind 0 (gas):  P, V, n, T inputs  ->  firstInput, source, secondOutput, thirdOutput;
    //                  resultView; unitView1..3 = pressure, volume and temperature unit spinners
    //   kind 1 (pH):   value input -> firstInput, input type -> source, resultView = message,
    //                  secondOutput = pH, thirdOutput = pOH,
    //                  unitView1..3 = [H+], [OH-] and acidity views
    public final EditText firstInput;
    public final Object source;   // EditText or TypedHolder depending on kind
    public final TextView secondOutput;
    public final TextView thirdOutput;
    public final TextView resultView;
    public final View unitView1, unitView2, unitView3;

    public ChemistryCalcTask(EditText pIn, EditText vIn, EditText nIn, EditText tIn, TextView result,
                      Spinner pUnit, Spinner vUnit, Spinner tUnit) {
        kind = 0;
        firstInput = pIn;
        this.source = vIn;
        secondOutput = nIn;
        thirdOutput = tIn;
        resultView = result;
        unitView1 = pUnit;
        unitView2 = vUnit;
        unitView3 = tUnit;
    }

    public ChemistryCalcTask(EditText inputIn, TypedHolder type, TextView readout, TextView pHOut,
                      TextView pOHOut, TextView hPlusOut, TextView ohMinusOut, TextView bondBadge) {
        kind = 1;
        firstInput = inputIn;
        source = type;
        resultView = readout;
        secondOutput = pHOut;
        thirdOutput = pOHOut;
        unitView1 = hPlusOut;
        unitView2 = ohMinusOut;
        unitView3 = bondBadge;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // An entered value is multiplied by the factor at its spinner position to bring it
                // into the units used with r below (8.314462618 J/(mol·K)); the answer is divided
                // by the same entry to show it in the selected unit.
                double[] vF = ChemLogicToolView.VOLUME_FACTORS, pF = ChemLogicToolView.PRESSURE_FACTORS;
                EditText[] texts = {firstInput, (EditText) source, (EditText) secondOutput, (EditText) thirdOutput};
                // A negative result ends the run with the leave-one message; otherwise the index
                // picks the slot to solve, 0 to 3 in the order P, V, n, T of the texts array.
                int missing = ChemLogicToolView.findSingleBlank(texts);
                if (missing < 0) {
                    resultView.setText(R.string.tl_chem_leave_one_short);
                    return;
                }

                double p = NumberParser.parseValue(firstInput) * pF[((Spinner) unitView1).getSelectedItemPosition()];
                double v = NumberParser.parseValue(texts[1]) * vF[((Spinner) unitView2).getSelectedItemPosition()];
                double n = NumberParser.parseValue(texts[2]);
                double t = NumberParser.parseValue(texts[3]);
                int tu = ((Spinner) unitView3).getSelectedItemPosition();
                if (tu != 0) {
                    // Position 0 is used as entered, position 1 adds 273.15, and any other
                    // position applies (t − 32) × 5/9 + 273.15; for example, 77 at position 2
                    // gives 25 + 273.15 = 298.15.
                    t = tu == 1 ? t + 273.15 : (t - 32) * 5.0 / 9.0 + 273.15;
                }

                // Per-slot positivity check: the slot being solved for is allowed to be zero or blank.
                double[] all = {p, v, n, t};
                // Only P, V and n are checked here, with the solved slot skipped, because
                // temperature has its own message below; a NaN or non-positive value in a known
                // slot stops the run.
                for (int i = 0; i < 3; i++) {
                    if (i != missing && (Double.isNaN(all[i]) || all[i] <= 0)) {
                        resultView.setText(R.string.tl_chem_positive);
                        return;
                    }
                }
                // After the conversion above, a non-positive temperature means the entry is at or
                // below absolute zero.
                if (missing != 3 && (Double.isNaN(t) || t <= 0)) {
                    resultView.setText(R.string.tl_chem_below_zero);
                    return;
                }

                final double r = 8.314462618;
                String answer;
                switch (missing) {
                    case 0: // P = nRT / V
                        double pPa = n * r * t / v;
                        answer = "P = " + NumberParser.formatDigits(pPa / pF[((Spinner) unitView1).getSelectedItemPosition()], 5)
                                + " " + ChemLogicToolView.PRESSURE_UNITS[((Spinner) unitView1).getSelectedItemPosition()];
                        break;
                    case 1: // V = nRT / P
                        double vM3 = n * r * t / p;
                        answer = "V = " + NumberParser.formatDigits(vM3 / vF[((Spinner) unitView2).getSelectedItemPosition()], 5)
                                + " " + ChemLogicToolView.VOLUME_UNITS[((Spinner) unitView2).getSelectedItemPosition()];
                        break;
                    case 2: // n = PV / (RT)
                        // Worked example: p = 101325, v = 0.0224 and t = 273.15 give 2269.68 /
                        // 2271.10 ≈ 0.9994 mol.
                        answer = "n = " + NumberParser.formatDigits(p * v / (r * t), 5) + " mol";
                        break;
                    default: // 3: T = PV / (nR)
                        double tK = p * v / (n * r);
                        double tOut = tK;
                        int tuOut = ((Spinner) unitView3).getSelectedItemPosition();
                        if (tuOut == 0) tOut = tK;
                        else tOut = tuOut == 1 ? tK - 273.15 : (tK - 273.15) * 9.0 / 5.0 + 32;
                        answer = "T = " + NumberParser.formatDigits(tOut, 5)
                                + " " + ChemLogicToolView.TEMPERATURE_UNITS[((Spinner) unitView3).getSelectedItemPosition()];
                        break;
                }
                resultView.setText(answer);
                return;
            default:
                // pH, pOH, [H+] and [OH-] from the value entered in the selected form.
                TypedHolder type = (TypedHolder) source;
                TextView pHView = secondOutput;
                TextView pOHView = thirdOutput;
                TextView readout = resultView;
                TextView hPlusOut = (TextView) unitView1;
                TextView ohMinusOut = (TextView) unitView2;
                TextView bondBadge = (TextView) unitView3;

                double raw = NumberParser.parseValue(firstInput);
                // The selected index names the entered quantity, as the switch below shows: 0 is
                // pH, 1 is [H+], 2 is pOH and 3 is [OH-].
                int mode = type.index;
                readout.setText("");
                // Concentrations (modes 1 and 3) must be strictly positive for the logarithm.
                double pH;
                // A NaN parse is rejected in every mode, but a value of zero or less is rejected
                // only in the two concentration modes, so a negative pH or pOH is accepted.
                boolean validInput = !Double.isNaN(raw) && !((mode == 1 || mode == 3) && raw <= 0);
                if (!validInput) {
                    // Blank input shows no message.
                    boolean unparsable = !NumberParser.isBlank(firstInput);
                    if (unparsable) {
                        // The concentration modes report the positive-value message and the other
                        // modes report the not-a-number message.
                        readout.setText(mode == 1 || mode == 3 ? R.string.tl_chem_positive : R.string.tl_chem_not_number);
                    }
                    // NaN flows on through pOH and the concentration lines, and the pH and pOH
                    // views show a dash for it.
                    pH = Double.NaN;
                } else switch (mode) {
                    // For [OH-], pH = 14 + log10(raw), so 1e-3 gives 11; for [H+], pH =
                    // −log10(raw), so 1e-3 gives 3; a pOH of 4 gives pH 10.
                    case 3: pH = 14 + Math.log10(raw); break;
                    case 2: pH = 14 - raw; break;
                    case 1: pH = -Math.log10(raw); break;
                    default: pH = raw; break;
                }
                // Two decimals are formatted in the default locale, so the decimal separator
                // follows the device settings.
                pHView.setText(Double.isNaN(pH) ? "–" : String.format(Locale.getDefault(), "%.2f", pH));
                double pOH = 14 - pH;
                pOHView.setText(Double.isNaN(pOH) ? "–" : String.format(Locale.getDefault(), "%.2f", pOH));

                // [H+] = 10^(-pH), [OH-] = 10^(pH - 14); neutral at pH 7.
                hPlusOut.setText(NumberParser.formatDigits(Math.pow(10, -pH), 4).concat(" mol/L"));
                ohMinusOut.setText(NumberParser.formatDigits(Math.pow(10, pH - 14), 4).concat(" mol/L"));
                if (Double.isNaN(pH)) {
                    bondBadge.setText("–");
                } else if (Math.abs(pH - 7) < 0.005) {
                    bondBadge.setText(R.string.tl_chem_neutral);
                } else {
                    bondBadge.setText(pH < 7 ? R.string.tl_chem_acidic : R.string.tl_chem_basic);
                }
        }
    }
}
