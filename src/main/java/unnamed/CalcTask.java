/*
 * Runs one of several form calculators, with kind choosing the branch in run(): 1 solves a
 * solution's mass, volume or concentration, 2 solves a voltage divider, 3 prices an amount after a
 * percentage off plus an added percentage, 4 measures the change between two numbers, and every
 * other kind, 0 included, reaches the default branch that adds or removes a percentage. The six
 * Object fields hold views, a context or a shared flag whose types depend on kind. Each branch
 * casts them back, parses the inputs, and writes results or an error message to its output views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import org.json.JSONException;
import org.json.JSONObject;

// Calculator and validation runnables, selected by kind:
// 0 = challenge validation
// 1 = solution amount / volume / concentration
// 2 = voltage divider
// 3 = price with a percentage off and an added percentage
// 4 = percent change between two values
// other = add or remove a percentage
public final class CalcTask implements Runnable {
    /**
     * Only 1 to 4 have their own case in run(); any other value runs the default branch.
     */
    public final byte kind;
    public final Object contextRef;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Stores arguments out of parameter order: third goes to second, fourth to third, sixth to
     * fourth, seventh to fifth and fifth to sixth. Callers must place each view where run() casts
     * it from for the chosen kind.
     */
    public CalcTask(final View contextRef, final Object first, final TextView third, final TextView fourth, final TextView fifth, final TextView sixth, final TextView seventh, final byte kind) {
        this.kind = kind;
        this.contextRef = contextRef;
        this.first = first;
        this.second = third;
        this.third = fourth;
        this.fourth = sixth;
        this.fifth = seventh;
        this.sixth = fifth;
    }

    // Voltage divider: Vin, R1, R2 and Vout inputs; current and result outputs
    public CalcTask(final EditText inV, final EditText inI, final EditText inR, final EditText out, final TextView outV, final TextView outI, final Context contextRef) {
        this.kind = 2;
        this.first = inV;
        this.second = inI;
        this.third = inR;
        // The fourth EditText is stored in sixth because case 2 builds its input array from first,
        // second, third and sixth, and reads its two outputs from fourth and fifth.
        this.sixth = out;
        this.fourth = outV;
        this.fifth = outI;
        this.contextRef = contextRef;
    }

    // Percent change: from and to inputs; status, difference, ratio and reverse outputs
    public CalcTask(final EditText fromInput, final EditText toInput, final TextView changeView, final Context contextRef, final TextView percentView, final TextView multipleView, final TextView inverseView) {
        this.kind = 4;
        this.first = fromInput;
        this.second = toInput;
        this.third = changeView;
        this.contextRef = contextRef;
        // percentView, kept in sixth, receives the signed difference b - a in case 4. multipleView
        // gets the ratio and inverseView gets the reverse percentage.
        this.sixth = percentView;
        this.fourth = multipleView;
        this.fifth = inverseView;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                ChemLogicToolView self = (ChemLogicToolView)this.contextRef;
                EditText moleInput = (EditText)this.first;
                TextView volumeInput = (TextView)this.second;
                EditText massInput = (EditText)this.third;
                EditText outputField = (EditText)this.sixth;
                EditText volumeInputField = (EditText)this.fourth;
                TextView outputView = (TextView)this.fifth;
                // A NaN formula mass means the formula could not be used. It is tested only after
                // the blank-field check, so the "leave one" message takes priority.
                double formulaMass = self.attachChemistryParsing(moleInput, volumeInput);
                EditText[] fields = new EditText[]{ massInput, outputField, volumeInputField };
                // The field order is mass, volume in mL, then concentration, and the index picks
                // the formula below. A negative result shows the "leave one" message instead.
                int missingIndex = ChemLogicToolView.findSingleBlank(fields);
                double n;
                if (missingIndex < 0) {
                    outputView.setText(R.string.tl_chem_leave_one_short);
                    return;
                }
                double m = NumberParser.parseValue(massInput);
                double vMl = NumberParser.parseValue(outputField);
                double c = NumberParser.parseValue(volumeInputField);
                if (Double.isNaN(formulaMass)) {
                    outputView.setText("–");
                    return;
                }
                // Only the fields other than the missing one must be positive. The blank field
                // parses to a value that is never read.
                if (!ChemLogicToolView.othersPositive(fields, missingIndex)) {
                    outputView.setText(R.string.tl_chem_positive);
                    return;
                }
                // Volume is entered in millilitres and converted to litres so concentration comes
                // out in mol/L. For example, 250 mL becomes 0.25 L.
                double vL = vMl / 1000.0;
                String answer;
                // Example with formula mass 58.44: concentration 0.5 and volume 200 mL give n =
                // 0.5 × 0.2 = 0.1 mol, so mass = 5.844 g. Reversed, mass 5.844 with 200 mL gives n
                // = 0.1 and c = 0.1 / 0.2 = 0.5 mol/L.
                if (missingIndex == 0) {
                    n = c * vL;
                    answer = self.getStringRes(R.string.tl_chem_solute_mass) + " = " + NumberParser.formatDigits(n * formulaMass, 5) + " g";
                } else if (missingIndex == 1) {
                    n = m / formulaMass;
                    answer = self.getStringRes(R.string.tl_chem_volume) + " = " + NumberParser.formatDigits(n / c * 1000.0, 5) + " mL";
                } else {
                    n = m / formulaMass;
                    answer = self.getStringRes(R.string.tl_chem_concentration) + " = " + NumberParser.formatDigits(n / vL, 5) + " mol/L";
                }
                // The amount in moles is added as a second line whichever field was solved.
                String text = StringFormatter.builderOf(answer, "\n").append(self.getStringRes(R.string.tl_chem_amount_mol)).append(" = ").append(NumberParser.formatDigits(n, 5)).append(" mol").toString();
                outputView.setText(text);
                return;
            }
            case 2: {
                // The index order is Vin, R1, R2, Vout, and the missing index selects which
                // rearrangement of Vout = Vin·R2/(R1+R2) to use.
                EditText[] edits = new EditText[]{ (EditText)this.first, (EditText)this.second, (EditText)this.third, (EditText)this.sixth };
                TextView currentView = (TextView)this.fourth;
                TextView resultView = (TextView)this.fifth;
                Context context = (Context)this.contextRef;
                int missing = ChemLogicToolView.findSingleBlank(edits);
                // The current line is cleared before any check, so an error path never leaves a
                // current from an earlier run on screen.
                currentView.setText("");
                if (missing < 0) {
                    resultView.setText(R.string.tl_chem_leave_one_short);
                    return;
                }
                double[] values = new double[4];
                for (int i = 0; i < 4; i++) {
                    double parsed = NumberParser.parseValue(edits[i]);
                    values[i] = parsed;
                    // The blank field is skipped here. Its parsed value sits in values until the
                    // solve below overwrites it.
                    if (i != missing && (Double.isNaN(parsed) || values[i] <= 0.0)) {
                        resultView.setText(R.string.tl_chem_positive);
                        return;
                    }
                }
                // Solving for R1 or R2 needs Vout below Vin. Otherwise R1 would come out zero or
                // negative, and R2's denominator Vin - Vout would be zero or negative.
                if ((missing == 1 || missing == 2) && values[3] >= values[0]) {
                    resultView.setText(R.string.tl_elec_vout_high);
                    return;
                }
                // Example: R1 = 1000, R2 = 2000, Vout = 8 gives Vin = 3000 × 8 / 2000 = 12.
                // Solving Vout from Vin = 12 gives 12 × 2000 / 3000 = 8.
                if (missing == 0) {
                    values[0] = (values[1] + values[2]) * values[3] / values[2];
                    resultView.setText("Vin = " + TextNumbers.formatUnit(values[0], "V"));
                } else if (missing == 1) {
                    values[1] = (values[0] - values[3]) * values[2] / values[3];
                    resultView.setText("R1 = " + TextNumbers.formatUnit(values[1], "Ω"));
                } else if (missing == 2) {
                    values[2] = values[1] * values[3] / (values[0] - values[3]);
                    resultView.setText("R2 = " + TextNumbers.formatUnit(values[2], "Ω"));
                } else {
                    values[3] = values[0] * values[2] / (values[1] + values[2]);
                    resultView.setText("Vout = " + TextNumbers.formatUnit(values[3], "V"));
                }
                // This reads values after the solve, so the just-computed entry feeds the current
                // Vin/(R1+R2). In the example, 12 / 3000 = 0.004 A.
                currentView.setText(context.getString(R.string.tl_elec_div_current, TextNumbers.formatUnit(values[0] / (values[1] + values[2]), "A")));
                return;
            }
            case 3: {
                // The amount field comes from contextRef because the first constructor stores its
                // View parameter there.
                EditText amountInput = (EditText)this.contextRef;
                EditText percentOffInput = (EditText)this.first;
                EditText addedPercentInput = (EditText)this.second;
                TextView savedView = (TextView)this.third;
                TextView reducedView = (TextView)this.sixth;
                TextView addedView = (TextView)this.fourth;
                TextView totalView = (TextView)this.fifth;
                double amount = CalculatorsView.parseInput(amountInput);
                double percentOff = CalculatorsView.parseInput(percentOffInput);
                double addedPercent = CalculatorsView.parseInput(addedPercentInput);
                // A blank percentage counts as 0, but a blank amount still shows dashes.
                if (Double.isNaN(addedPercent)) addedPercent = 0.0;
                if (Double.isNaN(percentOff)) percentOff = 0.0;
                // The percentage off is limited to 0 to 100 so the reduced price never goes
                // negative.
                if (Double.isNaN(amount) || amount < 0.0 || percentOff < 0.0 || percentOff > 100.0 || addedPercent < 0.0) {
                    CalculatorsView.showDashes(savedView, reducedView, addedView, totalView);
                    return;
                }
                // Example: amount 200 with 25 off gives reduced 150 and saved 50. Adding 10 gives
                // 15, for a total of 165.
                double reduced = (1.0 - percentOff / 100.0) * amount;
                double added = addedPercent * reduced / 100.0;
                savedView.setText(CalculatorsView.formatAmount(amount - reduced));
                reducedView.setText(CalculatorsView.formatAmount(reduced));
                addedView.setText(CalculatorsView.formatAmount(added));
                totalView.setText(CalculatorsView.formatAmount(reduced + added));
                return;
            }
            case 4: {
                EditText fromInput = (EditText)this.first;
                EditText toInput = (EditText)this.second;
                TextView changeView = (TextView)this.third;
                Context vvar = (Context)this.contextRef;
                TextView percentView = (TextView)this.sixth;
                TextView multipleView = (TextView)this.fourth;
                TextView inverseView = (TextView)this.fifth;
                double a = ParcelWriter.parseNumber(fromInput.getText());
                double b = ParcelWriter.parseNumber(toInput.getText());
                // The colour is reset on every run so a gain or loss colour from a previous result
                // does not carry over to fill-in, zero or no-change messages.
                changeView.setTextColor(vvar.getColor(R.color.tg_text_primary));
                if (Double.isNaN(a) || Double.isNaN(b)) {
                    changeView.setText(R.string.tl_percent_fill_in);
                    PercentTool.clearTexts(percentView, multipleView, inverseView);
                    return;
                }
                double diff = b - a;
                // The difference is written before the zero-start check, so it still shows when a
                // is 0.
                percentView.setText((diff > 0.0 ? "+" : "") + PercentTool.formatNumber(diff));
                if (a == 0.0) {
                    changeView.setText(R.string.tl_percent_zero_start);
                    PercentTool.clearTexts(multipleView, inverseView);
                    return;
                }
                // Dividing by |a| keeps the sign of the difference. For example, from -50 to -25
                // gives diff 25 and pct = 25 / 50 × 100 = +50, an increase.
                double pct = (diff / Math.abs(a)) * 100.0;
                // Results within 1e-9 of zero count as no change, which absorbs floating-point
                // rounding.
                if (Math.abs(pct) < 1.0E-9) {
                    changeView.setText(R.string.tl_percent_no_change);
                } else {
                    int key = diff > 0.0 ? R.string.tl_percent_increase : R.string.tl_percent_decrease;
                    changeView.setText(vvar.getString(key, PercentTool.formatPercent(Math.abs(pct))));
                    // gain / loss colours
                    int color = diff > 0.0 ? -13730510 : -3790808;
                    changeView.setTextColor(color);
                }
                // The ratio of b to a as a percentage. For example, from 50 to 75 gives 150.
                multipleView.setText(PercentTool.formatPercent((b / a) * 100.0));
                String reverseText = "–";
                // The reverse percentage is the change needed to go from b back to a, measured
                // against |b|. For example, from 50 to 75 gives (50 - 75) / 75 × 100 ≈ -33.33, and
                // a b of 0 leaves the dash.
                if (b != 0.0) {
                    double reversePct = ((a - b) / Math.abs(b)) * 100.0;
                    String rsign = reversePct > 0.0 ? "+" : "";
                    reverseText = new StringBuilder().append(rsign).append(PercentTool.formatPercent(reversePct)).toString();
                }
                inverseView.setText(reverseText);
                return;
            }
            default: {
                TextView modeLabelView = (TextView)this.contextRef;
                // The mode comes from a one-element array read on every run, so a value flipped
                // elsewhere in element 0 applies to the next run.
                boolean[] isMarkupRef = (boolean[])this.first;
                EditText baseInput = (EditText)this.second;
                EditText marginPctInput = (EditText)this.third;
                TextView revenueOut = (TextView)this.sixth;
                TextView costOut = (TextView)this.fourth;
                TextView sellOut = (TextView)this.fifth;
                modeLabelView.setText(isMarkupRef[0] ? R.string.tl_percent_remove_note : R.string.tl_percent_add_note);
                double base = ParcelWriter.parseNumber(baseInput.getText());
                double pct = ParcelWriter.parseNumber(marginPctInput.getText());
                // A pct at or below -100 is rejected because 1 + pct/100 would be zero or
                // negative, giving a division by zero or a negative cost.
                if (Double.isNaN(base) || Double.isNaN(pct) || pct <= -100.0) {
                    PercentTool.clearTexts(revenueOut, costOut, sellOut);
                    return;
                }
                double cost;
                double sell;
                // Example with base 120 and pct 20: when the flag is set, the base already
                // includes the percentage, so cost = 120 / 1.2 = 100 and sell = 120. Otherwise
                // cost = 120 and sell = 144.
                if (isMarkupRef[0]) {
                    cost = base / (pct / 100.0 + 1.0);
                    sell = base;
                } else {
                    cost = base;
                    sell = base * (pct / 100.0 + 1.0);
                }
                // revenueOut shows cost, costOut shows sell minus cost (20 or 24 in the example),
                // and sellOut shows sell.
                revenueOut.setText(PercentTool.formatFixed(cost));
                costOut.setText(PercentTool.formatFixed(sell - cost));
                sellOut.setText(PercentTool.formatFixed(sell));
            }
        }
    }
}
