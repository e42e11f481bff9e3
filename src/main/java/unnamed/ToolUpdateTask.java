/*
 * Runs one of five screen refreshes chosen by mode: an hourly air-quality/UV chart (0), an
 * Ohm's-law solver (1), a resistor colour-band decoder (2), and a price markup calculator (3). Any
 * other mode runs a boolean-expression minimiser that fills a K-map, a truth table and an
 * expression tree. Each constructor stores its views, arrays and context in the same nine generic
 * slots, and run casts them back by mode, so slot contents must match the casts in the chosen
 * branch. run reads only the stored references, so running it again refreshes from the current
 * inputs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ToolUpdateTask implements Runnable {
    /**
     * Selects the branch in run. Modes 0, 1 and 3 are fixed by their constructors, while the first
     * constructor takes the mode from its caller and serves mode 2 and the default logic branch.
     */
    public final byte mode;
    public final View first;
    public final View second;
    /**
     * Typed Object because some modes put a Context or a primitive array in these slots instead of
     * a view.
     */
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final View seventh;
    public final Object eighth;
    /**
     * Shared status line: chart caption, error prompt, band names, markup amount or parse error,
     * depending on mode.
     */
    public final TextView resultView;

    /**
     * General constructor. Its argument order differs from the field order (resultView comes
     * third), and the mode passed in decides how run casts every slot.
     */
    public ToolUpdateTask(BaseToolPanel first, View second, TextView resultView, Object third, TextView fourth, View fifth, TextView sixth, View seventh, View eighth, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.resultView = resultView;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    /**
     * Ohm's-law setup: the four edit texts hold voltage, current, resistance and power, and fifth
     * to eighth show the computed V, I, R and P.
     */
    public ToolUpdateTask(EditText first, EditText second, EditText third, EditText fourth, TextView resultView, TextView fifth, TextView sixth, TextView seventh, TextView eighth) {
        this.mode = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.resultView = resultView;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    /**
     * Chart setup: parameters map to fields out of order. The chart view goes to seventh, hour
     * stamps to eighth and the UV series to sixth, matching the casts in case 0.
     */
    public ToolUpdateTask(WeatherToolCard first, CheckboxFactory second, Context third, Runnable[] fourth, double[] fifth, HourlyBarChartView seventh, long[] eighth, double[] sixth, TextView resultView) {
        this.mode = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.sixth = sixth;
        this.resultView = resultView;
    }

    /**
     * Markup setup: the Context comes last but is stored in third, and third holds no edit text in
     * this mode.
     */
    public ToolUpdateTask(EditText first, EditText second, EditText fourth, TextView resultView, TextView fifth, TextView sixth, TextView seventh, TextView eighth, Context third) {
        this.mode = 3;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.resultView = resultView;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte mode = this.mode;
        TextView textView = this.resultView;
        Object eighth = this.eighth;
        View seventh = this.seventh;
        Object sixth = this.sixth;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        View second = this.second;
        View first = this.first;
        switch (mode) {
            case 0: {
                WeatherToolCard card = (WeatherToolCard) first;
                CheckboxFactory modeHost = (CheckboxFactory) second;
                Context context = (Context) third;
                Runnable[] onModeChanged = (Runnable[]) fourth;
                double[] aqiHourly = (double[]) fifth;
                HourlyBarChartView chartView = (HourlyBarChartView) seventh;
                long[] hours = (long[]) eighth;
                double[] uvHourly = (double[]) sixth;
                // The stored "air" preference picks the series. Both chips are rebuilt each run so
                // the highlighted one follows it, and each click runner carries its mode byte (0
                // for UV, 1 for air).
                boolean airMode = card.prefs.getBoolean("air", false);
                modeHost.removeAllViews();
                modeHost.addView(ParcelWriter.chip(context, context.getString(R.string.tl_air_uv_chart_uv), !airMode, new OnClickRunner(card, onModeChanged, (byte) 0)));
                modeHost.addView(ParcelWriter.chip(context, context.getString(R.string.tl_air_uv_chart_air), airMode, new OnClickRunner(card, onModeChanged, (byte) 1)));
                if (airMode) {
                    // The axis top is at least 100 and is rounded up to a multiple of 50: a peak
                    // of 137 gives ceil(2.74) × 50 = 150. NaN readings count as 0 only for this
                    // peak, and the array itself is passed on unchanged.
                    double max = 100.0d;
                    for (double reading : aqiHourly) {
                        if (Double.isNaN(reading)) {
                            reading = 0.0d;
                        }
                        max = Math.max(max, reading);
                    }
                    chartView.setData(hours, aqiHourly, Math.ceil(max / 50.0d) * 50.0d, new ColorScale((byte) 20), new ColorScale((byte) 21));
                } else {
                    // The UV axis top is at least 8 and is rounded up to an even number: a peak of
                    // 9.3 gives ceil(4.65) × 2 = 10.
                    double max2 = 8.0d;
                    for (double reading : uvHourly) {
                        if (Double.isNaN(reading)) {
                            reading = 0.0d;
                        }
                        max2 = Math.max(max2, reading);
                    }
                    chartView.setData(hours, uvHourly, Math.ceil(max2 / 2.0d) * 2.0d, new ColorScale((byte) 18), new ColorScale((byte) 19));
                }
                // A new listener is built on each run, so it captures the current airMode and both
                // series.
                ChartTouchListener listener = new ChartTouchListener(card, textView, context, hours, airMode, aqiHourly, uvHourly);
                chartView.pickListener = listener;
                // Selection resets to the first hour, and the caption shows that hour's value.
                // hours therefore needs at least one entry, or hours[0] throws.
                chartView.selectedIndex = 0;
                chartView.invalidate();
                textView.setText(context.getString(R.string.tl_air_uv_at_hour, card.formatTimeLabel(hours[0]),
                        airMode ? context.getString(R.string.tl_air_uv_chart_air) + " " + WeatherToolCard.formatValue(aqiHourly[0], "")
                        : context.getString(R.string.tl_air_uv_chart_uv) + " " + WeatherToolCard.formatValue(uvHourly[0], "")));
                return;
            }
            case 1: {
                EditText[] numberInputs = {(EditText) first, (EditText) second, (EditText) third, (EditText) fourth};
                TextView tvV = (TextView) fifth;
                TextView tvI = (TextView) sixth;
                TextView tvR = (TextView) seventh;
                TextView tvP = (TextView) eighth;
                // Slots are V, I, R and P in that order. Only non-blank inputs are counted, and a
                // filled input that parses to NaN or to zero or less is flagged.
                double[] values = new double[4];
                int providedCount = 0;
                boolean hasNonPositive = false;
                for (int i = 0; i < 4; i++) {
                    values[i] = NumberParser.parseValue(numberInputs[i]);
                    if (!NumberParser.isBlank(numberInputs[i])) {
                        providedCount++;
                        if (Double.isNaN(values[i]) || values[i] <= 0.0d) {
                            hasNonPositive = true;
                        }
                    }
                }
                // Results start as NaN, so after either error prompt all four result fields are
                // formatted from NaN.
                textView.setText("");
                double voltageV = Double.NaN;
                double currentA = Double.NaN;
                double resistanceR = Double.NaN;
                double powerP = Double.NaN;
                // Exactly two values are needed; with one, three or four filled, the prompt is
                // shown instead.
                if (providedCount != 2) {
                    textView.setText(R.string.tl_elec_fill_two);
                } else if (hasNonPositive) {
                    textView.setText(R.string.tl_chem_positive);
                } else {
                    // The given pair is found from which values are NaN, so blank inputs are taken
                    // to parse to NaN. Each later branch relies on the earlier ones: reaching
                    // !vNaN alone means V pairs with P, and reaching the final else means R and P.
                    boolean vNaN = Double.isNaN(values[0]);
                    boolean iNaN = Double.isNaN(values[1]);
                    boolean rNaN = Double.isNaN(values[2]);
                    if (!vNaN && !iNaN) {
                        voltageV = values[0];
                        currentA = values[1];
                    } else if (!vNaN && !rNaN) {
                        voltageV = values[0];
                        // With V and R given, 12 V over 4 Ω gives I = 3 A, and the lines below
                        // then give R = 4 Ω and P = 36 W.
                        currentA = voltageV / values[2];
                    } else if (!vNaN) {
                        voltageV = values[0];
                        currentA = values[3] / voltageV;
                    } else if (!iNaN && !rNaN) {
                        currentA = values[1];
                        voltageV = values[2] * currentA;
                    } else if (!iNaN) {
                        currentA = values[1];
                        voltageV = values[3] / currentA;
                    } else {
                        // Only resistance and power are known
                        double power = values[3];
                        double resistance = values[2];
                        // From P = V²/R and P = I²R: 2 W across 8 Ω gives V = √16 = 4 V and I =
                        // √0.25 = 0.5 A.
                        voltageV = Math.sqrt(power * resistance);
                        currentA = Math.sqrt(power / resistance);
                    }
                    resistanceR = voltageV / currentA;
                    powerP = voltageV * currentA;
                }
                tvV.setText(TextNumbers.formatUnit(voltageV, "V"));
                tvI.setText(TextNumbers.formatUnit(currentA, "A"));
                tvR.setText(TextNumbers.formatUnit(resistanceR, "Ω"));
                tvP.setText(TextNumbers.formatUnit(powerP, "W"));
                return;
            }
            case 2: {
                ElectronicsTool tool = (ElectronicsTool) first;
                ResistorBandView bandView = (ResistorBandView) second;
                TextView tvResistance = (TextView) third;
                TextView tvTolerance = (TextView) fourth;
                TextView tvCode = (TextView) fifth;
                TextView tvE12 = (TextView) sixth;
                TextView tvE24 = (TextView) seventh;
                EditText resistorBox = (EditText) eighth;
                // The view gets a copy, so later changes to tool.resistorBands don't reach it
                // until the next run.
                bandView.bandValues = tool.resistorBands.clone();
                bandView.invalidate();
                StringBuilder bandNames = new StringBuilder();
                for (int band : tool.resistorBands) {
                    if (bandNames.length() > 0) {
                        bandNames.append(" · ");
                    }
                    bandNames.append(tool.text(ElectronicsTool.bandColorNames[band]));
                }
                textView.setText(bandNames);
                double resistanceValue = ElectronicsTool.fromResistorBands(tool.resistorBands);
                // The tolerance band is index 3 for four bands and index 4 otherwise. Its value is
                // looked up in ElectronicsTool.bandMultipliers and used as a percent.
                double tolerancePercent = ElectronicsTool.bandMultipliers[tool.resistorBands[tool.resistorBands.length == 4 ? 3 : 4]];
                tvResistance.setText(TextNumbers.formatUnit(resistanceValue, "Ω") + "  ±" + NumberParser.formatDigits(tolerancePercent, 3) + " %");
                // The range is value × (1 ∓ tolerance): 4700 Ω at 5 % shows 4465 Ω – 4935 Ω.
                double toleranceFraction = tolerancePercent / 100.0d;
                tvTolerance.setText(TextNumbers.formatUnit((1.0d - toleranceFraction) * resistanceValue, "Ω") + " – " + TextNumbers.formatUnit((toleranceFraction + 1.0d) * resistanceValue, "Ω"));
                ((View) tvCode.getParent()).setVisibility(tool.resistorBands.length == 6 ? 0 : 8);
                // The tempco row's parent is visible (0) only for six bands and gone (8)
                // otherwise. Its text is set only then, from band index 5.
                if (tool.resistorBands.length == 6) {
                    tvCode.setText(ElectronicsTool.bandTempcos[tool.resistorBands[5]] + " ppm/K");
                }
                // tvE12 receives the nearest value from e6Values, and tvE24 the nearest from
                // e24Values.
                tvE12.setText(TextNumbers.formatUnit(ElectronicsTool.nearestSeriesValue(resistanceValue, ElectronicsTool.e6Values), "Ω"));
                tvE24.setText(TextNumbers.formatUnit(ElectronicsTool.nearestSeriesValue(resistanceValue, ElectronicsTool.e24Values), "Ω"));
                // suppressed is raised around setText so code that checks it can tell this write
                // came from here. If the flag is already raised, the box keeps its text.
                if (!tool.suppressed) {
                    tool.suppressed = true;
                    String plain;
                    // Shortest text form: multiples of 100 kΩ from 1 MΩ up get an M suffix (4 700
                    // 000 → 4.7M), and multiples of 100 Ω from 1 kΩ up get k (4700 → 4.7k).
                    // Anything else stays plain (1550 → 1550, 47.5 → 47.5).
                    if (resistanceValue >= 1000000.0d && resistanceValue % 100000.0d == 0.0d) {
                        // toPlainString after stripTrailingZeros avoids exponent form, so 10 000 Ω
                        // becomes 10k rather than 1E+1k.
                        BigDecimal decimal = BigDecimal.valueOf(resistanceValue / 1000000.0d);
                        plain = (decimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimal.stripTrailingZeros()).toPlainString() + "M";
                    } else if (resistanceValue >= 1000.0d && resistanceValue % 100.0d == 0.0d) {
                        BigDecimal decimal = BigDecimal.valueOf(resistanceValue / 1000.0d);
                        plain = (decimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimal.stripTrailingZeros()).toPlainString() + "k";
                    } else {
                        // Only this branch can see zero. Zero is swapped for a scale-0 zero so it
                        // prints as 0.
                        BigDecimal decimal = BigDecimal.valueOf(resistanceValue);
                        plain = (decimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimal.stripTrailingZeros()).toPlainString();
                    }
                    resistorBox.setText(plain);
                    tool.suppressed = false;
                }
                return;
            }
            case 3: {
                EditText etPrice = (EditText) first;
                EditText etQty = (EditText) second;
                EditText etTarget = (EditText) fourth;
                TextView tvBase = (TextView) fifth;
                TextView tvMarkup2 = (TextView) sixth;
                TextView tvPerUnit = (TextView) seventh;
                TextView tvSellRounded = (TextView) eighth;
                Context context = (Context) third;
                // Reads price, quantity and target units; quantity is used as a percentage of the
                // price.
                double price = CalculatorsView.parseInput(etPrice);
                double qty = CalculatorsView.parseInput(etQty);
                double target = CalculatorsView.parseInput(etTarget);
                // The unit count is the whole part of the target and at least 1: blank, NaN or
                // below 1 gives 1, and 3.7 gives 3.
                double unitCount = (Double.isNaN(target) || target < 1.0d) ? 1.0d : Math.floor(target);
                // A negative or unparsable price or quantity sets all five outputs to dashes. An
                // unusable target only falls back to 1.
                if (Double.isNaN(price) || price < 0.0d || Double.isNaN(qty) || qty < 0.0d) {
                    CalculatorsView.showDashes(textView, tvBase, tvMarkup2, tvPerUnit, tvSellRounded);
                    return;
                }
                // Worked example: price 200 and quantity 15 give markup 30 and base 230. With 4
                // units that is 57.5 each, with 7.5 markup per unit.
                double gross = qty * price;
                double markup = gross / 100.0d;
                textView.setText(CalculatorsView.formatAmount(markup));
                double base = price + markup;
                tvBase.setText(CalculatorsView.formatAmount(base));
                double markupAfter = base / unitCount;
                tvMarkup2.setText(CalculatorsView.formatAmount(markupAfter));
                tvPerUnit.setText(CalculatorsView.formatAmount(markup / unitCount));
                // The tiny offset keeps float noise just above a whole number from rounding up, so
                // 58.0000000001 stays 58. 57.5 still rounds to 58, for a total of 58 × 4 = 232.
                double rounded = Math.ceil(markupAfter - 1.0E-9d);
                tvSellRounded.setText(context.getString(R.string.tl_calcs_rounded_value, CalculatorsView.formatAmount(rounded), CalculatorsView.formatAmount(rounded * unitCount)));
                return;
            }
            default: {
                ChemLogicToolView logicHost = (ChemLogicToolView) first;
                EditText exprInput = (EditText) second;
                Context context = (Context) third;
                TextView equationView = (TextView) fourth;
                BitGridView grid = (BitGridView) fifth;
                TextView kmapHintView = (TextView) sixth;
                LinearLayout truthRows = (LinearLayout) seventh;
                TreeDiagramView decisionTree = (TreeDiagramView) eighth;
                // The expression is saved under "expr" before parsing, so invalid input is stored
                // too.
                String query = exprInput.getText().toString();
                StringFormatter.putString(logicHost.prefs, "expr", query);
                TypedHolder ast;
                NodeSpec root;
                ArrayList variables;
                try {
                    ast = TypedHolder.parseExpression(query);
                    root = (NodeSpec) ast.primary;
                    variables = (ArrayList) ast.secondary;
                    textView.setText("");
                } catch (LogicParseException e) {
                    textView.setText(context.getString(e.messageRes, new Object[]{e.formatArg}));
                    equationView.setText("–");
                    return;
                }
                // There is one row per input combination (3 variables give 8 rows). Within a row
                // number the first variable is the highest bit, matching the truth table below.
                int rows = 1 << variables.size();
                boolean[] outputs = new boolean[rows];
                for (int row = 0; row < rows; row++) {
                    outputs[row] = ast.evaluate(root, row);
                }
                ArrayList minterms = new ArrayList();
                for (int row = 0; row < rows; row++) {
                    if (outputs[row]) {
                        minterms.add(Integer.valueOf(row));
                    }
                }
                // Implicants hold a value and a mask whose set bits are don't-care positions. Each
                // minterm starts fully specified, with mask 0.
                ArrayList terms = new ArrayList();
                if (!minterms.isEmpty()) {
                    ArrayList current = new ArrayList();
                    for (Object minterm : minterms) {
                        current.add(new Implicant((Integer) minterm, 0));
                    }
                    // Repeatedly merge implicants differing in one bit; unmerged ones are prime
                    ArrayList primes = new ArrayList();
                    while (!current.isEmpty()) {
                        ArrayList next = new ArrayList();
                        boolean[] mergedFlags = new boolean[current.size()];
                        int ii = 0;
                        while (ii < current.size()) {
                            int jj = ii + 1;
                            while (jj < current.size()) {
                                Implicant firstTerm = (Implicant) current.get(ii);
                                Implicant secondTerm = (Implicant) current.get(jj);
                                // Only terms with the same mask can merge, and only if their cared
                                // bits differ in exactly one place: 0101 and 0111 differ in 0010
                                // and merge to value 0101, mask 0010.
                                if (firstTerm.mask == secondTerm.mask) {
                                    int diff = (firstTerm.value ^ secondTerm.value) & (~firstTerm.mask);
                                    if (Integer.bitCount(diff) == 1) {
                                        mergedFlags[ii] = true;
                                        mergedFlags[jj] = true;
                                        Implicant merged = new Implicant(firstTerm.value & (~diff), diff | firstTerm.mask);
                                        if (!next.contains(merged)) {
                                            next.add(merged);
                                        }
                                    }
                                }
                                jj++;
                            }
                            ii++;
                        }
                        // The loop ends when a round yields no merges, which leaves next empty.
                        // Duplicates are skipped in both next and primes.
                        for (int k = 0; k < current.size(); k++) {
                            if (!mergedFlags[k] && !primes.contains(current.get(k))) {
                                primes.add(current.get(k));
                            }
                        }
                        current = next;
                    }
                    // A prime that is the only one covering some minterm is essential
                    ArrayList uncovered = new ArrayList(minterms);
                    for (Object minterm : minterms) {
                        int value = (Integer) minterm;
                        int coverCount = 0;
                        Implicant cover = null;
                        for (Object prime : primes) {
                            Implicant implicant = (Implicant) prime;
                            int care = ~implicant.mask;
                            // A minterm is covered when it matches the prime on every cared bit.
                            if ((value & care) == (implicant.value & care)) {
                                coverCount++;
                                cover = implicant;
                            }
                        }
                        if (coverCount == 1 && !terms.contains(cover)) {
                            terms.add(cover);
                        }
                    }
                    // Minterms covered by an essential prime are dropped. Walking backwards keeps
                    // remove(m) from shifting entries still to be checked.
                    for (int m = uncovered.size() - 1; m >= 0; m--) {
                        for (Object term : terms) {
                            Implicant implicant = (Implicant) term;
                            int value = (Integer) uncovered.get(m);
                            int care = ~implicant.mask;
                            if ((value & care) == (care & implicant.value)) {
                                uncovered.remove(m);
                                break;
                            }
                        }
                    }
                    ArrayList remaining = new ArrayList(primes);
                    remaining.removeAll(terms);
                    // Cover what is left with the smallest number of remaining primes
                    if (!uncovered.isEmpty()) {
                        List extraCover = null;
                        // Sizes 1, 2 and so on are tried in turn, stopping at the first that
                        // returns a cover. If none does, only the essential primes remain.
                        for (int count = 1; count <= remaining.size() && extraCover == null; count++) {
                            extraCover = TypedHolder.findMinimalCover(remaining, uncovered, count, 0, new ArrayList(), variables.size());
                        }
                        if (extraCover != null) {
                            terms.addAll(extraCover);
                        }
                    }
                    Collections.sort(terms, new ImplicantComparator(variables.size(), (byte) 0));
                }
                // No minterms leaves terms empty, which prints Q = 0.
                StringBuilder sb = new StringBuilder("Q = ");
                StringBuilder builder = new StringBuilder();
                if (terms.isEmpty()) {
                    sb.append("0");
                } else {
                    for (Object nextTerm : terms) {
                        Implicant term = (Implicant) nextTerm;
                        if (builder.length() > 0) {
                            builder.append(" + ");
                        }
                        StringBuilder termBuilder = new StringBuilder();
                        // Each cared bit becomes a literal, with the first variable on the highest
                        // bit, negated with ¬ when the bit is 0. With A, B, C, value 100 and mask
                        // 001 give A·¬B.
                        for (int vi = 0; vi < variables.size(); vi++) {
                            int bit = 1 << ((variables.size() - 1) - vi);
                            if ((term.mask & bit) != bit) {
                                if (termBuilder.length() > 0) {
                                    termBuilder.append('·');
                                }
                                if ((term.value & bit) == 0) {
                                    termBuilder.append('¬');
                                }
                                termBuilder.append(variables.get(vi));
                            }
                        }
                        // A term with no literals means the expression is always true
                        if (termBuilder.length() == 0) {
                            builder = new StringBuilder("1");
                            break;
                        }
                        builder.append((CharSequence) termBuilder);
                    }
                    sb.append(builder.toString());
                }
                equationView.setText(sb.toString());
                // The K-map is shown only for 2 to 4 variables. Rows take n/2 bits and columns the
                // rest, so 3 variables give a 2-row by 4-column grid.
                boolean kmapOk = variables.size() >= 2 && variables.size() <= 4;
                grid.setVisibility(kmapOk ? 0 : 8);
                if (kmapOk) {
                    grid.bitStates = outputs;
                    grid.groups = terms;
                    grid.items = variables;
                    int totalVars = variables.size();
                    int rowBits = totalVars / 2;
                    grid.rowBits = rowBits;
                    grid.columnBits = totalVars - rowBits;
                    grid.requestLayout();
                    grid.invalidate();
                    kmapHintView.setText(R.string.tl_logic_kmap_note);
                } else {
                    kmapHintView.setText(R.string.tl_logic_kmap_none);
                }
                // The truth table is rebuilt from a header of variable names (the list holds
                // Characters) plus Q. One row per combination follows, with bits printed first
                // variable first.
                truthRows.removeAllViews();
                LinearLayout header = new LinearLayout(logicHost.getContext());
                for (Object variable : variables) {
                    header.addView(logicHost.makeCell(String.valueOf(((Character) variable).charValue()), true, false));
                }
                header.addView(logicHost.makeCell("Q", true, true));
                truthRows.addView(header);
                for (int row = 0; row < rows; row++) {
                    LinearLayout tableRow = new LinearLayout(logicHost.getContext());
                    for (int j = 0; j < variables.size(); j++) {
                        tableRow.addView(logicHost.makeCell(String.valueOf((row >> ((variables.size() - 1) - j)) & 1), false, false));
                    }
                    boolean out = outputs[row];
                    tableRow.addView(logicHost.makeCell(out ? "1" : "0", out, true));
                    // Odd rows get a rounded background to band the table.
                    if (row % 2 == 1) {
                        tableRow.setBackground(ThemeUtils.cellBackground(logicHost.dp(6.0f), logicHost.getContext()));
                    }
                    truthRows.addView(tableRow);
                }
                // Tree state is reset and rebuilt from the parsed root. assignPositions gets a
                // one-element array starting at 0, which it can update in place.
                decisionTree.mode = -1;
                decisionTree.leafCount = 0;
                decisionTree.rootNode = TreeDiagramView.buildTree(root);
                decisionTree.depth = TreeDiagramView.computeDepth(decisionTree.rootNode);
                decisionTree.assignPositions(decisionTree.rootNode, new float[]{0.0f});
                decisionTree.requestLayout();
                decisionTree.invalidate();
                return;
            }
        }
    }
}
