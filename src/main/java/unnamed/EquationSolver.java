/*
 * Builds an equation-solver panel with five modes: linear, quadratic and cubic equations, and
 * linear systems of two or three unknowns. The constructor lays out a scrolling column of a tab
 * strip, a coefficient card and a result area, then calls selectTab with the stored mode.
 * selectTab saves the mode, rebuilds the chips and the coefficient inputs, and ends by calling
 * solve. solve reads coefficientInputs in index order and branches on selectedTab, so the two
 * fields must change together. A quadratic with a = 0 falls back to the linear solver, and a cubic
 * with a = 0 falls back to the quadratic one. The static helpers format numbers and compute
 * determinants and ranks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Set;

/**
 * Solves linear, quadratic and cubic equations and linear systems with 2 or 3
 * unknowns, showing the discriminant, vertex, depressed cubic or Cramer's rule
 * steps as appropriate.
 */
public final class EquationSolver extends BaseToolPanel {
    /**
     * Chip labels indexed by selectedTab: 0 linear, 1 quadratic, 2 cubic, 3 two-unknown system, 4
     * three-unknown system; selectTab builds one chip per entry.
     */
    public static final int[] tabTitles = {
            R.string.tl_equations_linear,
            R.string.tl_equations_quadratic,
            R.string.tl_equations_cubic,
            R.string.tl_equations_system2,
            R.string.tl_equations_system3
    };

    /**
     * One row per tab; a row's length fixes how many inputs selectTab creates (2, 3, 4, 6 and 12).
     * The quadratic default x² − 5x + 6 has roots 3 and 2, and the cubic default has roots 1, 2
     * and 3.
     */
    public static final String[][] defaultCoefficients = {
            {"2", "-4"},
            {"1", "-5", "6"},
            {"1", "-6", "11", "-6"},
            {"2", "3", "8", "1", "-1", "-1"},
            {"1", "1", "1", "6", "2", "-1", "1", "3", "1", "2", "-1", "2"}
    };

    /**
     * Indexed by system column: names the unknowns in the input labels, the Cramer rows "Dx",
     * "Dy", "Dz" and the solution rows.
     */
    public static final String[] variableNames = {"x", "y", "z"};

    /**
     * Holds the chosen mode under "tab" and each input's default-or-saved text under
     * "t<tab>_<index>".
     */
    public final SharedPreferences prefs;
    public final LinearLayout tabBar;
    public final LinearLayout coefficientsLayout;
    public final LinearLayout resultLayout;

    /**
     * Range 0–4; it is both the index into tabTitles and defaultCoefficients and the switch key in
     * solve.
     */
    public int selectedTab;

    /**
     * Starts empty and is replaced by selectTab with defaultCoefficients[selectedTab].length
     * editors, which solve reads by position.
     */
    public EditText[] coefficientInputs = new EditText[0];

    /** Builds the equation solver and restores the last selected equation type. */
    public EquationSolver(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_equations", Context.MODE_PRIVATE);

        // The vertical scroll wraps the whole column (chips, coefficients, results), so long cubic
        // or system results stay reachable.
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout content = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        content.setPadding(dp(16f), dp(4f), dp(16f), dp(24f));
        scrollView.addView(content);
        addView(scrollView);

        // The chip strip scrolls sideways on its own, with its scrollbar hidden, because five
        // chips can be wider than the screen.
        HorizontalScrollView tabScroll = new HorizontalScrollView(activity);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabBar = new LinearLayout(activity);
        tabScroll.addView(tabBar);
        content.addView(tabScroll);

        coefficientsLayout = ViewFactory2.createCard(activity);
        content.addView(coefficientsLayout);

        resultLayout = new LinearLayout(activity);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(resultLayout);

        // Must run last: selectTab touches tabBar, coefficientsLayout and resultLayout and
        // triggers the first solve.
        selectTab(PrefsHelper.getClampedInt(prefs, "tab", 1, 4, 0));
    }

    /** Formats a complex number as "re ± im i", leaving out a zero real part and a unit imaginary factor. */
    public static String formatComplex(double realPart, double imagPart) {
        // The imaginary part goes through formatDecimal and never becomes a fraction, while the
        // real part uses formatNumber. With a real part under 1e-12, the real part and the spaced
        // sign are dropped: (0, −2) gives "−2i", and (0, 1) gives just "i" because a magnitude of
        // "1" is omitted. (1, −3) gives the real part, " − ", then "3i".
        String magnitude = ExpressionEvaluator.formatDecimal(Math.abs(imagPart));
        String sign = imagPart < 0.0 ? " \u2212 " : " + ";
        return MathUtil.appendAll(
                new StringBuilder(Math.abs(realPart) < 1e-12 ? "" : formatNumber(realPart).concat(sign))
                        .append(Math.abs(realPart) < 1e-12 && imagPart < 0.0 ? "\u2212" : ""),
                "1".equals(magnitude) ? "" : magnitude, "i");
    }

    /** Determinant by Gaussian elimination with partial pivoting on a copy of the matrix. */
    public static double determinant(double[][] matrix) {
        // Works on cloned rows so the caller's matrix is left unchanged; solve relies on this when
        // it reuses coeffs for the rank check and Gauss–Jordan.
        int size = matrix.length;
        double[][] work = new double[size][];
        for (int i = 0; i < size; i++) {
            work[i] = matrix[i].clone();
        }
        double det = 1.0;
        for (int col = 0; col < size; col++) {
            // Partial pivoting picks the row with the largest absolute entry in the column, which
            // limits round-off growth.
            int pivot = col;
            for (int row = col + 1; row < size; row++) {
                if (Math.abs(work[row][col]) > Math.abs(work[pivot][col])) {
                    pivot = row;
                }
            }
            double[] pivotRow = work[pivot];
            // The pivot is the largest entry in its column, so an exact zero means the whole
            // remaining column is zero and the matrix is singular. Near-zero results are left to
            // the caller's own tolerance.
            if (pivotRow[col] == 0.0) {
                return 0.0;
            }
            // Each row swap flips the determinant's sign. For [[0,1],[1,0]]: the swap gives −1,
            // the pivots 1 and 1 keep it at −1.
            if (pivot != col) {
                work[pivot] = work[col];
                work[col] = pivotRow;
                det = -det;
            }
            // After elimination the matrix is upper triangular, so the determinant is the product
            // of the pivots, tracked with the swap signs.
            det *= work[col][col];
            for (int row = col + 1; row < size; row++) {
                double factor = work[row][col] / work[col][col];
                // Starts at col because entries left of it are already zero in every row below the
                // pivot.
                for (int k = col; k < size; k++) {
                    work[row][k] -= work[col][k] * factor;
                }
            }
        }
        return det;
    }

    /** Formats a number as a fraction when it has a small denominator, otherwise as a decimal. */
    public static String formatNumber(double value) {
        // Snaps round-off residue such as 1e-17 to zero so it prints as 0 instead of a tiny
        // decimal or fraction.
        if (Math.abs(value) < 1e-12) {
            value = 0.0;
        }
        long[] fraction = ExpressionEvaluator.toFraction(value, 1000L);
        // A fraction is shown only when toFraction (called with the limit 1000) succeeds with a
        // denominator other than 1. Whole numbers and values it cannot match fall through to
        // formatDecimal. The sign is written once, as U+2212, before the numerator's magnitude.
        if (fraction != null && fraction[1] != 1L) {
            return new StringBuilder(fraction[0] < 0L ? "\u2212" : "").append(Math.abs(fraction[0])).append("/")
                    .append(fraction[1]).toString();
        }
        return ExpressionEvaluator.formatDecimal(value);
    }

    /** Formats a number, wrapping negatives and fractions in parentheses. */
    public static String formatParenthesized(double value) {
        String text = formatNumber(value);
        // Negatives and fractions are wrapped so substituted formulas read unambiguously: −4
        // becomes "(−4)" in "−(−4) / 2", while 2 stays "2".
        if (!(value < 0.0) && !text.contains("/")) {
            return text;
        }
        return Interpolator3.concat("(", text, ")");
    }

    /** Rank of a matrix by row reduction with a tolerance relative to its largest entry. */
    public static int rank(double[][] matrix) {
        int rows = matrix.length;
        // Reads matrix[0], so at least one row is required.
        int cols = matrix[0].length;
        double[][] work = new double[rows][];
        double maxAbs = 0.0;
        for (int i = 0; i < rows; i++) {
            double[] copy = matrix[i].clone();
            work[i] = copy;
            for (double v : copy) {
                maxAbs = Math.max(maxAbs, Math.abs(v));
            }
        }
        // The tolerance scales with the largest entry, but its floor of 1e-10 applies to matrices
        // whose entries are all below 1.
        double tolerance = Math.max(1.0, maxAbs) * 1e-10;
        int rank = 0;
        // A column whose best remaining entry is within tolerance is skipped without raising rank.
        // For [[1,2],[2,4]]: column 0 pivots on 2, and row 1 becomes [0,0]. Column 1 then finds
        // only 0, so the rank is 1.
        for (int col = 0; col < cols && rank < rows; col++) {
            int next = rank + 1;
            int pivot = rank;
            for (int row = next; row < rows; row++) {
                if (Math.abs(work[row][col]) > Math.abs(work[pivot][col])) {
                    pivot = row;
                }
            }
            // Negated comparison: any pivot not within tolerance counts as independent. It is
            // swapped into row `rank` and cleared from the rows below.
            if (!(Math.abs(work[pivot][col]) <= tolerance)) {
                double[] swap = work[pivot];
                work[pivot] = work[rank];
                work[rank] = swap;
                for (int row = next; row < rows; row++) {
                    double factor = work[row][col] / work[rank][col];
                    for (int k = col; k < cols; k++) {
                        work[row][k] -= work[rank][k] * factor;
                    }
                }
                rank = next;
            }
        }
        return rank;
    }

    /** Adds a titled section to the results and returns its content layout. */
    public final LinearLayout addSection(int titleRes) {
        // Sections are appended in call order, so the order of addSection calls sets the on-screen
        // order. solve clears resultLayout first, so sections do not pile up between solves.
        TextView title = ViewFactory2.createHeader(getContext(), getContext().getString(titleRes));
        resultLayout.addView(title);
        LinearLayout section = ViewFactory2.createCard(getContext());
        resultLayout.addView(section);
        return section;
    }

    /** Solves a·x + b = 0, with an optional note shown above the solution. */
    public final void showLinearSolution(double a, double b, String note) {
        LinearLayout section = addSection(R.string.tl_equations_solution);
        // The note is how the quadratic solver explains its fallback to this linear case.
        if (note != null) {
            section.addView(ViewFactory2.createHint(getContext(), note));
        }
        // Exact comparison with zero: 0·x = −b has every x as a solution when b is 0 and none
        // otherwise.
        if (a == 0.0) {
            String label = "0 \u00b7 x = ".concat(formatNumber(-b));
            String verdict = getContext()
                    .getString(b == 0.0 ? R.string.tl_equations_infinite : R.string.tl_equations_no_solution);
            ViewFactory2.addRow(section, label).setText(verdict);
            return;
        }
        // With the default a = 2, b = −4 this shows "−(−4) / 2", and the next row shows x = 2.
        String substituted = "\u2212" + formatParenthesized(b) + " / " + formatParenthesized(a);
        ViewFactory2.addRow(section, "x = \u2212b / a").setText(substituted);
        ViewFactory2.addRow(section, "x").setText(formatNumber(-b / a));
    }

    /** Switches to one of the equation types and rebuilds matching coefficient inputs. */
    public final void selectTab(int index) {
        selectedTab = index;
        // Saved at once, so reopening the panel restores this mode through the constructor.
        prefs.edit().putInt("tab", selectedTab).apply();

        // All chips are rebuilt on every switch so that only the new selection gets the selected
        // style and white text. Each listener calls back into selectTab.
        tabBar.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            boolean selected = i == selectedTab;

            TextView tab = ViewFactory2.createText(getContext(), 15f, R.color.tg_text_primary, selected);
            if (selected) {
                tab.setTextColor(Color.WHITE);
            }
            tab.setText(tabTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setMinHeight(dp(44f));
            tab.setPadding(dp(16f), dp(8f), dp(16f), dp(8f));
            tab.setBackground(ThemeUtils.chipBackground(getContext(), selected, dp(22f)));

            final int tabIndex = i;
            tab.setOnClickListener(v -> selectTab(tabIndex));

            LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabLp.setMargins(0, dp(8f), dp(8f), dp(8f));
            tabBar.addView(tab, tabLp);
        }

        // Old editors are dropped and new ones created. Each takes its saved text for this tab and
        // index, falling back to the tab's default.
        coefficientsLayout.removeAllViews();
        String[] defaults = defaultCoefficients[selectedTab];
        coefficientInputs = new EditText[defaults.length];
        for (int i = 0; i < coefficientInputs.length; i++) {
            String saved = prefs.getString("t" + selectedTab + "_" + i, defaults[i]);
            EditText input = new EditText(getContext());
            // The keyboard allows signed decimal input. The text is still evaluated as an
            // expression in solve.
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            input.setTextSize(20f);
            input.setGravity(Gravity.CENTER);
            input.setSingleLine(true);
            input.setMinHeight(dp(52f));
            input.setPadding(dp(4f), dp(6f), dp(4f), dp(6f));
            input.setTextColor(getContext().getColor(R.color.tg_text_primary));
            input.setBackground(DrawableFactory.roundedRect(dp(12f), 0, getContext()));
            input.setText(saved);
            // Attached after setText, so filling in the saved value does not notify the watcher.
            input.addTextChangedListener(new CoefficientWatcher(this, i, (byte) 0));
            coefficientInputs[i] = input;
        }

        TextView formHeading = ViewFactory2.createText(getContext(), 18f, R.color.tg_text_primary, true);
        formHeading.setGravity(Gravity.CENTER);
        formHeading.setPadding(0, dp(8f), 0, dp(8f));
        coefficientsLayout.addView(formHeading);

        // Tabs 0–2 share one row of equally weighted cells labelled a–d. labels has four entries,
        // enough for the cubic's four coefficients.
        if (selectedTab <= 2) {
            String[] labels = {"a", "b", "c", "d"};
            String formLabel = selectedTab == 0 ? "ax + b = 0"
                    : selectedTab == 1 ? "ax\u00b2 + bx + c = 0" : "ax\u00b3 + bx\u00b2 + cx + d = 0";
            formHeading.setText(formLabel);

            ViewGroup row = new LinearLayout(getContext());
            for (int i = 0; i < coefficientInputs.length; i++) {
                ViewGroup cell = LayoutFactory.linearLayout(getContext(), LinearLayout.VERTICAL);
                TextView label = ViewFactory2.createText(getContext(), 15f, R.color.tg_text_secondary, true);
                label.setText(labels[i]);
                label.setGravity(Gravity.CENTER);
                cell.addView(label);
                cell.addView(coefficientInputs[i]);
                LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                cellLp.setMargins(dp(4f), 0, dp(4f), dp(8f));
                row.addView(cell, cellLp);
            }
            coefficientsLayout.addView(row);
        } else {
            // Systems get one row per equation with size + 1 inputs; the last column is the
            // right-hand side.
            int size = selectedTab == 3 ? 2 : 3;
            String formLabel = size == 2
                    ? "a\u2081x + b\u2081y = c\u2081\na\u2082x + b\u2082y = c\u2082"
                    : "a\u2081x + b\u2081y + c\u2081z = d\u2081\na\u2082x + b\u2082y + c\u2082z = d\u2082\na\u2083x + b\u2083y + c\u2083z = d\u2083";
            formHeading.setText(formLabel);

            for (int row = 0; row < size; row++) {
                LinearLayout rowView = StringFormatter.createRow(getContext(), Gravity.CENTER_VERTICAL);
                rowView.setPadding(0, dp(3f), 0, dp(3f));
                for (int col = 0; col <= size; col++) {
                    // solve reads values with the same gridIndex call, which keeps each editor's
                    // position and its role in the equation in step.
                    int index2 = StringFormatter.gridIndex(size, 1, row, col);
                    rowView.addView(coefficientInputs[index2], new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                    TextView label = ViewFactory2.createText(getContext(), 17f, R.color.tg_text_secondary, true);
                    String labelText;
                    // Columns before the last unknown get "x +" or "y +", and the last unknown
                    // gets "=". The right-hand column gets no label because of the col < size
                    // check below.
                    if (col < size - 1) {
                        labelText = MathUtil.appendAll(new StringBuilder(), variableNames[col], " +");
                    } else if (col == size - 1) {
                        labelText = MathUtil.appendAll(new StringBuilder(), variableNames[col], " =");
                    } else {
                        labelText = "";
                    }
                    label.setText(labelText);
                    label.setPadding(dp(4f), 0, dp(6f), 0);
                    if (col < size) {
                        rowView.addView(label);
                    }
                }
                coefficientsLayout.addView(rowView);
            }
        }
        coefficientsLayout.addView(ViewFactory2.createHint(
                getContext(), getContext().getString(R.string.tl_equations_minus_hint)));

        // Solving right after the rebuild shows results for the restored or default coefficients
        // without waiting for an edit.
        solve();
    }

    /** Solves a·x² + b·x + c = 0 with discriminant, roots and vertex, with an optional note above the steps. */
    public final void showQuadraticSolution(double a, double b, double c, String note) {
        // An exactly zero a is not a quadratic. b·x + c = 0 is handed to the linear solver with an
        // explanatory note, and none of the sections below are built.
        int aSign = a > 0.0 ? 1 : a == 0.0 ? 0 : -1;
        if (aSign == 0) {
            showLinearSolution(b, c, getContext().getString(R.string.tl_equations_a_zero_linear));
            return;
        }
        Context context = getContext();
        LinearLayout steps = addSection(R.string.tl_equations_steps);
        if (note != null) {
            steps.addView(ViewFactory2.createHint(context, note));
        }
        double bSquared = b * b;
        double fourA = 4.0 * a;
        double fourAc = fourA * c;
        double disc = bSquared - fourAc;
        // A relative test: when b² and 4ac agree to about 12 digits, the difference is treated as
        // an exact double root. This makes the message report one real root rather than two nearly
        // equal ones or a tiny complex pair.
        if (Math.abs(disc) < Math.max(bSquared, Math.abs(fourAc)) * 1e-12) {
            disc = 0.0; // snap the rounding residue of a double root
        }
        String substituted = new StringBuilder(formatParenthesized(b)).append("\u00b2 \u2212 4\u00b7")
                .append(formatParenthesized(a)).append("\u00b7").append(formatParenthesized(c)).toString();
        ViewFactory2.addRow(steps, "D = b\u00b2 \u2212 4ac").setText(substituted);
        ViewFactory2.addRow(steps, "D").setText(formatNumber(disc));
        int discSign = disc > 0.0 ? 1 : disc == 0.0 ? 0 : -1;
        steps.addView(ViewFactory2.createHint(context,
                context.getString(discSign > 0 ? R.string.tl_equations_two_real
                        : discSign == 0 ? R.string.tl_equations_one_real : R.string.tl_equations_two_complex)));
        double minusB = -b;
        double twoA = a * 2.0;
        String formula = "(" + formatNumber(minusB) + " \u00b1 \u221a" + formatParenthesized(disc) + ") / "
                + formatParenthesized(twoA);
        ViewFactory2.addRow(steps, "x = (\u2212b \u00b1 \u221aD) / 2a").setText(formula);

        LinearLayout roots = addSection(R.string.tl_equations_roots);
        if (discSign >= 0) {
            // stable form: u = -(b + sign(b)·√D) / 2, roots u / a and c / u
            double u = (Math.copySign(Math.sqrt(disc), b) + b) * -0.5;
            // u is zero only when b and D are both zero. A guard is still needed to avoid dividing
            // by it, even though that case takes the repeated-root branch.
            double root1 = u != 0.0 ? u / a : 0.0;
            double root2 = u != 0.0 ? c / u : 0.0;
            if (discSign == 0) {
                ViewFactory2.addRow(roots, "x\u2081 = x\u2082").setText(formatNumber(minusB / twoA));
            } else {
                ViewFactory2.addRow(roots, "x\u2081").setText(formatNumber(Math.max(root1, root2)));
                ViewFactory2.addRow(roots, "x\u2082").setText(formatNumber(Math.min(root1, root2)));
            }
        } else {
            // Complex pair: real part −b/2a, imaginary part √(−D)/2|a|, so x₁ has the positive
            // imaginary part. For x² + 2x + 5: D = −16, real part −1, imaginary part 2.
            double realPart = minusB / twoA;
            double imagPart = Math.sqrt(-disc) / (Math.abs(a) * 2.0);
            ViewFactory2.addRow(roots, "x\u2081").setText(formatComplex(realPart, imagPart));
            ViewFactory2.addRow(roots, "x\u2082").setText(formatComplex(realPart, -imagPart));
        }

        LinearLayout vertex = addSection(R.string.tl_equations_vertex);
        // Completing the square. For the default quadratic, h = 5/2 and k = 6 − 25/4 = −1/4; the
        // note then says whether the parabola opens up (a > 0) or down.
        double h = minusB / twoA;
        double k = c - bSquared / fourA;
        ViewFactory2.addRow(vertex, "(h, k)").setText("(" + formatNumber(h) + ";  " + formatNumber(k) + ")");
        ViewFactory2.addRow(vertex, "h = \u2212b / 2a").setText(formatNumber(h));
        ViewFactory2.addRow(vertex, "k = c \u2212 b\u00b2 / 4a").setText(formatNumber(k));
        MathUtils3.addNote(context, aSign > 0 ? R.string.tl_equations_opens_up : R.string.tl_equations_opens_down,
                context, vertex);
    }

    /** Solves the current equation type and displays the reasoning steps. */
    public final void solve() {
        // Clearing first means every exit below, including the early return on bad input, leaves
        // only this solve's output.
        resultLayout.removeAllViews();

        double[] values = new double[coefficientInputs.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = ExpressionEvaluator.evaluate(coefficientInputs[i].getText().toString());
            // A single unparsable or infinite coefficient replaces all results with the hint; no
            // partial solution is shown.
            if (Double.isNaN(values[i]) || Double.isInfinite(values[i])) {
                resultLayout.addView(ViewFactory2.createHint(
                        getContext(), getContext().getString(R.string.tl_equations_enter_numbers)));
                return;
            }
        }

        switch (selectedTab) {
            case 0:
                showLinearSolution(values[0], values[1], null);
                break;
            case 1:
                showQuadraticSolution(values[0], values[1], values[2], null);
                break;
            case 2:
                double a = values[0], b = values[1], c = values[2], d = values[3];
                // An exactly zero leading coefficient drops to the quadratic solver with b, c, d.
                // That solver may fall back again to linear if b is also zero.
                if (a == 0) {
                    showQuadraticSolution(b, c, d, getContext()
                            .getString(R.string.tl_equations_a_zero_quadratic));
                    break;
                }
                Context context = getContext();
                // discriminant 18abcd - 4b³d + b²c² - 4ac³ - 27a²d²
                double term1 = 18 * a * b * c * d;
                double term2 = b * 4 * b * b * d;
                double term3 = b * b * c * c;
                double fourA = a * 4;
                double term4 = fourA * c * c * c;
                double term5 = a * 27 * a * d * d;
                double disc = term1 - term2 + term3 - term4 - term5;
                // term3 and term5 are squares times positive factors, so they are never negative
                // and are used without Math.abs. The largest term sets the scale for the snap
                // below.
                double scale = Math.max(Math.max(Math.abs(term1), Math.abs(term2)),
                        Math.max(Math.max(term3, Math.abs(term4)), term5));
                if (Math.abs(disc) < scale * 1e-10) {
                    disc = 0; // snap the rounding residue of a repeated root
                }
                // depressed t^3 + p t + q = 0 via x = t - b/(3a)
                double bOverA = b / a;
                double cOverA = c / a;
                // Substituting x = t − b/3a removes the squared term. For the default cubic p = 11
                // − 36/3 = −1 and q = −16 + 22 − 6 = 0.
                double p = cOverA - bOverA * bOverA / 3;
                double q = bOverA * 2 * bOverA * bOverA / 27 - cOverA * bOverA / 3 + d / a;
                LinearLayout steps = addSection(R.string.tl_equations_steps);
                ViewFactory2.addRow(steps, "\u0394").setText(formatNumber(disc));
                int sign = disc > 0 ? 1 : disc == 0 ? 0 : -1;
                steps.addView(ViewFactory2.createHint(context,
                        context.getString(sign > 0 ? R.string.tl_equations_cubic_three
                                : sign == 0 ? R.string.tl_equations_cubic_repeated
                                : R.string.tl_equations_cubic_complex)));
                steps.addView(ViewFactory2.createHint(context, context.getString(R.string.tl_equations_depressed)));
                ViewFactory2.addRow(steps, "p = (3ac \u2212 b\u00b2) / 3a\u00b2").setText(formatNumber(p));
                ViewFactory2.addRow(steps, "q = (2b\u00b3 \u2212 9abc + 27a\u00b2d) / 27a\u00b3")
                        .setText(formatNumber(q));
                double t1;
                // The sign of p³/27 + q²/4 picks the method. When it is positive there is one real
                // root, and Math.cbrt takes real cube roots of negative numbers.
                double cardano = p * p * p / 27 + q * q / 4;
                if (cardano > 0) {
                    // one real root by Cardano's formula
                    double sqrtTerm = Math.sqrt(cardano);
                    double halfQ = -q / 2;
                    double cbrtHigh = Math.cbrt(halfQ + sqrtTerm);
                    t1 = Math.cbrt(halfQ - sqrtTerm) + cbrtHigh;
                } else if (p == 0) {
                    t1 = Math.cbrt(-q);
                } else {
                    // three real roots: trigonometric form
                    double amplitude = Math.sqrt(-p / 3) * 2;
                    // The argument is clamped to [−1, 1] because round-off can push it just
                    // outside, and acos would then return NaN. For the default, arg = 0, θ = π/2
                    // and t1 = cos(π/6)·2/√3 = 1, the largest depressed root.
                    double arg = Math.sqrt(-3 / p) * (q * 3 / (p * 2));
                    double theta = Math.acos(Math.max(-1, Math.min(1, arg)));
                    t1 = Math.cos(theta / 3) * amplitude;
                }
                // Undoing the shift: for the default, 1 − (−6)/3 = 3.
                double rx = t1 - bOverA / 3;
                // refine the root with Newton steps while the residual keeps shrinking
                for (int iter = 0; iter < 8; iter++) {
                    // Horner evaluation of the cubic and of its derivative 3a·x² + 2b·x + c. The
                    // loop stops after at most 8 steps, on a zero slope, or as soon as a step
                    // fails to lower the residual, so it cannot move away from the root.
                    double p0 = ((a * rx + b) * rx + c) * rx + d;
                    double pp = (b * 2 + a * 3 * rx) * rx + c;
                    if (pp == 0) {
                        break;
                    }
                    double nx = rx - p0 / pp;
                    if (Math.abs(((a * nx + b) * nx + c) * nx + d) >= Math.abs(p0)) {
                        break;
                    }
                    rx = nx;
                }
                // the other two roots solve a·x² + (a·rx + b)·x + (a·rx² + b·rx + c) = 0
                double qb = a * rx + b;
                double qbSquared = qb * qb;
                double fourAc = fourA * (qb * rx + c);
                double qdisc = qbSquared - fourAc;
                // When Δ was snapped to zero, or this discriminant is tiny relative to its terms,
                // a slightly negative value is raised to zero. The near-double roots then show as
                // equal reals instead of a complex pair.
                if (sign == 0 || Math.abs(qdisc) < Math.max(qbSquared, Math.abs(fourAc)) * 1e-9) {
                    qdisc = Math.max(0, qdisc);
                }
                LinearLayout rootSection = addSection(R.string.tl_equations_roots);
                if (qdisc >= 0) {
                    double sqrtDisc = Math.sqrt(qdisc);
                    double twoA = a * 2;
                    double[] roots = {rx, (-qb + sqrtDisc) / twoA, (-qb - sqrtDisc) / twoA};
                    // Sorted ascending, then written from index 2 down. x₃ (the largest, 3 for the
                    // default) is the first row, and x₁ = 1 the last.
                    Arrays.sort(roots);
                    String[] rootLabels = {"x\u2081", "x\u2082", "x\u2083"};
                    for (int i = 0; i < 3; i++) {
                        int rootIndex = 2 - i;
                        ViewFactory2.addRow(rootSection, rootLabels[rootIndex]).setText(formatNumber(roots[rootIndex]));
                    }
                } else {
                    // Same pair formula as in the quadratic solver, applied to the deflated
                    // quadratic; x₁ is the real root found above.
                    double realPart = -qb / (a * 2);
                    double imagPart = Math.sqrt(-qdisc) / (Math.abs(a) * 2);
                    ViewFactory2.addRow(rootSection, "x\u2081").setText(formatNumber(rx));
                    ViewFactory2.addRow(rootSection, "x\u2082").setText(formatComplex(realPart, imagPart));
                    ViewFactory2.addRow(rootSection, "x\u2083").setText(formatComplex(realPart, -imagPart));
                }
                break;
            case 3:
            case 4:
                int n = selectedTab == 3 ? 2 : 3;
                Context sysContext = getContext();
                double[][] coeffs = new double[n][n];
                double[] rhs = new double[n];

                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < n; j++) {
                        // Column n of each row is the right-hand side; the other columns fill the
                        // coefficient matrix.
                        coeffs[i][j] = values[StringFormatter.gridIndex(n, 1, i, j)];
                    }
                    rhs[i] = values[StringFormatter.gridIndex(n, 1, i, n)];
                }

                double det = determinant(coeffs);
                double maxAbs = 0;
                for (double[] row : coeffs) {
                    for (double v : row) {
                        maxAbs = Math.max(maxAbs, Math.abs(v));
                    }
                }

                LinearLayout steps3 = addSection(R.string.tl_equations_steps);
                MathUtils3.addNote(sysContext,
                        n == 2 ? R.string.tl_equations_cramer2 : R.string.tl_equations_cramer3,
                        sysContext, steps3);
                // An n×n determinant grows like the n-th power of its entries, so the singularity
                // threshold scales with maxAbs^n. It never falls below 1e-12 in absolute terms.
                double detScale = Math.max(1, Math.pow(maxAbs, n));
                boolean singular = Math.abs(det) <= detScale * 1e-12;
                if (singular) {
                    det = 0;
                }
                ViewFactory2.addRow(steps3, "D").setText(formatNumber(det));
                double[] knownTerms = new double[n];
                // Cramer's rule: column j is replaced by the right-hand side on cloned rows,
                // leaving coeffs intact. For 2x + 3y = 8, x − y = −1: D = −5, Dx = −5, Dy = −10,
                // so x = 1 and y = 2. These determinants are listed even for a singular system.
                for (int j = 0; j < n; j++) {
                    double[][] replaced = new double[n][];
                    for (int i = 0; i < n; i++) {
                        replaced[i] = coeffs[i].clone();
                        replaced[i][j] = rhs[i];
                    }
                    knownTerms[j] = determinant(replaced);
                    ViewFactory2.addRow(steps3, "D" + variableNames[j])
                            .setText(formatNumber(knownTerms[j]));
                }

                LinearLayout solution = addSection(R.string.tl_equations_solution);
                if (singular) {
                    // no unique point; decide between dependent and inconsistent by
                    // comparing the rank of the coefficient matrix with the rank of
                    // the augmented matrix
                    double[][] augmented = new double[n][n + 1];
                    for (int i = 0; i < n; i++) {
                        System.arraycopy(coeffs[i], 0, augmented[i], 0, n);
                        augmented[i][n] = rhs[i];
                    }
                    // Equal ranks mean infinitely many solutions; a higher augmented rank means
                    // none. For x + y = 1, 2x + 2y = 3 the ranks are 1 and 2, so the system is
                    // inconsistent.
                    boolean inconsistent = rank(coeffs) != rank(augmented);
                    TextView noUnique = ViewFactory2.createText(sysContext, 17f, R.color.tg_text_primary, true);
                    noUnique.setText(R.string.tl_equations_no_unique);
                    noUnique.setPadding(0, dp(8f), 0, dp(4f));
                    solution.addView(noUnique);
                    MathUtils3.addNote(sysContext, inconsistent
                            ? R.string.tl_equations_inconsistent : R.string.tl_equations_dependent,
                            sysContext, solution);
                } else {
                    // Gauss-Jordan elimination with partial pivoting
                    int order = coeffs.length;
                    double[][] augmented = new double[order][order + 1];
                    for (int i = 0; i < order; i++) {
                        System.arraycopy(coeffs[i], 0, augmented[i], 0, order);
                        augmented[i][order] = rhs[i];
                    }

                    for (int col = 0; col < order; col++) {
                        int pivot = col;
                        for (int row = col + 1; row < order; row++) {
                            if (Math.abs(augmented[row][col]) > Math.abs(augmented[pivot][col])) {
                                pivot = row;
                            }
                        }
                        // The swap is unconditional; when pivot equals col it swaps a row with
                        // itself.
                        double[] swap = augmented[pivot];
                        augmented[pivot] = augmented[col];
                        augmented[col] = swap;

                        // Unlike determinant, rows above the pivot are cleared as well, leaving
                        // only the diagonal and the right-hand column. The k loop starts at col
                        // because earlier columns are already zero in the pivot row.
                        for (int row = 0; row < order; row++) {
                            if (row != col) {
                                double factor = augmented[row][col] / augmented[col][col];
                                for (int k = col; k <= order; k++) {
                                    augmented[row][k] -= factor * augmented[col][k];
                                }
                            }
                        }
                    }

                    double[] result = new double[order];
                    for (int i = 0; i < order; i++) {
                        // Once the matrix is diagonal, each unknown is its row's right-hand value
                        // divided by its diagonal entry.
                        result[i] = augmented[i][order] / augmented[i][i];
                    }

                    for (int i = 0; i < n; i++) {
                        ViewFactory2.addRow(solution, MathUtil.appendAll(
                                new StringBuilder().append(variableNames[i]).append(" = D"), variableNames[i], " / D"))
                                .setText(formatNumber(result[i]));
                    }
                }
                break;
        }
    }

}
