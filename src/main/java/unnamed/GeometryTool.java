/*
 * Builds an Android geometry calculator panel with three modes: plane shapes, solids, and solving
 * a triangle from one of five known-value cases. The constructor lays out a mode tab bar, a unit
 * tab bar, a per-mode selector, an input card, an error hint, a result card and a diagram card
 * holding two canvases, then calls setMode. setMode rebuilds the selector and calls
 * rebuildInputFields, which creates one numeric field per parameter from parallel lookup tables
 * and then calls computeResults. computeResults parses every field, fills result rows and canvas
 * drawings for the chosen shape, and shows either the results or an error.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/** Geometry calculator */
public final class GeometryTool extends BaseToolPanel {

    /**
     * Unit suffixes shown on the unit tab bar; the stored unit index picks one, so it must stay
     * within 0..6 for these seven entries.
     */
    public static final String[] UNITS = {"mm", "cm", "m", "km", "in", "ft", "yd"};

    /* 2D shapes */
    public static final int[] SHAPE_NAMES = {
        R.string.tl_geometry_shape_square, R.string.tl_geometry_shape_rectangle,
        R.string.tl_geometry_shape_triangle, R.string.tl_geometry_shape_circle,
        R.string.tl_geometry_shape_ellipse, R.string.tl_geometry_shape_trapezoid,
        R.string.tl_geometry_shape_parallelogram, R.string.tl_geometry_shape_rhombus,
        R.string.tl_geometry_shape_polygon
    };
    /**
     * One row of input labels per entry of SHAPE_NAMES, in the same order as the shape switch in
     * computeResults; the row length sets how many fields rebuildInputFields creates and how many
     * values computeResults reads.
     */
    public static final int[][] SHAPE_PARAM_LABELS = {
        {R.string.tl_geometry_in_side},
        {R.string.tl_geometry_in_length, R.string.tl_geometry_in_width},
        {R.string.tl_geometry_in_side, R.string.tl_geometry_in_side_b, R.string.tl_geometry_in_side_c},
        {R.string.tl_geometry_in_radius},
        {R.string.tl_geometry_in_semi_a, R.string.tl_geometry_in_semi_b},
        {R.string.tl_geometry_in_base, R.string.tl_geometry_in_top, R.string.tl_geometry_in_height},
        {R.string.tl_geometry_in_base, R.string.tl_geometry_in_side_b, R.string.tl_geometry_in_angle},
        {R.string.tl_geometry_in_diag_p, R.string.tl_geometry_in_diag_q},
        {R.string.tl_geometry_in_sides_n, R.string.tl_geometry_in_side}
    };
    /**
     * Default texts for the shape inputs; each row must be exactly as long as the matching
     * SHAPE_PARAM_LABELS row, because rebuildInputFields reads defaults[i] for every label index
     * i.
     */
    public static final String[][] SHAPE_PARAM_VALUES = {
        {"3"}, {"5", "3"}, {"3", "4", "5"}, {"2"}, {"5", "3"}, {"8", "4", "3"},
        {"6", "4", "60"}, {"8", "6"}, {"6", "2"}
    };

    /* 3D solids */
    public static final int[] SOLID_NAMES = {
        R.string.tl_geometry_solid_cube, R.string.tl_geometry_solid_cuboid,
        R.string.tl_geometry_solid_sphere, R.string.tl_geometry_solid_cylinder,
        R.string.tl_geometry_solid_cone, R.string.tl_geometry_solid_pyramid,
        R.string.tl_geometry_solid_prism
    };
    /**
     * Input labels per solid, parallel to SOLID_NAMES and to the solid switch in computeResults;
     * the pyramid row takes a single base side because the code treats its base as a square.
     */
    public static final int[][] SOLID_PARAM_LABELS = {
        {R.string.tl_geometry_in_side},
        {R.string.tl_geometry_in_length, R.string.tl_geometry_in_width, R.string.tl_geometry_in_height},
        {R.string.tl_geometry_in_radius},
        {R.string.tl_geometry_in_radius, R.string.tl_geometry_in_height},
        {R.string.tl_geometry_in_radius, R.string.tl_geometry_in_height},
        {R.string.tl_geometry_in_base_side, R.string.tl_geometry_in_height},
        {R.string.tl_geometry_in_sides_n, R.string.tl_geometry_in_base_side, R.string.tl_geometry_in_prism_length}
    };
    /**
     * Default texts per solid, row lengths matching SOLID_PARAM_LABELS; for example the pyramid
     * defaults 6 and 4 give a slant height of hypot(4, 3) = 5.
     */
    public static final String[][] SOLID_PARAM_VALUES = {
        {"3"}, {"4", "3", "2"}, {"2"}, {"2", "5"}, {"3", "4"}, {"6", "4"}, {"3", "2", "5"}
    };

    /* Triangle cases */
    public static final String[] CASE_NAMES = {"SSS", "SAS", "ASA", "AAS", "SSA"};
    /**
     * Descriptive string per triangle case, shown with the label note above the inputs when mode
     * is 2.
     */
    public static final int[] CASE_LABELS = {
        R.string.tl_geometry_case_sss, R.string.tl_geometry_case_sas, R.string.tl_geometry_case_asa,
        R.string.tl_geometry_case_aas, R.string.tl_geometry_case_ssa
    };
    // Input labels per case, in the order of CASE_NAMES
    public static final int[][] CASE_PARAM_LABELS = {
        {R.string.tl_geometry_in_side, R.string.tl_geometry_in_side_b, R.string.tl_geometry_in_side_c},
        {R.string.tl_geometry_in_side, R.string.tl_geometry_in_side_b, R.string.tl_geometry_in_angle_c},
        {R.string.tl_geometry_in_angle_a, R.string.tl_geometry_in_angle_b, R.string.tl_geometry_in_side_c},
        {R.string.tl_geometry_in_angle_a, R.string.tl_geometry_in_angle_b, R.string.tl_geometry_in_side},
        {R.string.tl_geometry_in_side, R.string.tl_geometry_in_side_b, R.string.tl_geometry_in_angle_a}
    };
    /**
     * Marks which of the three inputs of each case is an angle in degrees; computeResults rejects
     * any marked value of 180 or more, so a wrong flag would let an impossible angle through or
     * block a valid side.
     */
    public static final boolean[][] CASE_ANGLE_FLAGS = {
        {false, false, false}, {false, false, true}, {true, true, false},
        {true, true, false}, {false, false, true}
    };
    /**
     * Default texts per triangle case; the SSA defaults 7, 10, 30 give two valid triangles, so the
     * two-solution display and the second canvas show up with the defaults.
     */
    public static final String[][] CASE_PARAM_VALUES = {
        {"3", "4", "5"}, {"5", "7", "49"}, {"40", "60", "10"}, {"40", "60", "10"}, {"7", "10", "30"}
    };

    /**
     * Holds only the selector tab bar for the current mode; setMode empties and refills it.
     */
    public final LinearLayout shapeContainer;
    /**
     * Explains the triangle case and its labels; only visible in mode 2.
     */
    public final TextView noteView;
    /**
     * Card holding the labelled input fields; rebuildInputFields clears it before adding fields so
     * no stale rows remain.
     */
    public final LinearLayout inputRow;
    /**
     * Shows a single error string; computeResults makes it visible only when some check sets an
     * error id.
     */
    public final TextView errorView;
    /**
     * Card into which computeResults adds one row per computed value, after clearing it.
     */
    public final LinearLayout resultLayout;
    /**
     * Wraps both canvases; hidden in mode 1 because no solid is drawn, and hidden on any error.
     */
    public final LinearLayout diagramLayout;
    /**
     * Receives the plane-shape drawing and the first triangle solution.
     */
    public final GeometryCanvas primaryCanvas;
    /**
     * Used only for the second SSA solution; computeResults hides it at the start of every pass
     * and shows it only when it draws on it.
     */
    public final GeometryCanvas secondaryCanvas;

    /**
     * 0 = plane shapes, 1 = solids, any other value = triangle cases, matching the branch order in
     * setMode, rebuildInputFields and computeResults.
     */
    public int mode;
    /**
     * Index into the SHAPE_ tables, kept separate from solidIndex and caseIndex so each mode
     * remembers its own choice.
     */
    public int shapeIndex;
    public int solidIndex;
    public int caseIndex;
    /**
     * Suffix appended by the format helpers; only changes the text shown, never the numbers
     * computed.
     */
    public String unit;
    /**
     * Starts as an empty array so computeResults never meets a null array; rebuildInputFields
     * replaces it with one field per parameter.
     */
    public EditText[] inputs = new EditText[0];

    /**
     * Builds the whole view tree first, then calls setMode, since setMode leads to computeResults,
     * which needs every final view field already assigned.
     */
    public GeometryTool(ToolActivity activity) {
        super(activity);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout body = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        body.setPadding(dp(16), dp(4), dp(16), dp(24));
        scroll.addView(body);
        addView(scroll);

        // Restores the last mode and each mode's selection from the stored preferences, each
        // defaulting to 0.
        SharedPreferences sp = activity.getSharedPreferences("tools_studyb", 0);
        mode = sp.getInt("geo_mode", 0);
        shapeIndex = sp.getInt("geo_shape", 0);
        solidIndex = sp.getInt("geo_solid", 0);
        caseIndex = sp.getInt("geo_case", 0);
        // Read through PrefsHelper.getClampedInt and then used to index UNITS, which has seven
        // entries.
        int unitIndex = PrefsHelper.getClampedInt(sp, "geo_unit", 1, 6, 0);
        unit = UNITS[unitIndex];

        // Mode tab bar; the DispatchRunnable5 built with code 0 is the handler passed for mode
        // changes, and codes 1 to 4 below are used for the unit bar and the three selectors.
        body.addView(CalcViews.createTabBar(activity, CalcViews.getTexts(activity,
                R.string.tl_geometry_tab_2d, R.string.tl_geometry_tab_3d, R.string.tl_geometry_tab_triangle),
                mode, new DispatchRunnable5(this, (byte) 0)));

        LinearLayout unitRow = new LinearLayout(activity);
        unitRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView unitLabel = ViewFactory2.createText(activity, 14, R.color.tg_text_secondary, false);
        unitLabel.setText(R.string.tl_geometry_unit);
        unitLabel.setPadding(dp(4), 0, dp(10), 0);
        unitRow.addView(unitLabel);
        unitRow.addView(CalcViews.createTabBar(activity, UNITS, unitIndex,
                new DispatchRunnable5(this, (byte) 1)));
        body.addView(unitRow);

        shapeContainer = new LinearLayout(activity);
        body.addView(shapeContainer);

        noteView = ViewFactory2.createHint(activity, "");
        body.addView(noteView);

        inputRow = ViewFactory2.createCard(activity);
        body.addView(inputRow);

        errorView = ViewFactory2.createHint(activity, "");
        body.addView(errorView);

        resultLayout = ViewFactory2.createCard(activity);
        body.addView(resultLayout);

        diagramLayout = ViewFactory2.createCard(activity);
        primaryCanvas = new GeometryCanvas(activity);
        diagramLayout.addView(primaryCanvas);
        secondaryCanvas = new GeometryCanvas(activity);
        diagramLayout.addView(secondaryCanvas);
        body.addView(diagramLayout);

        // Builds the selector and input fields for the restored mode and runs the first
        // calculation.
        setMode(mode);
    }

    /**
     * Formats a length with the current unit, e.g. 12 with unit "cm" gives the number text
     * followed by " cm".
     */
    public final String formatLength(double value) {
        return CalcViews.formatNumber(value) + " " + unit;
    }

    /**
     * Area text: the formatted number and a space, with the unit and "²" passed to
     * MathUtil.appendAll.
     */
    public final String formatArea(double value) {
        return MathUtil.appendAll(new StringBuilder().append(CalcViews.formatNumber(value)).append(" "), unit, "²");
    }

    public final String formatVolume(double value) {
        return MathUtil.appendAll(new StringBuilder().append(CalcViews.formatNumber(value)).append(" "), unit, "³");
    }

    /**
     * Rounds to four significant digits before formatting, used for the short labels drawn on the
     * canvases; for example 3.14159 becomes 3.142 and 1234.5 becomes 1235.
     */
    public final String formatNumber(double value) {
        return CalcViews.formatNumber(new BigDecimal(value).round(new MathContext(4)).doubleValue()) + " " + unit;
    }

    /**
     * Rounds to four decimal places and adds a degree sign, e.g. 36.869897 gives 36.8699°.
     */
    public static String formatDegrees(double value) {
        return CalcViews.formatNumber(Math.round(value * 10000.0) / 10000.0) + "°";
    }

    /**
     * Law of cosines for angles A and B opposite sides a and b, with C taken as the rest of 180°;
     * e.g. sides 3, 4, 5 give acos(0.8) ≈ 36.87°, acos(0.6) ≈ 53.13° and 90°.
     */
    public static double[] triangleAngles(double a, double b, double c) {
        // The cosine is clamped to [-1, 1] because rounding for nearly flat triangles can push it
        // just outside, and Math.acos would then return NaN.
        double A = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, (b * b + c * c - a * a) / (2 * b * c)))));
        double B = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, (a * a + c * c - b * b) / (2 * a * c)))));
        return new double[]{A, B, 180 - A - B};
    }

    /**
     * Stores the mode, swaps the selector tab bar for the new mode, then rebuilds the inputs,
     * which also recomputes the results.
     */
    public final void setMode(int newMode) {
        mode = newMode;
        CalcViews.getPrefs(getContext()).edit().putInt("geo_mode", newMode).apply();
        shapeContainer.removeAllViews();
        Context context = getContext();
        if (mode == 0) {
            shapeContainer.addView(CalcViews.createTabBar(context, CalcViews.getTexts(
                    context, SHAPE_NAMES), shapeIndex, new DispatchRunnable5(this, (byte) 2)));
        } else if (mode == 1) {
            shapeContainer.addView(CalcViews.createTabBar(context, CalcViews.getTexts(
                    context, SOLID_NAMES), solidIndex, new DispatchRunnable5(this, (byte) 3)));
        } else {
            shapeContainer.addView(CalcViews.createTabBar(context, CASE_NAMES, caseIndex,
                    new DispatchRunnable5(this, (byte) 4)));
        }
        // Must come after shapeContainer is refilled, because it rebuilds inputs from the mode and
        // index now current.
        rebuildInputFields();
    }

    /**
     * Picks the label row, default row and preference key prefix for the current mode and
     * selection, replaces every input field, and then recomputes.
     */
    public final void rebuildInputFields() {
        int[] params;
        String[] defaults;
        String key;
        if (mode == 0) {
            params = SHAPE_PARAM_LABELS[shapeIndex];
            defaults = SHAPE_PARAM_VALUES[shapeIndex];
            // The key combines a mode-specific prefix, the selected index and "_"; the field index
            // is appended per field below, so each field of each shape keeps its own stored text.
            key = StringFormatter.appendAndBuild(shapeIndex, "_", new StringBuilder("geo_s"));
        } else if (mode == 1) {
            params = SOLID_PARAM_LABELS[solidIndex];
            defaults = SOLID_PARAM_VALUES[solidIndex];
            key = StringFormatter.appendAndBuild(solidIndex, "_", new StringBuilder("geo_v"));
        } else {
            params = CASE_PARAM_LABELS[caseIndex];
            defaults = CASE_PARAM_VALUES[caseIndex];
            key = StringFormatter.appendAndBuild(caseIndex, "_", new StringBuilder("geo_t"));
        }
        // Only the triangle mode shows the case description, joined to the label note with a
        // newline.
        if (mode == 2) {
            noteView.setText(getContext().getString(CASE_LABELS[caseIndex]) + "\n"
                    + getContext().getString(R.string.tl_geometry_note_labels));
            noteView.setVisibility(View.VISIBLE);
        } else {
            noteView.setVisibility(View.GONE);
        }
        inputRow.removeAllViews();
        // A new array of exactly the label count; computeResults reads inputs.length, so it
        // matches the case or shape just chosen.
        inputs = new EditText[params.length];
        for (int i = 0; i < params.length; i++) {
            EditText input = CalcViews.addLabeledEditText(inputRow, getContext().getText(params[i]),
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Ties the field to its stored preference under key plus field index, with the table
            // default as the fallback text.
            CalcViews.bindPreference(input, StringFormatter.concat(key, i), defaults[i]);
            // Registers a change callback on each field.
            CalcViews.addTextChangedCallback(input, new InputChangeRunnable(this, (byte) 17));
            inputs[i] = input;
        }
        // Runs once per rebuild so results match the freshly restored field texts.
        computeResults();
    }

    /**
     * Clears both drawings and the result card, parses every field, computes for the current mode
     * and selection, and at the end shows either the error text or the results.
     */
    public final void computeResults() {
        resultLayout.removeAllViews();
        primaryCanvas.items.clear();
        primaryCanvas.points = null;
        primaryCanvas.ellipse = null;
        primaryCanvas.invalidate();
        secondaryCanvas.items.clear();
        secondaryCanvas.points = null;
        secondaryCanvas.ellipse = null;
        secondaryCanvas.invalidate();
        // The second canvas starts hidden each pass; only the two-solution triangle case makes it
        // visible again.
        secondaryCanvas.setVisibility(View.GONE);

        double[] values = new double[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            Double parsed = CalcViews.parseNumber(inputs[i].getText());
            // Any empty, unparseable, zero or negative field drops the whole array, so every later
            // branch can take its values as positive.
            if (parsed == null || parsed <= 0) { values = null; break; }
            values[i] = parsed;
        }
        int errorId = 0;
        if (values == null) {
            // One generic input error covers every failed field, whichever it is.
            errorId = R.string.tl_geometry_err_input;
        } else if (mode == 0) {
            switch (shapeIndex) {
                case 0: { // square
                    double a = values[0];
                    addResultRow(R.string.tl_geometry_out_area, formatArea(a * a));
                    addResultRow(R.string.tl_geometry_out_perimeter, formatLength(4 * a));
                    addResultRow(R.string.tl_geometry_out_diagonal, formatLength(a * Math.sqrt(2)));
                    // Corner points go counter-clockwise from the origin, with the bottom edge
                    // labelled a.
                    primaryCanvas.setPoints(0, 0, a, 0, a, a, 0, a);
                    primaryCanvas.addSegment(0, 0, a, 0, "a = " + formatNumber(a));
                    break;
                } case 1: { // rectangle
                    double a = values[0], b = values[1];
                    addResultRow(R.string.tl_geometry_out_area, formatArea(a * b));
                    addResultRow(R.string.tl_geometry_out_perimeter, formatLength(2 * (a + b)));
                    addResultRow(R.string.tl_geometry_out_diagonal, formatLength(Math.hypot(a, b)));
                    primaryCanvas.setPoints(0, 0, a, 0, a, b, 0, b);
                    primaryCanvas.addSegment(0, 0, a, 0, "a = " + formatNumber(a));
                    primaryCanvas.addSegment(a, 0, a, b, "b = " + formatNumber(b));
                    break;
                } case 2: { // triangle
                    double a = values[0], b = values[1], c = values[2];
                    // Triangle inequality; equality is rejected too, so a flat triangle such as 1,
                    // 2, 3 gives an error rather than zero area.
                    if (a + b <= c || a + c <= b || b + c <= a) {
                        errorId = R.string.tl_geometry_err_triangle; break;
                    }
                    // Heron's formula with semi-perimeter s; sides 3, 4, 5 give s = 6 and area
                    // sqrt(6·3·2·1) = 6.
                    double s = (a + b + c) / 2.0;
                    double area = Math.sqrt(s * (s - a) * (s - b) * (s - c));
                    double[] angles = triangleAngles(a, b, c);
                    addResultRow(R.string.tl_geometry_out_area, formatArea(area));
                    addResultRow(R.string.tl_geometry_out_perimeter, formatLength(a + b + c));
                    addResultRow(R.string.tl_geometry_out_angles, "A " + formatDegrees(angles[0])
                            + "\nB " + formatDegrees(angles[1]) + "\nC " + formatDegrees(angles[2]));
                    // Height onto side a comes from area = a·h/2, so for 3, 4, 5 it is 2·6/3 = 4.
                    addResultRow(R.string.tl_geometry_out_height_a, formatLength(2 * area / a));
                    drawTriangle(primaryCanvas, a, b, c, angles[1]);
                    break;
                } case 3: { // circle
                    double r = values[0];
                    addResultRow(R.string.tl_geometry_out_diameter, formatLength(2 * r));
                    addResultRow(R.string.tl_geometry_out_circumference, formatLength(2 * Math.PI * r));
                    addResultRow(R.string.tl_geometry_out_area, formatArea(Math.PI * r * r));
                    // The circle reuses the ellipse field, with the third and fourth entries both
                    // set to r.
                    primaryCanvas.ellipse = new double[]{0, 0, r, r};
                    primaryCanvas.invalidate();
                    primaryCanvas.addVector(r, 0, "r = " + formatNumber(r));
                    break;
                } case 4: { // ellipse
                    double a = values[0], b = values[1];
                    double bigA = Math.max(a, b), smallB = Math.min(a, b);
                    // Ramanujan's second perimeter approximation; for a = 5, b = 3, h = 4/64 =
                    // 0.0625 and the perimeter is about π·8·1.0157 ≈ 25.53.
                    double h = Math.pow(a - b, 2) / Math.pow(a + b, 2);
                    double perim = Math.PI * (a + b) * (1 + (3 * h) / (10 + Math.sqrt(4 - 3 * h)));
                    addResultRow(R.string.tl_geometry_out_area, formatArea(Math.PI * a * b));
                    addResultRow(R.string.tl_geometry_out_perimeter_approx, formatLength(perim));
                    // Eccentricity uses the larger semi-axis as the major one whichever field
                    // holds it, so 5 and 3 give sqrt(1 − 0.36) = 0.8 either way.
                    double axisRatio = smallB / bigA;
                    addResultRow(R.string.tl_geometry_out_eccentricity,
                            CalcViews.formatNumber(Math.sqrt(1 - axisRatio * axisRatio)));
                    primaryCanvas.ellipse = new double[]{0, 0, a, b};
                    primaryCanvas.invalidate();
                    primaryCanvas.addVector(a, 0, "a = " + formatNumber(a));
                    primaryCanvas.addVector(0, b, "b = " + formatNumber(b));
                    break;
                } case 5: { // trapezoid
                    double a = values[0], b = values[1], h = values[2];
                    // The leg is computed as for an isosceles trapezoid whose top is centred over
                    // the base; for bases 8 and 4 and height 3 it is hypot(3, 2) ≈ 3.606.
                    double side = Math.hypot(h, (a - b) / 2.0);
                    addResultRow(R.string.tl_geometry_out_area, formatArea((a + b) * h / 2.0));
                    addResultRow(R.string.tl_geometry_out_leg, formatLength(side));
                    addResultRow(R.string.tl_geometry_out_perimeter_iso, formatLength(a + b + 2 * side));
                    // A negative offset when the top is longer than the base still draws
                    // correctly, since the top just overhangs both ends.
                    double offset = (a - b) / 2.0;
                    primaryCanvas.setPoints(0, 0, a, 0, offset + b, h, offset, h);
                    primaryCanvas.addSegment(0, 0, a, 0, "a = " + formatNumber(a));
                    primaryCanvas.addSegment(offset + b, h, offset, h, "b = " + formatNumber(b));
                    primaryCanvas.addDashedLine(a / 2.0, 0, a / 2.0, h, "h = " + formatNumber(h));
                    break;
                } case 6: { // parallelogram
                    double a = values[0], b = values[1], theta = values[2];
                    // Zero was already rejected by the positive check, so only angles of 180 or
                    // more need this test.
                    if (theta >= 180) { errorId = R.string.tl_geometry_err_angle; break; }
                    double height = b * Math.sin(Math.toRadians(theta));
                    // Law of cosines for both diagonals, one with −cos and one with +cos; for 6, 4
                    // and 60° they are sqrt(28) ≈ 5.29 and sqrt(76) ≈ 8.72, hence the min and max
                    // below.
                    double d1 = Math.sqrt(a * a + b * b - 2 * a * b * Math.cos(Math.toRadians(theta)));
                    double d2 = Math.sqrt(a * a + b * b + 2 * a * b * Math.cos(Math.toRadians(theta)));
                    addResultRow(R.string.tl_geometry_out_area, formatArea(a * height));
                    addResultRow(R.string.tl_geometry_out_perimeter, formatLength(2 * (a + b)));
                    addResultRow(R.string.tl_geometry_out_height, formatLength(height));
                    addResultRow(R.string.tl_geometry_out_diag_short, formatLength(Math.min(d1, d2)));
                    addResultRow(R.string.tl_geometry_out_diag_long, formatLength(Math.max(d1, d2)));
                    // The top edge shifts right by b·cos θ, which is negative for obtuse angles
                    // and leans the shape left.
                    double offset = b * Math.cos(Math.toRadians(theta));
                    primaryCanvas.setPoints(0, 0, a, 0, a + offset, height, offset, height);
                    primaryCanvas.addSegment(0, 0, a, 0, "a = " + formatNumber(a));
                    primaryCanvas.addSegment(a, 0, a + offset, height, "b = " + formatNumber(b));
                    primaryCanvas.addDashedLine(offset, height, offset, 0, "h = " + formatNumber(height));
                    primaryCanvas.addLabel(0, 0, "θ = " + formatDegrees(theta));
                    break;
                } case 7: { // rhombus
                    double p = values[0], q = values[1];
                    // The diagonals bisect each other at right angles, so the side is the
                    // hypotenuse of their halves; 8 and 6 give 5, and angle 2·atan(6/8) ≈ 73.74°
                    // with 106.26° as its supplement.
                    double side = Math.hypot(p / 2.0, q / 2.0);
                    double theta = Math.toDegrees(2 * Math.atan(q / p));
                    addResultRow(R.string.tl_geometry_out_area, formatArea(p * q / 2.0));
                    addResultRow(R.string.tl_geometry_out_side, formatLength(side));
                    addResultRow(R.string.tl_geometry_out_perimeter, formatLength(4 * side));
                    addResultRow(R.string.tl_geometry_out_angles, formatDegrees(theta) + "\n" + formatDegrees(180 - theta));
                    // Vertices sit on the axes at the diagonal half-lengths; each diagonal is
                    // drawn as two dashed halves with only one half labelled.
                    primaryCanvas.setPoints(-p / 2.0, 0, 0, -q / 2.0, p / 2.0, 0, 0, q / 2.0);
                    primaryCanvas.addDashedLine(-p / 2.0, 0, 0, 0, "");
                    primaryCanvas.addDashedLine(0, 0, p / 2.0, 0, "p = " + formatNumber(p));
                    primaryCanvas.addDashedLine(0, -q / 2.0, 0, 0, "");
                    primaryCanvas.addDashedLine(0, 0, 0, q / 2.0, "q = " + formatNumber(q));
                    break;
                } default: { // polygon
                    // The side count must be a whole number within 1e-9, so 6.0 passes but 6.5
                    // fails; the 3..1000 bounds also cap the vertex array size.
                    int n = (int) Math.round(values[0]);
                    double a = values[1];
                    if (Math.abs(values[0] - n) > 1e-9 || n < 3 || n > 1000) {
                        errorId = R.string.tl_geometry_err_sides; break;
                    }
                    // Apothem and circumradius from the central half-angle π/n; for n = 6 and side
                    // 2 they are ≈ 1.732 and 2, giving area 12·1.732/2 ≈ 10.39 and interior angle
                    // 120°.
                    double apothem = a / (2.0 * Math.tan(Math.PI / n));
                    double circumradius = a / (2.0 * Math.sin(Math.PI / n));
                    double perimeter = n * a;
                    addResultRow(R.string.tl_geometry_out_area, formatArea(perimeter * apothem / 2.0));
                    addResultRow(R.string.tl_geometry_out_perimeter, formatLength(perimeter));
                    addResultRow(R.string.tl_geometry_out_interior, formatDegrees((n - 2) * 180.0 / n));
                    addResultRow(R.string.tl_geometry_out_apothem, formatLength(apothem));
                    addResultRow(R.string.tl_geometry_out_circumradius, formatLength(circumradius));
                    // Vertices are placed on the circumradius at angles produced by
                    // MathUtil.stepAngle; the first two vertices get the side label.
                    double[] vertices = new double[n * 2];
                    for (int i = 0; i < n; i++) {
                        double angle = MathUtil.stepAngle(i, 2 * Math.PI, (double) n, -Math.PI / 2.0 - Math.PI / (double) n);
                        vertices[i * 2] = circumradius * Math.cos(angle);
                        vertices[i * 2 + 1] = circumradius * Math.sin(angle);
                    }
                    primaryCanvas.setPoints(vertices);
                    primaryCanvas.addSegment(vertices[0], vertices[1], vertices[2], vertices[3], "a = " + formatNumber(a));
                    primaryCanvas.addDashedLine(0, 0, 0, -apothem, formatNumber(apothem));
                    break;
                }
            }
        } else if (mode == 1) {
            switch (solidIndex) {
                case 0: { // cube
                    // Cube rows come from side a alone, with face diagonal a√2 and space diagonal
                    // a√3.
                    double a = values[0];
                    addResultRow(R.string.tl_geometry_out_volume, formatVolume(a * a * a));
                    addResultRow(R.string.tl_geometry_out_surface, formatArea(6 * a * a));
                    addResultRow(R.string.tl_geometry_out_face_diag, formatLength(a * Math.sqrt(2)));
                    addResultRow(R.string.tl_geometry_out_space_diag, formatLength(a * Math.sqrt(3)));
                    break;
                } case 1: { // cuboid
                    double l = values[0], w = values[1], h = values[2];
                    addResultRow(R.string.tl_geometry_out_volume, formatVolume(l * w * h));
                    addResultRow(R.string.tl_geometry_out_surface, formatArea(2 * (l * w + w * h + l * h)));
                    addResultRow(R.string.tl_geometry_out_space_diag, formatLength(Math.sqrt(l * l + w * w + h * h)));
                    break;
                } case 2: { // sphere
                    double r = values[0];
                    // Sphere volume is (4/3)πr³; the 4.0 / 3.0 division is floating point, whereas
                    // 4 / 3 in integers would give 1.
                    addResultRow(R.string.tl_geometry_out_volume, formatVolume((4.0 / 3.0) * Math.PI * r * r * r));
                    addResultRow(R.string.tl_geometry_out_surface, formatArea(4 * Math.PI * r * r));
                    addResultRow(R.string.tl_geometry_out_diameter, formatLength(2 * r));
                    break;
                } case 3: { // cylinder
                    double r = values[0], h = values[1];
                    double base = Math.PI * r * r;
                    addResultRow(R.string.tl_geometry_out_volume, formatVolume(base * h));
                    // Total surface 2πr(r + h) equals two bases plus the lateral area 2πrh shown
                    // on the next row.
                    addResultRow(R.string.tl_geometry_out_surface, formatArea(2 * Math.PI * r * (r + h)));
                    addResultRow(R.string.tl_geometry_out_lateral, formatArea(2 * Math.PI * r * h));
                    addResultRow(R.string.tl_geometry_out_base_area, formatArea(base));
                    break;
                } case 4: { // cone
                    double r = values[0], h = values[1];
                    // Slant height from radius and height; r = 3, h = 4 give 5, volume 12π ≈ 37.70
                    // and total surface π·3·8 = 24π.
                    double slant = Math.hypot(r, h);
                    double base = Math.PI * r * r;
                    addResultRow(R.string.tl_geometry_out_volume, formatVolume(Math.PI * r * r * h / 3.0));
                    addResultRow(R.string.tl_geometry_out_surface, formatArea(Math.PI * r * (r + slant)));
                    addResultRow(R.string.tl_geometry_out_lateral, formatArea(Math.PI * r * slant));
                    addResultRow(R.string.tl_geometry_out_base_area, formatArea(base));
                    addResultRow(R.string.tl_geometry_out_slant, formatLength(slant));
                    break;
                } case 5: { // pyramid
                    double base = values[0], h = values[1];
                    // The base is a square of side base, and slant is the height of each
                    // triangular face; base 6 and height 4 give slant 5, volume 48, lateral 60 and
                    // surface 96.
                    double slant = Math.hypot(h, base / 2.0);
                    addResultRow(R.string.tl_geometry_out_volume, formatVolume(base * base * h / 3.0));
                    addResultRow(R.string.tl_geometry_out_surface, formatArea(base * base + 2 * base * slant));
                    addResultRow(R.string.tl_geometry_out_lateral, formatArea(2 * base * slant));
                    addResultRow(R.string.tl_geometry_out_base_area, formatArea(base * base));
                    addResultRow(R.string.tl_geometry_out_slant, formatLength(slant));
                    break;
                } default: { // prism
                    int n = (int) Math.round(values[0]);
                    // Same whole-number and 3..1000 check on the side count as the polygon case.
                    if (Math.abs(values[0] - n) > 1e-9 || n < 3 || n > 1000) {
                        errorId = R.string.tl_geometry_err_sides; break;
                    }
                    double ab = values[1], h = values[2];
                    double basePerim = n * ab;
                    // Regular n-gon area n·a²/(4·tan(π/n)), written as a·perimeter/(4·tan); for n
                    // = 3 and side 2 it is 12/6.928 ≈ 1.732, so length 5 gives volume ≈ 8.66.
                    double base = ab * basePerim / (4.0 * Math.tan(Math.PI / n));
                    addResultRow(R.string.tl_geometry_out_volume, formatVolume(base * h));
                    addResultRow(R.string.tl_geometry_out_surface, formatArea(2 * base + basePerim * h));
                    addResultRow(R.string.tl_geometry_out_lateral, formatArea(basePerim * h));
                    addResultRow(R.string.tl_geometry_out_base_area, formatArea(base));
                    break;
                }
            }
        } else { // triangle cases
            // angle range checks: angle params must be in (0, 180)
            for (int i = 0; i < values.length; i++) {
                // Only inputs flagged as angles are tested; the break leaves this loop only, and
                // the errorId check below then skips solving.
                if (CASE_ANGLE_FLAGS[caseIndex][i] && values[i] >= 180) {
                    errorId = R.string.tl_geometry_err_angle; break;
                }
            }
            if (errorId == 0) {
                // Each solution is stored as {a, b, c, A, B, C} with sides followed by their
                // opposite angles, the layout the display loop below reads.
                List<double[]> solutions = new ArrayList<>();
                switch (caseIndex) {
                    case 0: { // SSS
                        double a = values[0], b = values[1], c = values[2];
                        if (a + b <= c || a + c <= b || b + c <= a) {
                            errorId = R.string.tl_geometry_err_triangle; break;
                        }
                        double[] angles = triangleAngles(a, b, c);
                        solutions.add(new double[]{a, b, c, angles[0], angles[1], angles[2]});
                        break;
                    } case 1: { // SAS
                        double a = values[0], b = values[1], C = values[2];
                        // Law of cosines for the third side, then angle A from all three sides;
                        // inputs 5, 7 and 49° give c ≈ sqrt(74 − 45.92) ≈ 5.30.
                        double c = Math.sqrt(a * a + b * b - 2 * a * b * Math.cos(Math.toRadians(C)));
                        double A = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, (c * c + b * b - a * a) / (2 * b * c)))));
                        double B = 180 - A - C;
                        solutions.add(new double[]{a, b, c, A, B, C});
                        break;
                    } case 2: case 3: { // ASA, AAS
                        double a = values[0], b = values[1];
                        // The two given angles must leave a positive third angle, so 100 and 80
                        // are rejected.
                        if (a + b >= 180) { errorId = R.string.tl_geometry_err_angles; break; }
                        double C = 180 - a - b;
                        double sinA = Math.sin(Math.toRadians(a));
                        double sinB = Math.sin(Math.toRadians(b));
                        double sinC = Math.sin(Math.toRadians(C));
                        // ASA gives side c between the angles, AAS gives side a opposite the first
                        // angle; the others follow from the law of sines, e.g. 40°, 60°, 10 gives
                        // a ≈ 6.53 and b ≈ 8.79 for ASA, or b ≈ 13.47 and c ≈ 15.32 for AAS.
                        if (caseIndex == 2) {
                            double side = values[2];
                            solutions.add(new double[]{side * sinA / sinC, side * sinB / sinC, side, a, b, C});
                        } else {
                            double side = values[2];
                            solutions.add(new double[]{side, side * sinB / sinA, side * sinC / sinA, a, b, C});
                        }
                        break;
                    } default: { // SSA (ambiguous case)
                        double a = values[0], b = values[1], A = values[2];
                        double sinA = Math.sin(Math.toRadians(A));
                        // Law of sines for sin B; for 7, 10, 30° it is 10·0.5/7 ≈ 0.714.
                        double ratio = b * sinA / a;
                        // A small tolerance above 1 absorbs rounding, and Math.min then clamps the
                        // ratio so Math.asin never gets a value above 1.
                        if (ratio > 1.000000000001) {
                            errorId = R.string.tl_geometry_err_none; break;
                        }
                        double root = Math.toDegrees(Math.asin(Math.min(1.0, ratio)));
                        // When B is 90° the two candidates B and 180 − B coincide, so only one is
                        // kept to avoid listing the same triangle twice.
                        double[] candidates = (Math.abs(180 - root * 2) < 1e-9)
                                ? new double[]{root} : new double[]{root, 180 - root};
                        for (double od : candidates) {
                            // A candidate that leaves no room for angle C is skipped; for 7, 10,
                            // 30° both B ≈ 45.58° and 134.42° pass, giving C ≈ 104.42° and 15.58°,
                            // and c ≈ 13.56 and 3.76.
                            if (A + od >= 179.999999999) continue;
                            double C2 = 180 - A - od;
                            double c = a * Math.sin(Math.toRadians(C2)) / sinA;
                            solutions.add(new double[]{a, b, c, A, od, C2});
                        }
                        // If every candidate was skipped, the case has no triangle and gets the
                        // same error as a ratio above 1.
                        if (solutions.isEmpty()) { errorId = R.string.tl_geometry_err_none; break; }
                        break;
                    }
                }
                if (errorId == 0) {
                    Context ctx = getContext();
                    // A heading is added only when two solutions exist, and each one then gets its
                    // own numbered title.
                    if (solutions.size() > 1) {
                        TextView multi = ViewFactory2.createText(ctx, 14, R.color.tg_accent, true);
                        multi.setText(R.string.tl_geometry_two);
                        multi.setPadding(0, dp(8), 0, dp(4));
                        resultLayout.addView(multi);
                    }
                    for (int s = 0; s < solutions.size(); s++) {
                        double[] sol = solutions.get(s);
                        if (solutions.size() > 1) {
                            TextView solLabel = ViewFactory2.createText(ctx, 15, R.color.tg_text_primary, true);
                            solLabel.setText(ctx.getString(R.string.tl_geometry_solution, s + 1));
                            solLabel.setPadding(0, dp(10), 0, 0);
                            resultLayout.addView(solLabel);
                        }
                        ViewFactory2.addRow(resultLayout, "a").setText(formatLength(sol[0]));
                        ViewFactory2.addRow(resultLayout, "b").setText(formatLength(sol[1]));
                        ViewFactory2.addRow(resultLayout, "c").setText(formatLength(sol[2]));
                        ViewFactory2.addRow(resultLayout, "A").setText(formatDegrees(sol[3]));
                        ViewFactory2.addRow(resultLayout, "B").setText(formatDegrees(sol[4]));
                        ViewFactory2.addRow(resultLayout, "C").setText(formatDegrees(sol[5]));
                        // Area from two sides and their included angle, ½·a·b·sin C; for 3, 4, 5
                        // with C = 90° this is 6.
                        double area = 0.5 * sol[0] * sol[1] * Math.sin(Math.toRadians(sol[5]));
                        addResultRow(R.string.tl_geometry_out_area, formatArea(area));
                        addResultRow(R.string.tl_geometry_out_perimeter, formatLength(sol[0] + sol[1] + sol[2]));
                        // The first solution draws on the primary canvas and the second on the
                        // secondary, which becomes visible here.
                        GeometryCanvas canvas = (s == 0) ? primaryCanvas : secondaryCanvas;
                        canvas.setVisibility(View.VISIBLE);
                        drawTriangle(canvas, sol[0], sol[1], sol[2], sol[4]);
                    }
                }
            }
        }
        // On error the result and diagram cards are hidden, so partial output from a branch that
        // failed midway is never shown.
        if (errorId != 0) {
            errorView.setText(errorId);
            errorView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            diagramLayout.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            // Solids are never drawn, so the diagram card stays hidden in mode 1 even when results
            // succeed.
            diagramLayout.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Places vertex B at the origin and C at (a, 0), then puts A at distance c from B at angle B
     * above the axis, so AC has length b; each side is labelled with its length and each vertex
     * with its letter.
     */
    public final void drawTriangle(GeometryCanvas canvas, double a, double b, double c, double angleB) {
        double angle = Math.toRadians(angleB);
        double px = c * Math.cos(angle), py = c * Math.sin(angle);
        canvas.setPoints(0, 0, a, 0, px, py);
        canvas.addSegment(0, 0, a, 0, "a = " + formatNumber(a));
        canvas.addSegment(a, 0, px, py, "b = " + formatNumber(b));
        canvas.addSegment(px, py, 0, 0, "c = " + formatNumber(c));
        canvas.addLabel(px, py, "A");
        canvas.addLabel(0, 0, "B");
        canvas.addLabel(a, 0, "C");
    }

    /**
     * Adds one labelled row to the result card using a string resource for the label.
     */
    public final void addResultRow(int labelId, String value) {
        ViewFactory2.addRow(resultLayout, getContext().getText(labelId)).setText(value);
    }
}
