/*
 * Runs a five-tab number panel: base conversion with a two's-complement and bitwise view, GCD and
 * LCM of a list, a background prime check, exact fraction arithmetic, and three percent
 * calculators. The constructor builds every tab, binds inputs to stored preferences, attaches
 * text-change callbacks, runs each update once, and then shows the saved tab. Base edits store the
 * parsed number in value, which updateSigned reads; bitWidth drives both the signed view and the
 * bitwise NOT mask. Each prime check cancels the previous Future, increments taskGeneration and
 * passes the new generation to the submitted task along with n; factorInto does the static
 * factoring work and stops when the thread is interrupted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.math.BigInteger;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberTools extends BaseToolPanel {

    /**
     * Caps the length of a base field, a bitwise operand after its radix prefix, and each GCD
     * token; the same number appears in the "too big" message.
     */
    private static final int MAX_INPUT_LENGTH = 400;
    /**
     * Compared with the normalized prime input, so a leading minus sign counts toward the 60.
     */
    private static final int MAX_PRIME_DECIMAL_DIGITS = 60;

    /**
     * Lower bound for the prime check and the divisor taken directly when factorInto meets an even
     * number.
     */
    public static final BigInteger TWO = BigInteger.valueOf(2L);
    /** Numbers at or below this have no smaller prime, so no previous prime is searched. */
    public static final BigInteger PREVIOUS_PRIME_MIN = TWO;

    /**
     * Matches a whole part, whitespace, then a fraction, for example "1 1/2" with groups 1, 1 and
     * 2; it is tried first in parseFraction.
     */
    public static final Pattern MIXED_FRACTION_PATTERN =
            Pattern.compile("(\\d+)\\s+(\\d+)\\s*/\\s*(\\d+)");
    public static final Pattern FRACTION_PATTERN =
            Pattern.compile("(\\d+)\\s*/\\s*(\\d+)");
    /**
     * Accepts digits with an optional dot or comma part that must have at least one digit, so
     * "3,25" and ".5" match but "5." does not.
     */
    public static final Pattern DECIMAL_PATTERN =
            Pattern.compile("(\\d*)(?:[.,](\\d+))?");

    /**
     * Indexed in step with BASES: 0 binary, 1 octal, 2 decimal, 3 hex.
     */
    public final EditText[] baseInputs = new EditText[4];
    public final TextView baseError;
    public static final int[] BASES = {2, 8, 10, 16};
    /**
     * The last number parsed from a base field, or null when that field was empty or held only
     * "-".
     */
    public BigInteger value;
    /**
     * True while onBaseEdited rewrites the other base fields, so any re-entry into onBaseEdited
     * during those writes returns at once instead of parsing half-updated text.
     */
    public boolean updating;

    public static final int[] BIT_WIDTHS = {8, 16, 32};
    /**
     * One of BIT_WIDTHS; sets the accepted range in updateSigned and the mask for NOT in
     * updateBitwise.
     */
    public int bitWidth;
    public final LinearLayout signedRow;

    public final EditText bitwiseA;
    public final EditText bitwiseB;
    public final LinearLayout bitwiseRow;

    public final EditText gcdInput;
    public final TextView gcdError;
    public final LinearLayout gcdRow;

    public final EditText primeInput;
    public final TextView primeStatus;
    public final LinearLayout primeRow;
    /**
     * The prime-check task now running, or null; it is cancelled with interruption before each new
     * check and on pause.
     */
    public Future pendingTask;
    /**
     * Incremented on every start of a prime check and on every pause that cancels a task; the
     * value current at submission is handed to that task.
     */
    public int taskGeneration;

    public final EditText fractionA;
    public final EditText fractionB;
    public final TextView fractionError;
    public final LinearLayout fractionRow;
    /**
     * Index 0 to 3 for +, −, ×, ÷; it selects both the switch branch in updateFractions and the
     * symbol shown.
     */
    public int operation;

    /**
     * Three pairs laid out as x at index 2i and y at index 2i+1 for calculator i.
     */
    public final EditText[] percentInputs = new EditText[6];
    public final TextView[] percentResults = new TextView[3];

    /**
     * One container per tab, in the same order as the tab bar labels; selectTab keeps exactly one
     * visible.
     */
    public final LinearLayout[] tabs = new LinearLayout[5];

    public NumberTools(ToolActivity act) {
        super(act);

        ScrollView scroll = new ScrollView(act);
        LinearLayout root = LayoutFactory.linearLayout(act, LinearLayout.VERTICAL);
        root.setPadding(dp(16.0F), dp(4.0F), dp(16.0F), dp(24.0F));
        scroll.addView(root);
        addView(scroll);

        // The tab index and fraction operation are read as stored, while the bit width index is
        // clamped to 0..2 with default 0, so a fresh install starts at 8 bits.
        SharedPreferences prefs = act.getSharedPreferences("tools_studyb", Context.MODE_PRIVATE);
        int tab = prefs.getInt("num_tab", 0);
        bitWidth = BIT_WIDTHS[PrefsHelper.getClampedInt(
                prefs, "num_bits", 0, BIT_WIDTHS.length - 1, 0)];
        operation = prefs.getInt("num_op", 0);

        // Each tab bar gets an OptionListener with its own byte tag: 0 here for tabs, 1 for bit
        // width, 2 for the fraction operation.
        root.addView(CalcViews.createTabBar(act,
                CalcViews.getTexts(act, R.string.tl_numbers_tab_bases,
                        R.string.tl_numbers_tab_gcd,  R.string.tl_numbers_tab_primes,
                        R.string.tl_numbers_tab_fractions, R.string.tl_numbers_tab_percent),
                tab, new OptionListener(this, (byte)0)));
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new LinearLayout(act);
            tabs[i].setOrientation(LinearLayout.VERTICAL);
            root.addView(tabs[i]);
        }

        LinearLayout row = ParcelWriter.createRow(act);
        tabs[0].addView(row);
        int[] baseLabels = {R.string.tl_numbers_bin, R.string.tl_numbers_oct,
                R.string.tl_numbers_dec, R.string.tl_numbers_hex};
        // The hex field takes text with capitals and no suggestions because its digits include A
        // to F; the other three take signed numbers.
        for (int i = 0; i < 4; i++)
            baseInputs[i] = CalcViews.addLabeledEditText(
                    row, act.getText(baseLabels[i]),
                    i == 3 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                            : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        baseError = ViewFactory2.createHint(act, "");
        tabs[0].addView(baseError);

        tabs[0].addView(ViewFactory2.createHeader(act, act.getText(R.string.tl_numbers_twos)));
        String[] bits = new String[BIT_WIDTHS.length];
        int selected = 0;
        // Finds the index of the restored width so the bit-width bar opens on it.
        for (int i = 0; i < BIT_WIDTHS.length; i++) {
            bits[i] = act.getString(R.string.tl_numbers_bits, BIT_WIDTHS[i]);
            if (BIT_WIDTHS[i] == bitWidth) selected = i;
        }
        tabs[0].addView(CalcViews.createTabBar(
                act, bits, selected, new OptionListener(this, (byte)1)));
        signedRow = ParcelWriter.createRow(act);
        tabs[0].addView(signedRow);

        tabs[0].addView(ViewFactory2.createHeader(act, act.getText(R.string.tl_numbers_bitwise)));
        row = ParcelWriter.createRow(act);
        tabs[0].addView(row);
        bitwiseA = CalcViews.addLabeledEditText(row, "A",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        bitwiseB = CalcViews.addLabeledEditText(row, "B",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        bitwiseRow = ParcelWriter.createRow(act);
        tabs[0].addView(bitwiseRow);
        tabs[0].addView(ViewFactory2.createHint(act, act.getText(R.string.tl_numbers_bitwise_note)));

        row = ParcelWriter.createRow(act);
        tabs[1].addView(row);
        gcdInput = CalcViews.createEditText(act, act.getText(R.string.tl_numbers_gcd_hint),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        row.addView(gcdInput);
        gcdError = ViewFactory2.createHint(act, "");
        tabs[1].addView(gcdError);
        gcdRow = ParcelWriter.createRow(act);
        tabs[1].addView(gcdRow);

        row = ParcelWriter.createRow(act);
        tabs[2].addView(row);
        primeInput = CalcViews.createEditText(act, act.getText(R.string.tl_numbers_prime_hint),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        row.addView(primeInput);
        primeStatus = ViewFactory2.createHint(act, "");
        tabs[2].addView(primeStatus);
        primeRow = ParcelWriter.createRow(act);
        tabs[2].addView(primeRow);

        row = ParcelWriter.createRow(act);
        tabs[3].addView(row);
        fractionA = CalcViews.createEditText(act, act.getText(R.string.tl_numbers_frac_hint),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        row.addView(fractionA);
        row.addView(CalcViews.createTabBar(act, new String[] {"+", "\u2212", "\u00D7", "\u00F7"},
                operation, new OptionListener(this, (byte)2)));
        fractionB = CalcViews.createEditText(act, act.getText(R.string.tl_numbers_frac_hint),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        row.addView(fractionB);
        fractionError = ViewFactory2.createHint(act, "");
        tabs[3].addView(fractionError);
        fractionRow = ParcelWriter.createRow(act);
        tabs[3].addView(fractionRow);
        tabs[3].addView(ViewFactory2.createHint(act, act.getText(R.string.tl_numbers_frac_note)));

        // The three calculators are: x percent of y, x as a percentage of y, and the change from x
        // to y.
        int[] pLabels = {
                R.string.tl_numbers_pct_of, R.string.tl_numbers_pct_what, R.string.tl_numbers_pct_change
        };
        int[] pResults = {
                R.string.tl_numbers_result, R.string.tl_numbers_result, R.string.tl_numbers_change
        };
        // With these defaults the results read 12 (15% of 80), 25 % (12 of 48) and +25 % (40 to
        // 50).
        String[][] pDefaults = {{"15", "80"}, {"12", "48"}, {"40", "50"}};
        for (int i = 0; i < 3; i++) {
            tabs[4].addView(ViewFactory2.createHeader(act, act.getText(pLabels[i])));
            row = ParcelWriter.createRow(act);
            tabs[4].addView(row);
            percentInputs[i * 2] = CalcViews.addLabeledEditText(row, "x", InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            percentInputs[i * 2 + 1] = CalcViews.addLabeledEditText(row, "y", InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Every percent field has its own preference key and default, and any edit reruns
            // updatePercent through an ActionTask tagged 1.
            CalcViews.bindPreference(percentInputs[i * 2],
                    StringFormatter.concat("num_pct", i * 2),    pDefaults[i][0]);
            CalcViews.bindPreference(percentInputs[i * 2 + 1],
                    StringFormatter.concat("num_pct", i * 2 + 1), pDefaults[i][1]);
            CalcViews.addTextChangedCallback(percentInputs[i * 2],     new ActionTask(this, (byte)1));
            CalcViews.addTextChangedCallback(percentInputs[i * 2 + 1], new ActionTask(this, (byte)1));
            percentResults[i] = ViewFactory2.addRow(row, act.getText(pResults[i]));
        }

        // Only the decimal base field is persisted; the binary, octal and hex fields are rebuilt
        // from it by onBaseEdited(2) below.
        CalcViews.bindPreference(baseInputs[2], "num_dec",   "255");
        CalcViews.bindPreference(bitwiseA,   "num_a",     "0b1100");
        CalcViews.bindPreference(bitwiseB,   "num_b",     "0b1010");
        CalcViews.bindPreference(gcdInput,   "num_gcd",   "12, 18, 30");
        CalcViews.bindPreference(primeInput, "num_prime", "360");
        CalcViews.bindPreference(fractionA,  "num_fa",    "3/4");
        CalcViews.bindPreference(fractionB,  "num_fb",    "1 1/2");
        // Each base field's callback carries its own index, matching the argument that
        // onBaseEdited expects.
        for (int i = 0; i < baseInputs.length; i++)
            CalcViews.addTextChangedCallback(baseInputs[i],  new TaskRunnable(this, i, (byte)19));
        CalcViews.addTextChangedCallback(bitwiseA,  new ActionTask(this, (byte)2));
        CalcViews.addTextChangedCallback(bitwiseB,  new ActionTask(this, (byte)2));
        CalcViews.addTextChangedCallback(gcdInput,  new ActionTask(this, (byte)3));
        CalcViews.addTextChangedCallback(primeInput,new ActionTask(this, (byte)4));
        CalcViews.addTextChangedCallback(fractionA, new ActionTask(this, (byte)0));
        CalcViews.addTextChangedCallback(fractionB, new ActionTask(this, (byte)0));

        // The initial render must run after the preference bindings so the restored text is
        // parsed; the prime check is not run here but only through selectTab when tab 2 is the
        // saved tab.
        onBaseEdited(2);
        updateBitwise();
        updateGcd();
        updateFractions();
        updatePercent();
        selectTab(tab);
    }

    @Override
    public final void pause() {
        // Cancelling with interruption makes factorInto return false, and the increment leaves the
        // cancelled task holding an outdated generation.
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
            taskGeneration++;
        }
    }

    @Override
    public final void resume() {
        // Restarts the check dropped by pause, but only when the primes tab is showing and nothing
        // is already running.
        if (tabs[2].getVisibility() == VISIBLE && pendingTask == null) startPrimeCheck();
    }

    /**
     * Parses field which in its own base and writes the same number into the other three fields;
     * for example "ff" in the hex field gives 255 and sets binary 11111111, octal 377 and decimal
     * 255.
     */
    public final void onBaseEdited(int which) {
        if (updating) return;
        String text = normalizeInput(baseInputs[which].getText());
        boolean bad = false;
        BigInteger parsed = null;
        // Empty text or a lone "-" leaves parsed null, which clears value and empties the other
        // fields instead of showing an error.
        if (!text.isEmpty() && !text.equals("-")) {
            // Over-long input only shows the error; value and the other fields keep their previous
            // contents.
            if (text.length() > MAX_INPUT_LENGTH) {
                baseError.setText(getContext().getString(R.string.tl_numbers_err_big, MAX_INPUT_LENGTH));
                baseError.setVisibility(VISIBLE);
                return;
            }
            try {
                parsed = new BigInteger(text, BASES[which]);
            } catch (NumberFormatException e) {
                bad = true;
            }
        }
        if (bad) {
            // The error names the base by reading the label, which relies on the labeled field's
            // parent row holding that label as child 0.
            TextView prefix =
                    (TextView)((LinearLayout)baseInputs[which].getParent()).getChildAt(0);
            baseError.setText(getContext().getString(
                    R.string.tl_numbers_err_base, prefix.getText()));
            baseError.setVisibility(VISIBLE);
            return;
        }
        baseError.setVisibility(GONE);
        value = parsed;
        // The other fields are written between these two assignments so that their change
        // callbacks see updating set and do nothing.
        updating = true;
        for (int i = 0; i < baseInputs.length; i++)
            if (i != which)
                baseInputs[i].setText(parsed == null
                        ? ""
                        : parsed.toString(BASES[i]).toUpperCase(Locale.ROOT));
        updating = false;
        updateSigned();
    }

    public final void updateSigned() {
        signedRow.removeAllViews();
        if (value == null) {
            signedRow.setVisibility(GONE);
            return;
        }
        signedRow.setVisibility(VISIBLE);
        Context ctx = getContext();
        // Accepts from −2^(w−1) up to 2^w − 1 so both signed and unsigned readings fit; for 8 bits
        // that is −128 to 255.
        BigInteger range = BigInteger.ONE.shiftLeft(bitWidth);
        BigInteger min = BigInteger.ONE.shiftLeft(bitWidth - 1).negate();
        if (value.compareTo(min) < 0 || value.compareTo(range) >= 0) {
            // Out-of-range values show this allowed range, for example "−128 … 255" at 8 bits, in
            // place of the pattern rows.
            String needed = min + " \u2026 " + range.subtract(BigInteger.ONE);
            TextView outcome = ViewFactory2.addRow(signedRow,
                    ctx.getString(R.string.tl_numbers_err_bits, bitWidth));
            outcome.setText(needed);
            return;
        }
        // The mod result is never negative, and a set top bit means the signed reading is bits −
        // 2^w: at 8 bits, −1 gives bits 255 and signed −1, while 200 gives signed −56.
        BigInteger bits = value.mod(range);
        BigInteger signed = bits.testBit(bitWidth - 1) ? bits.subtract(range) : bits;
        // each call adds a row for the pending label and returns the label for the next row
        CharSequence label = Interpolator3.addRowAndNextLabel(signedRow, ctx.getText(R.string.tl_numbers_pattern),
                groupDigits(padLeft(bitWidth, bits.toString(2))), ctx, R.string.tl_numbers_hex);
        // The hex pattern is padded to w/4 digits, so 8 bits of 5 shows as 0x05.
        label = Interpolator3.addRowAndNextLabel(signedRow,
                label, "0x" + padLeft(bitWidth / 4, bits.toString(16).toUpperCase(Locale.ROOT)), ctx,
                R.string.tl_numbers_unsigned);
        label = Interpolator3.addRowAndNextLabel(signedRow,
                label, bits.toString(), ctx, R.string.tl_numbers_signed);
        // The last label returned by the chain heads the signed result row.
        TextView result = ViewFactory2.addRow(signedRow, label);
        result.setText(signed.toString());
    }

    public final void showGcdError(String message) {
        gcdError.setText(message);
        gcdError.setVisibility(VISIBLE);
        gcdRow.setVisibility(GONE);
    }

    /**
     * Strips spaces and underscores and maps U+2212 to an ASCII minus, so "1 000_000" becomes
     * "1000000"; trim then removes any remaining tabs or line breaks at the ends.
     */
    public static String normalizeInput(CharSequence s) {
        return s.toString()
                .replace(" ", "")
                .replace("_", "")
                .replace('\u2212', '-')
                .trim();
    }

    /**
     * Pads with zeros up to width and never truncates: padLeft(8, "101") gives "00000101".
     */
    public static String padLeft(int width, String digits) {
        StringBuilder out = new StringBuilder();
        for (int i = digits.length(); i < width; i++) out.append('0');
        return out.append(digits).toString();
    }

    /**
     * Inserts a space before each group of four counted from the right, so "101101" becomes "10
     * 1101".
     */
    public static String groupDigits(String digits) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 4 == 0) out.append(' ');
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /**
     * Accepts an optional leading minus and then a case-insensitive 0x, 0b or 0o prefix, so
     * "-0x1F" gives −31; a second sign after that point, an empty or over-long body, or bad digits
     * give null.
     */
    public static BigInteger parseInteger(Editable input) {
        String t = normalizeInput(input).toLowerCase(Locale.ROOT);
        boolean neg = t.startsWith("-");
        if (neg) t = t.substring(1);
        int radix;
        if (t.startsWith("0x"))      radix = 16;
        else if (t.startsWith("0b")) radix = 2;
        else if (t.startsWith("0o")) radix = 8;
        else                         radix = 10;
        if (radix != 10) t = t.substring(2);
        // BigInteger would accept a sign here, so this check is what rejects forms like "-0x-5"
        // and "+5".
        if (t.isEmpty() || t.length() > MAX_INPUT_LENGTH || t.startsWith("-") || t.startsWith("+"))
            return null;
        try {
            BigInteger v = new BigInteger(t, radix);
            return neg ? v.negate() : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public final void updateBitwise() {
        bitwiseRow.removeAllViews();
        BigInteger a = parseInteger(bitwiseA.getText());
        BigInteger b = parseInteger(bitwiseB.getText());
        // Either operand failing to parse replaces every result row with one dash row.
        if (a == null || b == null) {
            ViewFactory2.addRow(bitwiseRow, getContext().getText(R.string.tl_numbers_err_ab)).setText("\u2013");
            return;
        }
        TextView view = ViewFactory2.addRow(bitwiseRow, "A");
        view.setText(formatWithHex(a));
        view = ViewFactory2.addRow(bitwiseRow, "B");
        view.setText(formatWithHex(b));
        // AND, OR and XOR follow BigInteger's unbounded two's-complement rules, so negative
        // operands behave as if sign-extended to any width.
        view = ViewFactory2.addRow(bitwiseRow, "A AND B");    view.setText(formatWithHex(a.and(b)));
        view = ViewFactory2.addRow(bitwiseRow, "A OR B");     view.setText(formatWithHex(a.or(b)));
        view = ViewFactory2.addRow(bitwiseRow, "A XOR B");    view.setText(formatWithHex(a.xor(b)));
        // NOT is taken within bitWidth bits: at 8 bits, A = 12 gives ~12 & 255 = 243, shown as
        // 1111 0011.
        BigInteger mask = BigInteger.ONE.shiftLeft(bitWidth).subtract(BigInteger.ONE);
        BigInteger notA = a.not().and(mask);
        TextView out = ViewFactory2.addRow(bitwiseRow,
                getContext().getString(R.string.tl_numbers_not, bitWidth));
        out.setText(groupDigits(padLeft(bitWidth, notA.toString(2)))
                + "\n" + formatWithHex(notA));
        // Shifts are computed only for B from 0 to 256, which bounds the result size and keeps
        // intValue exact; right shifts of negatives round toward negative infinity.
        boolean bOk = b.signum() >= 0 && b.compareTo(BigInteger.valueOf(256)) <= 0;
        out = ViewFactory2.addRow(bitwiseRow, "A << B");
        out.setText(bOk
                ? formatWithHex(a.shiftLeft(b.intValue())) : "\u2013");
        out = ViewFactory2.addRow(bitwiseRow, "A >> B");
        out.setText(bOk
                ? formatWithHex(a.shiftRight(b.intValue())) : "\u2013");
    }

    /**
     * Writes the decimal form, a middle dot, then the hex of the magnitude, so 255 gives "255  ·
     * 0xFF" and −31 gives "-31  ·  −0x1F".
     */
    public static String formatWithHex(BigInteger v) {
        String hex = v.abs().toString(16).toUpperCase(Locale.ROOT);
        return MathUtil.appendAll(new StringBuilder().append(v).append("  \u00B7  "),
                v.signum() < 0 ? "\u22120x" : "0x", hex);
    }

    public final void updateGcd() {
        gcdRow.removeAllViews();
        // Commas, semicolons and whitespace all separate numbers; a leading separator yields an
        // empty first token that the loop skips.
        String[] tokens = gcdInput.getText().toString().trim().split("[,;\\s]+");
        BigInteger g = BigInteger.ZERO;
        BigInteger l = null;
        int count = 0;
        for (String tok : tokens) {
            if (tok.isEmpty()) continue;
            BigInteger n;
            try {
                n = new BigInteger(normalizeInput(tok));
            } catch (NumberFormatException e) {
                showGcdError(getContext().getString(R.string.tl_numbers_err_integer, tok));
                return;
            }
            // The check runs after parsing and counts earlier tokens, so the 201st number is the
            // first rejected; token length is measured on the raw text.
            if (tok.length() > MAX_INPUT_LENGTH || count >= 200) {
                showGcdError(getContext().getString(R.string.tl_numbers_err_big, MAX_INPUT_LENGTH));
                return;
            }
            // Signs are dropped, so the GCD and LCM are always non-negative.
            n = n.abs();
            count++;
            // GCD starts from zero because gcd(0, n) is n; for "12, 18, 30" it runs 12, 6, 6.
            g = g.gcd(n);
            // LCM uses l/gcd(l, n)·n, and any zero makes it zero: for 12, 18, 30 it runs 12, 36,
            // 180.
            if (l == null) l = n;
            else if (l.signum() == 0 || n.signum() == 0) l = BigInteger.ZERO;
            else l = l.divide(l.gcd(n)).multiply(n);
        }
        // Fewer than two numbers, including an empty list, shows the need-two message rather than
        // a result.
        if (count < 2) {
            showGcdError(getContext().getString(R.string.tl_numbers_need_two));
            return;
        }
        gcdError.setVisibility(GONE);
        gcdRow.setVisibility(VISIBLE);
        TextView outcome = ViewFactory2.addRow(gcdRow, getContext().getText(R.string.tl_numbers_count));
        outcome.setText(Integer.toString(count));
        outcome = ViewFactory2.addRow(gcdRow, getContext().getText(R.string.tl_numbers_gcd));
        outcome.setText(g.toString());
        outcome = ViewFactory2.addRow(gcdRow, getContext().getText(R.string.tl_numbers_lcm));
        outcome.setText(l.toString());
        // The numbers are reported as coprime exactly when the overall GCD is 1.
        outcome = ViewFactory2.addRow(gcdRow, getContext().getText(R.string.tl_numbers_coprime));
        outcome.setText(getContext().getText(g.equals(BigInteger.ONE)
                ? R.string.tl_numbers_yes : R.string.tl_numbers_no));
    }

    public final void selectTab(int tab) {
        CalcViews.getPrefs(getContext()).edit().putInt("num_tab", tab).apply();
        for (int i = 0; i < tabs.length; i++)
            tabs[i].setVisibility(i == tab ? VISIBLE : GONE);
        // Only the primes tab starts work on selection; the others were already brought up to date
        // by their text callbacks.
        if (tab == 2) startPrimeCheck();
    }

    public final void startPrimeCheck() {
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
        // The generation is raised before the input is validated, so an invalid entry still
        // supersedes any earlier task.
        int generation = ++taskGeneration;
        primeRow.removeAllViews();
        String text = normalizeInput(primeInput.getText());
        BigInteger n;
        try {
            n = new BigInteger(text);
        } catch (NumberFormatException e) {
            primeStatus.setText(text.isEmpty()
                    ? getContext().getString(R.string.tl_numbers_prime_hint)
                    : getContext().getString(R.string.tl_numbers_err_integer, text));
            primeStatus.setVisibility(VISIBLE);
            primeRow.setVisibility(GONE);
            return;
        }
        // The limit is applied after a successful parse, so over-long but valid numbers reach this
        // message.
        if (text.length() > MAX_PRIME_DECIMAL_DIGITS) {
            primeStatus.setText(getContext().getString(
                    R.string.tl_numbers_err_big, MAX_PRIME_DECIMAL_DIGITS));
            primeStatus.setVisibility(VISIBLE);
            primeRow.setVisibility(GONE);
            return;
        }
        // Numbers below 2, including 0 and negatives, get a message instead of a background task.
        if (n.compareTo(TWO) < 0) {
            primeStatus.setText(R.string.tl_numbers_prime_small);
            primeStatus.setVisibility(VISIBLE);
            primeRow.setVisibility(GONE);
            return;
        }
        primeStatus.setText(R.string.tl_numbers_working);
        primeStatus.setVisibility(VISIBLE);
        primeRow.setVisibility(GONE);
        // The task receives n and this generation; primeRow stays hidden until that task fills it.
        pendingTask = CalcViews.executor.submit(new DispatchTask2(this, n, generation, (byte)8));
    }

    public final void updateFractions() {
        fractionRow.removeAllViews();
        BigInteger[] a = parseFraction(fractionA.getText());
        BigInteger[] b = parseFraction(fractionB.getText());
        String error = null;
        // The first input that fails to parse is named in the error; zero denominators, and
        // dividing by a fraction equal to zero, share one message.
        if      (a == null) error = getContext().getString(R.string.tl_numbers_err_fraction, fractionA.getText());
        else if (b == null) error = getContext().getString(R.string.tl_numbers_err_fraction, fractionB.getText());
        else if (a[1].signum() == 0 || b[1].signum() == 0
                    || (operation == 3 && b[0].signum() == 0))
            error = getContext().getString(R.string.tl_numbers_err_zero);
        if (error != null) {
            fractionError.setText(error);
            fractionError.setVisibility(VISIBLE);
            fractionRow.setVisibility(GONE);
            return;
        }
        BigInteger[] r;
        switch (operation) {
            // Cross-multiplies over the product of denominators: 3/4 + 3/2 gives (3·2 + 3·4)/(4·2)
            // = 18/8, which reduces to 9/4.
            case 0:  r = reduceFraction(a[0].multiply(b[1]).add(b[0].multiply(a[1])), a[1].multiply(b[1])); break;
            case 1:  r = reduceFraction(a[0].multiply(b[1]).subtract(b[0].multiply(a[1])), a[1].multiply(b[1])); break;
            case 2:  r = reduceFraction(a[0].multiply(b[0]), a[1].multiply(b[1])); break;
            // Division multiplies by the reciprocal; the zero check above has already excluded a
            // zero numerator in b.
            default: r = reduceFraction(a[0].multiply(b[1]), a[1].multiply(b[0])); break;
        }
        fractionError.setVisibility(GONE);
        fractionRow.setVisibility(VISIBLE);
        String[] symbols = {" + ", " \u2212 ", " \u00D7 ", " \u00F7 "};
        ViewFactory2.addRow(fractionRow, getContext().getText(R.string.tl_numbers_sum))
                .setText(formatFraction(a) + symbols[operation] + formatFraction(b));
        ViewFactory2.addRow(fractionRow, getContext().getText(R.string.tl_numbers_simplest))
                .setText(formatFraction(r));
        // Splits the magnitude so the sign is written once: 9/4 gives 2 remainder 1, shown as "2
        // 1/4", and 1/4 gives "1/4" with no whole part.
        BigInteger[] mixed = r[0].abs().divideAndRemainder(r[1]);
        String sign = r[0].signum() < 0 ? "\u2212" : "";
        String mixedText = mixed[1].signum() == 0 ? sign + mixed[0]
                : mixed[0].signum() == 0 ? sign + mixed[1] + "/" + r[1]
                : sign + mixed[0] + " " + mixed[1] + "/" + r[1];
        ViewFactory2.addRow(fractionRow, getContext().getText(R.string.tl_numbers_mixed))
                .setText(mixedText);
        // The decimal row uses decimalExpansion, so 9/4 shows as 2.25 with the locale's decimal
        // separator.
        ViewFactory2.addRow(fractionRow, getContext().getText(R.string.tl_numbers_decimal))
                .setText(decimalExpansion(r));
    }

    // Repeating digits are put in parentheses; output stops after 60 digits.
    private static String decimalExpansion(BigInteger[] fraction) {
        // The denominator is positive here because every fraction passed in has gone through
        // reduceFraction.
        BigInteger[] whole = fraction[0].abs().divideAndRemainder(fraction[1]);
        StringBuilder out = new StringBuilder(fraction[0].signum() < 0 ? "\u2212" : "")
                .append(whole[0]);
        BigInteger remainder = whole[1];
        if (remainder.signum() == 0) return out.toString();
        // The separator follows the device locale, so it may be a comma.
        out.append(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());
        // Maps each remainder to the digit position it produced; a remainder seen twice marks
        // where the repeating block starts.
        Map<BigInteger, Integer> seen = new HashMap<>();
        StringBuilder digits = new StringBuilder();
        while (remainder.signum() != 0 && digits.length() < 60) {
            Integer loop = seen.get(remainder);
            if (loop != null) {
                // For 1/6 the remainders run 1, 4, 4; the second 4 matches position 1, giving
                // "0.1(6)".
                digits.insert(loop.intValue(), '(').append(')');
                return out.append(digits).toString();
            }
            seen.put(remainder, digits.length());
            BigInteger[] next = remainder.multiply(BigInteger.TEN).divideAndRemainder(fraction[1]);
            digits.append(next[0]);
            remainder = next[1];
        }
        out.append(digits);
        // An ellipsis is added only when 60 digits were written without the division ending or a
        // repeat being found.
        if (remainder.signum() != 0) out.append('\u2026');
        return out.toString();
    }

    /**
     * Returns a reduced {numerator, denominator} pair from a mixed number, a fraction or a
     * decimal, or null for anything else; a minus sign, ASCII or U+2212, may be separated from the
     * number by spaces.
     */
    public static BigInteger[] parseFraction(Editable input) {
        String s = input.toString().trim().replace('\u2212', '-');
        boolean neg = s.startsWith("-");
        if (neg) s = s.substring(1).trim();
        if (s.isEmpty() || s.length() > 120) return null;
        Matcher m = MIXED_FRACTION_PATTERN.matcher(s);
        BigInteger n, d;
        if (m.matches()) {
            d = new BigInteger(m.group(3));
            // Converts a mixed number to an improper fraction: "1 1/2" becomes 1·2 + 1 = 3 over 2.
            n = new BigInteger(m.group(1)).multiply(d).add(new BigInteger(m.group(2)));
        } else if ((m = FRACTION_PATTERN.matcher(s)).matches()) {
            n = new BigInteger(m.group(1));
            d = new BigInteger(m.group(2));
        } else if ((m = DECIMAL_PATTERN.matcher(s)).matches()) {
            if (s.equals(".") || s.equals(",")) return null;
            String whole = m.group(1).isEmpty() ? "0" : m.group(1);
            String frac = m.group(2) == null ? "" : m.group(2);
            // The decimal digits are joined and divided by a power of ten: "0,75" gives 75/100,
            // reduced to 3/4, and ".5" gives 1/2.
            n = new BigInteger(StringFormatter.concat(whole, frac));
            d = BigInteger.TEN.pow(frac.length());
        } else return null;
        // A zero denominator is returned unreduced so updateFractions can detect it;
        // reduceFraction would turn 0/0 into 0/1.
        if (d.signum() == 0) return new BigInteger[] {n, d};
        return reduceFraction(neg ? n.negate() : n, d);
    }

    /**
     * Moves any sign into the numerator and divides by the GCD, so 6/−8 becomes −3/4; both parts
     * zero gives 0/1 since the GCD is then zero.
     */
    public static BigInteger[] reduceFraction(BigInteger n, BigInteger d) {
        if (d.signum() < 0) { n = n.negate(); d = d.negate(); }
        BigInteger g = n.gcd(d);
        if (g.signum() == 0) return new BigInteger[] {BigInteger.ZERO, BigInteger.ONE};
        return new BigInteger[] {n.divide(g), d.divide(g)};
    }

    /**
     * Uses U+2212 for negatives and drops a denominator of 1, so {−3, 1} prints as "−3".
     */
    public static String formatFraction(BigInteger[] fraction) {
        String sign = fraction[0].signum() < 0 ? "\u2212" : "";
        return fraction[1].equals(BigInteger.ONE)
                ? sign + fraction[0].abs()
                : sign + fraction[0].abs() + "/" + fraction[1];
    }

    public final void updatePercent() {
        // Entries are null where CalcViews.parseNumber returns null, and any null input shows a
        // dash for that calculator.
        Double[] v = new Double[6];
        for (int i = 0; i < 6; i++)
            v[i] = CalcViews.parseNumber(percentInputs[i].getText());
        // x percent of y is y·x/100: 15 and 80 give 12.
        percentResults[0].setText(v[0] == null || v[1] == null
                ? "\u2013" : CalcViews.formatNumber(v[1] * (v[0] / 100)));
        // x as a percentage of y is x/y·100, with a dash when y is zero: 12 and 48 give "25 %".
        percentResults[1].setText(v[2] == null || v[3] == null || v[3] == 0
                ? "\u2013"
                : MathUtil.appendAll(new StringBuilder(), CalcViews.formatNumber(v[2] / v[3] * 100), " %"));
        // The change divides by |x| so the sign follows the direction of change: −40 to −20 gives
        // +50 %, and a zero start shows a dash.
        percentResults[2].setText(v[4] == null || v[5] == null || v[4] == 0
                ? "\u2013"
                : ((v[5] - v[4]) / Math.abs(v[4]) * 100 > 0 ? "+" : "")
                        + CalcViews.formatNumber((v[5] - v[4]) / Math.abs(v[4]) * 100) + " %");
    }

    // Splits n into prime factors (Pollard-Brent rho); a part that cannot be split
    // before the deadline is multiplied into the state's unfactored remainder.
    public static boolean factorInto(BigInteger n, FactorState state, long deadline) {
        // One has no prime factors and adds nothing to the state.
        if (n.equals(BigInteger.ONE)) return true;
        // A probable prime at certainty 64 is recorded in the sorted factor map, combined through
        // CountMerger with any count already there for that prime.
        if (n.isProbablePrime(64)) {
            ((TreeMap) state.factors).merge(n, 1, new CountMerger());
            return true;
        }
        // A false return propagates through the && at the end, so no further parts are factored
        // once the task is cancelled.
        if (Thread.currentThread().isInterrupted()) return false;
        BigInteger d = null;
        // Even numbers take 2 directly; the random search is used only for odd composites.
        if (!n.testBit(0)) {
            d = TWO;
        } else {
            // Seeding from n.hashCode() makes the starting points repeat for the same n.
            Random rnd = new Random(n.hashCode());
            outer:
            while (System.currentTimeMillis() < deadline) {
                // Each attempt draws a start x in [0, n) and a constant c in [1, n−1] for the step
                // y → y² + c mod n.
                BigInteger x = new BigInteger(n.bitLength(), rnd).mod(n);
                BigInteger c = new BigInteger(n.bitLength(), rnd)
                        .mod(n.subtract(BigInteger.ONE)).add(BigInteger.ONE);
                // space multiplies |x − y| values mod n so one gcd covers up to 128 steps; ys
                // keeps the y at the start of the last batch, and lastX keeps the x that batch
                // compared against, because x is overwritten right after.
                BigInteger ys = x, space = BigInteger.ONE, lastX = x;
                BigInteger g = BigInteger.ONE;
                int len = 1;
                while (g.equals(BigInteger.ONE)) {
                    BigInteger y = x;
                    for (int j = 0; j < len; j++) y = y.multiply(y).add(c).mod(n);
                    int i = 0;
                    while (i < len && g.equals(BigInteger.ONE)) {
                        BigInteger next = y;
                        // Batches of at most 128 steps share a single gcd call, which is far
                        // cheaper than taking a gcd at every step.
                        for (int j = 0; j < Math.min(128, len - i); j++) {
                            next = next.multiply(next).add(c).mod(n);
                            space = space.multiply(x.subtract(next).abs()).mod(n);
                        }
                        g = space.gcd(n);
                        i += 128;
                        ys = y;
                        y = next;
                    }
                    len *= 2;
                    // Stops all attempts on interruption, or when the deadline passes with no
                    // divisor yet found, leaving d null.
                    if (Thread.currentThread().isInterrupted()
                            || (g.equals(BigInteger.ONE) && System.currentTimeMillis() > deadline))
                        break outer;
                    lastX = x;
                    x = y;
                }
                // A gcd equal to n means the batch product lost the factor, so the walk restarts
                // from ys one step at a time with a gcd each step until it exceeds 1.
                if (g.equals(n))
                    do {
                        ys = ys.multiply(ys).add(c).mod(n);
                        g = lastX.subtract(ys).abs().gcd(n);
                    } while (g.equals(BigInteger.ONE));
                // A proper divisor ends the search; if backtracking also gives n, the outer loop
                // retries with fresh x and c while time remains.
                if (!g.equals(n)) {
                    d = g;
                    break;
                }
            }
        }
        // When no divisor was found in time, n is multiplied into the unfactored remainder and
        // true is returned so the caller still handles its other part; an interrupted search
        // returns false instead.
        if (d == null) {
            if (Thread.currentThread().isInterrupted()) return false;
            BigInteger rest = (BigInteger) state.remainder;
            state.remainder = rest != null ? rest.multiply(n) : n;
            return true;
        }
        // Both d and n/d may still be composite, so each is factored recursively against the same
        // absolute deadline.
        return factorInto(d, state, deadline)
                && factorInto(n.divide(d), state, deadline);
    }
}
