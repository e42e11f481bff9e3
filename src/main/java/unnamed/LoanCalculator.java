/*
 * Each instance serves one of two calculators, chosen by its constructor, and recomputes every
 * output from the current field text whenever it is run. Loan inputs go through
 * CalculatorsView.parseInput and circuit inputs through parseSi. Invalid or missing input shows
 * dashes instead of results.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Two calculators. The loan (kind 0): the monthly payment of an annuity loan, P r / (1 - (1 + r)^-n)
 * with r the yearly rate / 12, the interest and total paid, and the schedule by year or by month
 * in the four columns (period, principal, interest, balance). The AC circuit (kind 1): the
 * reactances Xc = 1 / (2 pi f C) and XL = 2 pi f L, the resonance 1 / (2 pi sqrt(L C)), and for R and
 * C the time constant tau, 5 tau and the cut-off 1 / (2 pi R C). Inputs take SI prefixes (1k, 100n).
 */
public final class LoanCalculator implements Runnable {
    public final byte kind;
    /**
     * Order matters: loan runs read amount, rate, years and months at 0 to 3; circuit runs read
     * frequency, capacitance, inductance, resistance and RC capacitance at 0 to 4.
     */
    public final EditText[] inputs;
    public final TextView[] outputs;
    public final TextView error;
    public final TextView[] columns;
    /**
     * One-element array read on every run, so the yearly or monthly schedule choice can change
     * between runs.
     */
    public final boolean[] yearly;
    public final Context context;

    public LoanCalculator(EditText amount, EditText rate, EditText years, EditText months, TextView error,
                          TextView[] columns, TextView monthly, TextView interest, TextView total,
                          boolean[] yearly, Context context) {
        this.kind = 0;
        this.inputs = new EditText[]{amount, rate, years, months};
        this.outputs = new TextView[]{monthly, interest, total};
        this.error = error;
        this.columns = columns;
        this.yearly = yearly;
        this.context = context;
    }

    public LoanCalculator(EditText frequency, EditText capacitance, EditText inductance, TextView xc, TextView xl,
                          TextView resonance, EditText resistance, EditText rcCapacitance, TextView tau,
                          TextView fiveTau, TextView cutoff) {
        this.kind = 1;
        this.inputs = new EditText[]{frequency, capacitance, inductance, resistance, rcCapacitance};
        this.outputs = new TextView[]{xc, xl, resonance, tau, fiveTau, cutoff};
        this.error = null;
        this.columns = null;
        this.yearly = null;
        this.context = null;
    }

    @Override
    public void run() {
        if (kind == 0) {
            runLoan();
        } else {
            runCircuit();
        }
    }

    private void runLoan() {
        double principal = CalculatorsView.parseInput(inputs[0]);
        double yearlyRate = CalculatorsView.parseInput(inputs[1]);
        double years = CalculatorsView.parseInput(inputs[2]);
        double months = CalculatorsView.parseInput(inputs[3]);
        // NaN years or months count as zero; 2.5 years and 3 months give 30 + 3 = 33 payments.
        int n = (int) Math.round((Double.isNaN(years) ? 0 : years) * 12 + (Double.isNaN(months) ? 0 : months));
        // The negated test also rejects a NaN principal; terms over 1200 months (100 years) are
        // refused.
        if (!(principal > 0) || Double.isNaN(yearlyRate) || yearlyRate < 0 || n <= 0 || n > 1200) {
            CalculatorsView.showDashes(outputs);
            for (TextView column : columns) column.setText("");
            error.setVisibility(View.GONE);
            return;
        }
        error.setVisibility(View.GONE);
        // The rate is a yearly percentage: 6 gives r = 0.005 per month.
        double r = yearlyRate / 100.0 / 12.0;
        // With r = 0 the annuity formula would be 0 / 0, so the principal is split evenly: 1200
        // over 12 months is 100 a month.
        double payment = r == 0 ? principal / n : principal * r / (1 - Math.pow(1 + r, -n));
        outputs[0].setText(CalculatorsView.formatAmount(payment));
        outputs[1].setText(CalculatorsView.formatAmount(payment * n - principal));
        outputs[2].setText(CalculatorsView.formatAmount(payment * n));
        StringBuilder[] text = {new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};
        double balance = principal;
        double periodPrincipal = 0, periodInterest = 0;
        for (int month = 1; month <= n; month++) {
            double interest = balance * r;
            // Capping at the balance keeps the last repayment from overshooting what is still
            // owed.
            double repaid = Math.min(balance, payment - interest);
            balance -= repaid;
            periodPrincipal += repaid;
            periodInterest += interest;
            // Monthly mode closes every month; yearly mode closes at each twelfth month and at the
            // last, so 30 months give years 1, 2 and 3, the last covering 6 months.
            boolean periodEnds = !yearly[0] || month % 12 == 0 || month == n;
            if (periodEnds) {
                // Ceiling of month / 12: month 30 gives 41 / 12 = 3.
                int period = yearly[0] ? (month + 11) / 12 : month;
                append(text[0], String.format(Locale.getDefault(), "%d", period));
                append(text[1], CalculatorsView.formatAmount(periodPrincipal));
                append(text[2], CalculatorsView.formatAmount(periodInterest));
                // Hides a tiny negative balance left by floating-point error.
                append(text[3], CalculatorsView.formatAmount(Math.max(0, balance)));
                periodPrincipal = 0;
                periodInterest = 0;
            }
        }
        for (int i = 0; i < 4; i++) {
            columns[i].setText(text[i]);
        }
    }

    /**
     * Puts a newline before each line after the first, so the four columns line up row by row.
     */
    private static void append(StringBuilder column, String line) {
        if (column.length() > 0) column.append('\n');
        column.append(line);
    }

    private void runCircuit() {
        double f = parseSi(inputs[0]), c = parseSi(inputs[1]), l = parseSi(inputs[2]);
        double rr = parseSi(inputs[3]), c2 = parseSi(inputs[4]);
        double twoPi = 2 * Math.PI;
        // Each result needs only its own inputs positive; otherwise an en dash shows. For f = 50
        // and C = 10µ, Xc = 1 / (2π × 50 × 0.00001) ≈ 318.3 Ω.
        outputs[0].setText(f > 0 && c > 0 ? formatSi(1 / (twoPi * f * c), "\u03a9") : "\u2013");
        outputs[1].setText(f > 0 && l > 0 ? formatSi(twoPi * f * l, "\u03a9") : "\u2013");
        outputs[2].setText(l > 0 && c > 0 ? formatSi(1 / (twoPi * Math.sqrt(l * c)), "Hz") : "\u2013");
        boolean rc = rr > 0 && c2 > 0;
        // Tau is R times C: 1k and 100n give 0.0001 s, shown as about 100 µs.
        outputs[3].setText(rc ? formatSi(rr * c2, "s") : "\u2013");
        outputs[4].setText(rc ? formatSi(5 * rr * c2, "s") : "\u2013");
        outputs[5].setText(rc ? formatSi(1 / (twoPi * rr * c2), "Hz") : "\u2013");
    }

    /**
     * Indexes match EXPONENTS; both u and the micro sign mean -6.
     */
    public static final String PREFIXES = "pnu\u00b5mkMG";
    public static final int[] EXPONENTS = {-12, -9, -6, -6, -3, 3, 6, 9};

    /** A positive value with an optional SI prefix at its end ("4.7k", "100n", "10\u00b5"); NaN otherwise. */
    public static double parseSi(EditText field) {
        // A decimal comma becomes a point so it parses.
        String s = field.getText().toString().trim().replace(',', '.');
        if (s.isEmpty()) return Double.NaN;
        double scale = 1;
        // Only the last character is checked, and case matters: m is milli, M is mega. 4.7k
        // becomes 4.7 × 1000 = 4700.
        int p = PREFIXES.indexOf(s.charAt(s.length() - 1));
        if (p >= 0) {
            scale = Math.pow(10, EXPONENTS[p]);
            s = s.substring(0, s.length() - 1);
        }
        try {
            double v = Double.parseDouble(s) * scale;
            // Zero, negatives and NaN become NaN so callers treat the field as empty.
            return v > 0 ? v : Double.NaN;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The value with the SI prefix that leaves 1 to 999 before it, four significant digits. */
    public static String formatSi(double value, String unit) {
        String[] names = {"p", "n", "\u00b5", "m", "", "k", "M", "G"};
        int[] exps = {-12, -9, -6, -3, 0, 3, 6, 9};
        // Starts unprefixed, steps up while the value reaches the next power, then down while
        // below the current one: 0.00047 stops at µ and prints as 470. Values past either end keep
        // p or G.
        int i = 4;
        while (i < exps.length - 1 && Math.abs(value) >= Math.pow(10, exps[i + 1])) i++;
        while (i > 0 && Math.abs(value) < Math.pow(10, exps[i])) i--;
        return NumberParser.formatDigits(value / Math.pow(10, exps[i]), 4) + " " + names[i] + unit;
    }
}
