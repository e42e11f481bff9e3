package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.system.launcher.ios14.R;

import java.io.File;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A tool panel: stopwatch and timer, warranty tracker, or physical constants, chosen by mode. */
public final class ToolPanel extends BaseToolPanel {

    /**
     * Header titles for the constant groups, one per row of CONSTANT_TABLE and in the same order;
     * the constructor reads the first four of each.
     */
    public static final int[] GROUP_TITLES = {
            R.string.tl_constants_group_universal,
            R.string.tl_constants_group_em,
            R.string.tl_constants_group_atomic,
            R.string.tl_constants_group_physchem,
    };

    /**
     * Each entry carries a name resource, a power of ten, a symbol, the mantissa as a decimal
     * string, a unit (empty when dimensionless), an uncertainty in the same power of ten or null
     * when the value is exact, and a flag that appends an ellipsis to the mantissa. Keeping
     * mantissas as strings lets formatMeasure group the digits exactly as written instead of going
     * through floating point.
     */
    public static final PhysicalConstant[][] CONSTANT_TABLE = {
            {
                    new PhysicalConstant(R.string.tl_constants_speed_light, 0, "c", "299792458", "m s⁻¹", null, false),
                    new PhysicalConstant(R.string.tl_constants_planck, -34, "h", "6.62607015", "J s", null, false),
                    new PhysicalConstant(R.string.tl_constants_reduced_planck, -34, "ħ", "1.054571817", "J s", null, true),
                    new PhysicalConstant(R.string.tl_constants_gravitation, -11, "G", "6.67430", "m³ kg⁻¹ s⁻²", "0.00015", false),
                    new PhysicalConstant(R.string.tl_constants_gravity, 0, "g", "9.80665", "m s⁻²", null, false),
                    new PhysicalConstant(R.string.tl_constants_atmosphere, 0, "atm", "101325", "Pa", null, false),
            },
            {
                    new PhysicalConstant(R.string.tl_constants_elementary_charge, -19, "e", "1.602176634", "C", null, false),
                    new PhysicalConstant(R.string.tl_constants_permittivity, -12, "ε₀", "8.8541878128", "F m⁻¹", "0.0000000013", false),
                    new PhysicalConstant(R.string.tl_constants_permeability, -6, "μ₀", "1.25663706212", "N A⁻²", "0.00000000019", false),
                    new PhysicalConstant(R.string.tl_constants_impedance, 0, "Z₀", "376.730313668", "Ω", "0.000000057", false),
                    new PhysicalConstant(R.string.tl_constants_coulomb, 9, "kₑ", "8.9875517923", "N m² C⁻²", "0.0000000014", false),
                    new PhysicalConstant(R.string.tl_constants_bohr_magneton, -24, "μ_B", "9.2740100783", "J T⁻¹", "0.0000000028", false),
                    new PhysicalConstant(R.string.tl_constants_nuclear_magneton, -27, "μ_N", "5.0507837461", "J T⁻¹", "0.0000000015", false),
                    new PhysicalConstant(R.string.tl_constants_flux_quantum, -15, "Φ₀", "2.067833848", "Wb", null, true),
            },
            {
                    new PhysicalConstant(R.string.tl_constants_electron_mass, -31, "mₑ", "9.1093837015", "kg", "0.0000000028", false),
                    new PhysicalConstant(R.string.tl_constants_proton_mass, -27, "mₚ", "1.67262192369", "kg", "0.00000000051", false),
                    new PhysicalConstant(R.string.tl_constants_neutron_mass, -27, "mₙ", "1.67492749804", "kg", "0.00000000095", false),
                    new PhysicalConstant(R.string.tl_constants_atomic_mass, -27, "u", "1.66053906660", "kg", "0.00000000050", false),
                    new PhysicalConstant(R.string.tl_constants_electron_volt, -19, "eV", "1.602176634", "J", null, false),
                    new PhysicalConstant(R.string.tl_constants_fine_structure, -3, "α", "7.2973525693", "", "0.0000000011", false),
                    new PhysicalConstant(R.string.tl_constants_rydberg, 0, "R∞", "10973731.568160", "m⁻¹", "0.000021", false),
                    new PhysicalConstant(R.string.tl_constants_bohr_radius, -11, "a₀", "5.29177210903", "m", "0.00000000080", false),
                    new PhysicalConstant(R.string.tl_constants_electron_radius, -15, "rₑ", "2.8179403262", "m", "0.0000000013", false),
                    new PhysicalConstant(R.string.tl_constants_compton, -12, "λ_C", "2.42631023867", "m", "0.00000000073", false),
            },
            {
                    new PhysicalConstant(R.string.tl_constants_avogadro, 23, "N_A", "6.02214076", "mol⁻¹", null, false),
                    new PhysicalConstant(R.string.tl_constants_boltzmann, -23, "k_B", "1.380649", "J K⁻¹", null, false),
                    new PhysicalConstant(R.string.tl_constants_gas, 0, "R", "8.314462618", "J mol⁻¹ K⁻¹", null, true),
                    new PhysicalConstant(R.string.tl_constants_faraday, 0, "F", "96485.33212", "C mol⁻¹", null, true),
                    new PhysicalConstant(R.string.tl_constants_stefan, -8, "σ", "5.670374419", "W m⁻² K⁻⁴", null, true),
                    new PhysicalConstant(R.string.tl_constants_wien, -3, "b", "2.897771955", "m K", null, true),
                    new PhysicalConstant(R.string.tl_constants_molar_volume, -3, "V_m", "22.41396954", "m³ mol⁻¹", null, true),
            },
    };

    /**
     * Formula-sheet section titles; index i matches SECTION_NOTES[i] and FORMULAS[i], and the
     * constructor walks six sections.
     */
    public static final int[] SECTION_TITLES = {
            R.string.tl_constants_f_kinematics,
            R.string.tl_constants_f_newton,
            R.string.tl_constants_f_energy,
            R.string.tl_constants_f_waves,
            R.string.tl_constants_f_electricity,
            R.string.tl_constants_f_gas,
    };

    /**
     * Explanatory note shown under each formula section, parallel to SECTION_TITLES.
     */
    public static final int[] SECTION_NOTES = {
            R.string.tl_constants_l_kinematics,
            R.string.tl_constants_l_newton,
            R.string.tl_constants_l_energy,
            R.string.tl_constants_l_waves,
            R.string.tl_constants_l_electricity,
            R.string.tl_constants_l_gas,
    };

    /**
     * Formula strings per section; an underscore before letters marks a subscript that
     * styleSubscripts renders, as in "k_B".
     */
    public static final String[][] FORMULAS = {
            {"v = u + at", "s = ut + ½at²", "v² = u² + 2as",
                    "s = ½(u + v)t", "v̄ = s / t"},
            {"F = ma", "W = mg", "p = mv", "FΔt = Δp",
                    "F = mv² / r", "F = Gm₁m₂ / r²"},
            {"Eₖ = ½mv²", "Eₚ = mgh", "W = Fd cos θ", "P = W / t = Fv",
                    "E = mc²"},
            {"v = fλ", "T = 1 / f", "E = hf", "n = c / v",
                    "n₁ sin θ₁ = n₂ sin θ₂", "λ = h / p"},
            {"V = IR", "P = VI = I²R = V² / R", "Q = It", "E = VIt",
                    "R = ρL / A", "R = R₁ + R₂ + …", "1 / R = 1 / R₁ + 1 / R₂ + …",
                    "F = kₑq₁q₂ / r²"},
            {"pV = nRT", "pV = N k_B T", "p₁V₁ / T₁ = p₂V₂ / T₂",
                    "n = m / M", "ρ = m / V", "T(K) = T(°C) + 273.15"},
    };

    /**
     * 1 selects the stopwatch and timer, 2 the warranty tracker, and any other value the constants
     * list, since that is the default branch.
     */
    public final byte mode;
    /**
     * Mode 1 and 2: the SharedPreferences file of the tool. Constants mode: the list of constant
     * row views, one per constant in table order.
     */
    public final Object prefs;
    /**
     * Mode 1: the start/stop button. Mode 2: the warranty directory that holds items.json,
     * draft.jpg and per-item pictures. Constants mode: lowercase search strings, index-aligned
     * with the row views in prefs.
     */
    public final Object aux;
    /**
     * Mode 1: the lap/reset button. Mode 2: the items.json file. Constants mode: the group cards,
     * one per group.
     */
    public final Object itemsFile;
    /**
     * Mode 1: the card that lists laps. Mode 2: the JSONArray of warranty items, changed in place
     * and saved by saveItems. Constants mode: the group header views, index-aligned with the group
     * cards in itemsFile.
     */
    public final Object rows;
    /**
     * Mode 1 and 2: a Handler on the main looper. Constants mode: the search field.
     */
    public final Object input;
    /**
     * Mode 1: the runnable that pause and resume remove from and post to the handler. Mode 2 and
     * constants mode: the scrolling container.
     */
    public final Object scroll;
    /**
     * Mode 1: the large elapsed-time text. Mode 2: the BackController toggled by render. Constants
     * mode: the hint view, added hidden, that sits above the groups.
     */
    public final Object display;

    /**
     * Every branch assigns all eight final fields, which the compiler requires because the switch
     * has a default arm; a new mode must do the same.
     */
    public ToolPanel(ToolActivity host, byte mode) {
        super(host);
        this.mode = mode;
        switch (mode) {
            case 1 -> {
                // Mode 1 stores its whole state in preferences, so reopening the panel shows a
                // stopwatch that kept running while the view was gone.
                input = new Handler(Looper.getMainLooper());
                scroll = new TaskRunnable7(this, (byte) 27);
                prefs = host.getSharedPreferences("tool_stopwatch", Context.MODE_PRIVATE);
                ScrollView sc = new ScrollView(host);
                LinearLayout box = new LinearLayout(host);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setGravity(Gravity.CENTER_HORIZONTAL);
                box.setPadding(dp(16), dp(16), dp(16), dp(24));
                sc.addView(box);
                addView(sc);

                TextView time = ViewFactory2.createText(host, 56, R.color.tg_text_primary, true);
                display = time;
                time.setGravity(Gravity.CENTER);
                // Tabular figures keep every digit the same width, so the time text does not
                // jitter as it ticks.
                time.setFontFeatureSettings("tnum");
                box.addView(time);

                LinearLayout btnRow = MathUtil.createRow(host, Gravity.CENTER);
                btnRow.setPadding(0, dp(16), 0, dp(8));
                // Created with empty text; updateButtons at the end of this branch sets the labels
                // once prefs is available.
                TextView lap = ParcelWriter.createButton(host, "", new TextWatcherClick(this, (byte) 0));
                itemsFile = lap;
                TextView start = ParcelWriter.createButton(host, "", new TextWatcherClick(this, (byte) 1));
                aux = start;
                // The margin goes only on the lap button so the two buttons sit 12 dp apart.
                ViewGroup.MarginLayoutParams bp = new LinearLayout.LayoutParams(-2, -2);
                bp.setMarginEnd(dp(12));
                btnRow.addView(lap, bp);
                btnRow.addView(start);
                box.addView(btnRow);

                LinearLayout laps = ViewFactory2.createCard(host);
                rows = laps;
                box.addView(laps);
                box.addView(ViewFactory2.createHeader(host, host.getString(R.string.tool_timer)));
                LinearLayout startRow = ViewFactory2.createCard(host);
                startRow.setGravity(Gravity.CENTER_HORIZONTAL);
                box.addView(startRow);
                LinearLayout picks = MathUtil.createRow(host, Gravity.CENTER);
                // Timer defaults to 0 h 5 min 0 s; hours run 0 to 23 and minutes and seconds 0 to
                // 59.
                NumberPicker hourPicker = createPicker(host, 23, 0);
                NumberPicker minutePicker = createPicker(host, 59, 5);
                NumberPicker secondPicker = createPicker(host, 59, 0);
                picks.addView(labeledPicker(host, hourPicker, "h"));
                picks.addView(labeledPicker(host, minutePicker, "min"));
                picks.addView(labeledPicker(host, secondPicker, "s"));
                picks.setBackground(new ToolIconDrawable(host));
                startRow.addView(picks);
                // The listener receives the three pickers so it can read their values when tapped.
                TextView go = ParcelWriter.createButton(host, host.getString(R.string.tool_timer_start), new CreateClickListener(this, hourPicker, minutePicker, secondPicker, (byte) 4));
                LinearLayout goBox = MathUtil.createRow(host, Gravity.CENTER);
                goBox.setPadding(0, dp(8), 0, dp(8));
                goBox.addView(go);
                startRow.addView(goBox);
                box.addView(ViewFactory2.createHint(host, host.getString(R.string.tool_timer_note)));
                // These calls read the fields above, so they must run after every mode-1 field is
                // assigned.
                updateButtons();
                renderLaps();
            }
            case 2 -> {
                input = new Handler(Looper.getMainLooper());
                prefs = host.getSharedPreferences("app_warranty", Context.MODE_PRIVATE);
                // The directory is kept in aux because picture files and the draft picture are
                // resolved against it later.
                File dir = ParcelWriter.toolDir(host, "warranty");
                aux = dir;
                File file = new File(dir, "items.json");
                itemsFile = file;
                JSONArray items;
                try {
                    String raw = ParcelWriter.readText(file);
                    // An empty file yields null and falls back to an empty array below, as does a
                    // top-level object without an "items" array.
                    JSONArray found = raw.isEmpty() ? null : new JSONObject(raw).optJSONArray("items");
                    items = (found != null) ? found : new JSONArray();
                } catch (JSONException e) {
                    items = new JSONArray();
                }
                rows = items;
                ScrollView itemScroll = new ScrollView(host);
                scroll = itemScroll;
                addView(itemScroll);
                // Constructed before render runs, because render immediately calls setActive on
                // it.
                display = new BackController(this, new AddClick(this, (byte) 0));
                render();
            }
            default -> {
                prefs = new ArrayList();
                aux = new ArrayList();
                itemsFile = new ArrayList();
                rows = new ArrayList();
                LinearLayout root = new LinearLayout(host);
                root.setOrientation(LinearLayout.VERTICAL);
                addView(root);
                EditText filter = CalcViews.createEditText(host, host.getText(R.string.tl_constants_search), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                input = filter;
                ViewUtils.styleEditText(filter);
                ViewGroup.MarginLayoutParams filterLp = new LinearLayout.LayoutParams(-1, -2);
                filterLp.setMargins(dp(16), dp(4), dp(16), 0);
                root.addView(filter, filterLp);
                ScrollView listScroll = new ScrollView(host);
                scroll = listScroll;
                LinearLayout listBox = LayoutFactory.linearLayout(host, LinearLayout.VERTICAL);
                listBox.setPadding(dp(16), 0, dp(16), dp(24));
                listScroll.addView(listBox);
                root.addView(listScroll, new LinearLayout.LayoutParams(-1, 0, 1f));
                listBox.addView(ViewFactory2.createHint(host, host.getText(R.string.tl_constants_note)));
                View empty = ViewFactory2.createHint(host, "");
                display = empty;
                empty.setVisibility(View.GONE);
                listBox.addView(empty);
                // Four groups; each header goes into rows and each card into itemsFile, so the two
                // lists share an index per group.
                for (int g = 0; g < 4; g++) {
                    TextView head = ViewFactory2.createHeader(host, host.getText(GROUP_TITLES[g]));
                    listBox.addView(head);
                    ((List) rows).add(head);
                    LinearLayout groupCard = ViewFactory2.createCard(host);
                    listBox.addView(groupCard);
                    ((List) itemsFile).add(groupCard);
                    for (PhysicalConstant row : CONSTANT_TABLE[g]) {
                        Context ctx = getContext();
                        LinearLayout r = new LinearLayout(ctx);
                        r.setOrientation(LinearLayout.HORIZONTAL);
                        r.setGravity(Gravity.CENTER_VERTICAL);
                        r.setPadding(0, dp(8), 0, dp(8));
                        TextView sym = ViewFactory2.createText(ctx, 19, R.color.tg_accent, true);
                        String symbol = row.symbol;
                        int nameRes = row.nameRes;
                        String unit = row.unit;
                        String uncertainty = row.uncertainty;
                        int exponent = row.exponent;
                        // Symbols like "μ_B" lose the underscore and get the letters after it as a
                        // subscript.
                        sym.setText(styleSubscripts(symbol));
                        sym.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
                        sym.setTextColor(ViewUtils.getAccentColor(ctx));
                        // The accent colour is applied twice, directly and through
                        // ThemeUtils.applyTextColor, to the same view.
                        ThemeUtils.applyTextColor(ViewUtils.getAccentColor(ctx), sym);
                        r.addView(sym, new LinearLayout.LayoutParams(dp(60), -2));
                        LinearLayout col = new LinearLayout(ctx);
                        col.setOrientation(LinearLayout.VERTICAL);
                        // Weight 1 with zero width lets the name and value column take the space
                        // left after the fixed 60 dp symbol column.
                        MathUtil.addWeighted(0, -2, 1f, r, col);
                        TextView name = ViewFactory2.createText(ctx, 14, R.color.tg_text_secondary, false);
                        name.setText(nameRes);
                        col.addView(name);
                        TextView val = ViewFactory2.createText(ctx, 16, R.color.tg_text_primary, true);
                        // Example: ħ gives mantissa "1.054571817…", grouped by formatMeasure as
                        // "1.054 571 817…" with the locale separator and "× 10" plus the
                        // superscripted -34, then two spaces and "J s". A dimensionless value such
                        // as α gets no unit suffix.
                        val.setText(formatMeasure(exponent, row.value.concat(row.truncated ? "…" : ""))
                                .concat(unit.isEmpty() ? "" : "  ".concat(unit)));
                        col.addView(val);
                        TextView unc = ViewFactory2.createText(ctx, 12, R.color.tg_text_secondary, false);
                        // Exact constants show a pill with the exact label; otherwise the
                        // uncertainty is formatted in the same power of ten as the value, e.g. G's
                        // "0.00015" becomes "0.000 15 × 10" with the superscripted -11.
                        unc.setText(uncertainty == null ? ctx.getString(R.string.tl_constants_exact) : ctx.getString(R.string.tl_constants_uncertainty, formatMeasure(exponent, uncertainty)));
                        if (uncertainty == null) {
                            unc.setBackground(ThemeUtils.cellBackground(dp(6), ctx));
                            unc.setPadding(dp(6), 0, dp(6), 0);
                            col.addView(unc, new LinearLayout.LayoutParams(-2, -2));
                        } else {
                            col.addView(unc);
                        }
                        r.setOnClickListener(new ActionClickListener2(this, row, (byte) 9));
                        // The content description joins the localized name and the value text for
                        // accessibility.
                        r.setContentDescription(ctx.getString(nameRes) + ", " + val.getText());
                        groupCard.addView(r);
                        ((List) prefs).add(r);
                        ((List) aux).add(new StringBuilder(row.symbol)
                                .append(" ").append(host.getString(nameRes))
                                .append(" ").append(unit).toString()
                                .toLowerCase(Locale.getDefault()));
                    }
                }
                listBox.addView(ViewFactory2.createHeader(host, host.getText(R.string.tl_constants_formula_sheet)));
                // Six sections, matching the lengths of SECTION_TITLES, SECTION_NOTES and
                // FORMULAS.
                for (int i = 0; i < 6; i++) {
                    LinearLayout sectionCard = ViewFactory2.createCard(host);
                    listBox.addView(sectionCard);
                    TextView sectionHead = ViewFactory2.createText(host, 15, R.color.tg_accent, true);
                    sectionHead.setText(SECTION_TITLES[i]);
                    sectionHead.setPadding(0, dp(6), 0, dp(4));
                    sectionCard.addView(sectionHead);
                    for (String f : FORMULAS[i]) {
                        TextView ftv = ViewFactory2.createText(host, 17, R.color.tg_text_primary, false);
                        ftv.setTypeface(Typeface.SERIF, Typeface.ITALIC);
                        ftv.setText(styleSubscripts(f));
                        // Selectable text lets the user copy a formula.
                        ftv.setTextIsSelectable(true);
                        ftv.setPadding(dp(4), dp(4), 0, dp(4));
                        sectionCard.addView(ftv);
                    }
                    TextView note = ViewFactory2.createText(host, 13, R.color.tg_text_secondary, false);
                    note.setText(SECTION_NOTES[i]);
                    note.setPadding(0, dp(6), 0, dp(6));
                    sectionCard.addView(note);
                }
                // The watcher is attached last, after every list it may read has been filled.
                CalcViews.addTextChangedCallback(filter, new SearchFilterTask(this, (byte) 0));
            }
        }
    }

    /** Decodes the image, halving it while its longer side stays at least {@code size}. */
    public static Bitmap loadScaledBitmap(File file, int size) {
        // The first pass only reads the dimensions into bounds; no pixels are decoded.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the longer side divided by the next size still reaches
        // size. Example: 4000 by 3000 with size 960 gives 2000 and 1000 (both at least 960) and
        // then 500, so decoding uses a factor of 4 and the result's longer side is about 1000.
        while (true) {
            int max = Math.max(bounds.outWidth, bounds.outHeight);
            int next = options.inSampleSize * 2;
            if (max / next < size) {
                return BitmapFactory.decodeFile(file.getPath(), options);
            }
            options.inSampleSize = next;
        }
    }

    /**
     * Builds the prefix "warranty:<id>:", e.g. "warranty:42:" for id 42, and hands it to
     * AppReminders.cancelReminders.
     */
    public static void cancelReminders(Context context, long id) {
        AppReminders.cancelReminders(context, "warranty:" + id + ":");
    }

    /** Groups digits in threes with narrow spaces and appends the power of ten. */
    public static String formatMeasure(int exponent, String s) {
        // The string is split at the first dot; without a dot the whole string is the integer part
        // and no separator is emitted.
        int dot = s.indexOf('.');
        String whole = dot < 0 ? s : s.substring(0, dot);
        String fraction = dot < 0 ? "" : s.substring(dot + 1);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            // Integer parts longer than four digits get a narrow no-break space wherever a
            // multiple of three digits remains, so "299792458" becomes "299 792 458" and "101325"
            // becomes "101 325", while "1234" stays whole.
            if (i > 0 && whole.length() > 4 && (whole.length() - i) % 3 == 0) {
                builder.append("\u202f");
            }
            builder.append(whole.charAt(i));
        }
        if (!fraction.isEmpty()) {
            // The decimal separator follows the default locale, so the dot in the table may show
            // as a comma.
            builder.append(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());
            for (int i = 0; i < fraction.length(); i++) {
                // Fraction digits are grouped from the left in threes when there are more than
                // four, but no space goes before an ellipsis: "054571817…" becomes "054 571 817…"
                // and "80665" becomes "806 65".
                if (i > 0 && i % 3 == 0 && fraction.length() > 4 && fraction.charAt(i) != '…') {
                    builder.append("\u202f");
                }
                builder.append(fraction.charAt(i));
            }
        }
        // A zero exponent adds no power-of-ten suffix, as for c or atm.
        if (exponent != 0) {
            builder.append(" × 10");
            builder.append(NumberParser.superscript(exponent));
        }
        return builder.toString();
    }

    /** The date the item's warranty ends, or null. */
    public static LocalDate expiryDate(JSONObject r) {
        // Items without a parseable purchase date have no expiry, which render files under ended
        // items.
        LocalDate bought = ParcelWriter.parseDate(r.optString("bought"));
        if (bought == null) return null;
        // Negative month counts are clamped to zero, so the warranty ends on the purchase date.
        // plusMonths clamps to the last valid day, so a purchase on the 31st plus one month may
        // end on the 28th, 29th or 30th.
        return bought.plusMonths(Math.max(0, r.optInt("months")));
    }

    public static String formatTime(long ms) {
        // Example: 3723456 ms gives hundredths 45, seconds 3, minutes 2 and hours 1, so
        // "1:02:03.45"; 65432 ms has no hours and gives "01:05.43".
        long cs = (ms / 10) % 100, s = (ms / 1000) % 60, m = (ms / 60000) % 60, h = ms / 3600000;
        return h > 0
                ? String.format(Locale.getDefault(), "%d:%02d:%02d.%02d", h, m, s, cs)
                : String.format(Locale.getDefault(), "%02d:%02d.%02d", m, s, cs);
    }

    public static NumberPicker createPicker(ToolActivity h, int max, int value) {
        // The value range is 0 to max, with the initial value, and each value goes through
        // TwoDigitFormatter.
        NumberPicker p = new NumberPicker(h);
        p.setMinValue(0);
        p.setMaxValue(max);
        p.setValue(value);
        p.setFormatter(new TwoDigitFormatter((byte) 0));
        return p;
    }

    /** Letters following '_' are set as a subscript; the underscore itself is dropped. */
    public static SpannableStringBuilder styleSubscripts(String s) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // An underscore followed by at least one character starts a run of letters that
            // becomes the subscript; a trailing underscore falls through and is kept as an
            // ordinary character.
            if (c == '_') {
                int from = i + 1;
                if (from < s.length()) {
                    // The empty loop only advances i past the letters; afterwards i points at the
                    // first non-letter, where the outer loop resumes.
                    for (i = from; i < s.length() && Character.isLetter(s.charAt(i)); i++) {
                    }
                    int start = builder.length();
                    // If no letter follows, as in "_1", the range is empty: the underscore is
                    // dropped, no text gets the span and the digit is copied normally.
                    builder.append(s, from, i);
                    builder.setSpan(new SubscriptTextSpan(), start, builder.length(), 0);
                    continue;
                }
            }
            builder.append(c);
            i++;
        }
        return builder;
    }

    @Override
    public void pause() {
        // Only stopwatch mode posts the runnable, so only it has one to remove.
        if (mode == 1) {
            ((Handler) input).removeCallbacks((TaskRunnable7) scroll);
        }
    }

    @Override
    public void onPicked(int requestCode, List uris) {
        // Only request codes 61 and 62 in warranty mode are handled, and only the first picked
        // item is used.
        if (mode == 2 && (requestCode == 61 || requestCode == 62) && !uris.isEmpty()) {
            Uri src = (Uri) uris.get(0);
            // The background work gets the application context instead of the panel's activity
            // context.
            Context ctx = getContext().getApplicationContext();
            File dest = new File((File) aux, "draft.jpg");
            // The work runs on its own named thread and targets draft.jpg in the warranty
            // directory, the same file that startEdit deletes and render shows when ed_photo is
            // "draft".
            new Thread(new FileTaskRunner(this, ctx, src, dest, (byte) 6), "warranty-photo").start();
        }
    }

    @Override
    public void resume() {
        if (mode == 1) {
            ((TextView) display).setText(formatTime(elapsedMillis()));
            if (isRunning()) {
                ((Handler) input).post((TaskRunnable7) scroll);
            }
        }
    }

    /**
     * "start" is the elapsedRealtime value when the current run began, or 0 when stopped, and
     * "kept" is the total of earlier runs. Example: kept 5000, start 100000, now 103000 gives
     * 8000.
     */
    public long elapsedMillis() {
        SharedPreferences p = (SharedPreferences) prefs;
        long base = p.getLong("start", 0);
        long kept = p.getLong("kept", 0);
        long now = SystemClock.elapsedRealtime();
        // A start later than the current clock adds nothing; elapsedRealtime counts from boot, so
        // such a value can remain after a device restart.
        return kept + (base > 0 && base <= now ? now - base : 0);
    }

    public void setEditing(boolean on) {
        ((SharedPreferences) prefs).edit().putBoolean("editing", on).apply();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        ((ScrollView) scroll).scrollTo(0, 0);
        render();
    }

    public boolean isRunning() {
        // A non-zero start time is the only running marker; elapsedMillis relies on the same
        // convention.
        return ((SharedPreferences) prefs).getLong("start", 0) > 0;
    }

    /** The item with this id, or null. */
    public JSONObject findItem(long id) {
        JSONArray a = (JSONArray) rows;
        // Linear scan that returns the first item with a matching "id". New drafts use id 0, so
        // they count as existing only if an item has id 0.
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optLong("id") == id) return a.optJSONObject(i);
        }
        return null;
    }

    public LinearLayout buildItemRow(JSONObject r, LocalDate today) {
        Context ctx = getContext();
        LocalDate bought = ParcelWriter.parseDate(r.optString("bought"));
        LocalDate exp = expiryDate(r);
        // left is the day count from today to expiry; a missing expiry is treated like an ended
        // one by using -1.
        long left = exp == null ? -1 : ChronoUnit.DAYS.between(today, exp);
        // Colour bands: ended or unknown uses the secondary text colour, 0 to 7 days red, 8 to 30
        // orange, over 30 green. Example: 10 days left shows orange.
        int col = left < 0        ? ctx.getColor(R.color.tg_text_secondary)
                : left <= 7  ? 0xFFE53935
                : left <= 30 ? 0xFFFB8C00
                : 0xFF2E7D32;
        LinearLayout row = ViewFactory2.createCard(ctx);
        row.setPadding(dp(16), dp(14), dp(16), dp(14));
        LinearLayout rowContent = ParcelWriter.createRow(ctx);
        LinearLayout texts = ParcelWriter.createColumn(ctx);
        TextView n = ViewFactory2.createText(ctx, 17, R.color.tg_text_primary, true);
        n.setText(r.optString("name"));
        texts.addView(n);
        TextView d = ViewFactory2.createText(ctx, 13, R.color.tg_text_secondary, false);
        // The line reads "ended on" or "ends on" with the expiry date, and stays empty when there
        // is no expiry.
        d.setText(exp == null ? ""
                : ctx.getString(left < 0 ? R.string.ap_warranty_ended_on : R.string.ap_warranty_ends_on,
                ParcelWriter.formatDate(exp)));
        texts.addView(d);
        if (r.optBoolean("photo")) {
            TextView pic = ViewFactory2.createText(ctx, 13, R.color.tg_text_secondary, false);
            pic.setText(R.string.ap_warranty_has_receipt);
            texts.addView(pic);
        }
        rowContent.addView(texts, ParcelWriter.weightParams());
        LinearLayout right = ParcelWriter.createColumn(ctx);
        right.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView days = ViewFactory2.createText(ctx, 26, R.color.tg_text_primary, true);
        days.setTextColor(col);
        days.setText(left < 0 ? "–" : String.valueOf(left));
        right.addView(days);
        TextView unit = ViewFactory2.createText(ctx, 12, R.color.tg_text_secondary, false);
        // Exactly one day left uses the singular string; zero and larger counts use the plural.
        unit.setText(left < 0 ? R.string.ap_warranty_expired
                : left == 1 ? R.string.ap_warranty_day_left : R.string.ap_warranty_days_left);
        right.addView(unit);
        rowContent.addView(right);
        row.addView(rowContent);
        // The bar needs a positive span, which also keeps the division below from dividing by
        // zero.
        if (bought != null && exp != null && exp.isAfter(bought)) {
            IndicatorView bar = new IndicatorView(ctx);
            long total = ChronoUnit.DAYS.between(bought, exp);
            long gone = ChronoUnit.DAYS.between(bought, today);
            // Fraction of the warranty span already gone. Example: a 365-day span with 73 days
            // since purchase gives 0.2; after expiry the value exceeds 1, and a purchase date
            // after today makes it negative.
            bar.progress = (float) gone / total;
            // The bar gets the same colour as the day count through its position field.
            bar.position = col;
            bar.invalidate();
            LinearLayout.LayoutParams blp = ParcelWriter.matchWidthParams();
            ParcelWriter.setMarginsDp(blp, ctx, 0, 10, 0, 0);
            row.addView(bar, blp);
        }
        ParcelWriter.makeClickable(row);
        row.setOnClickListener(new ClickActionDispatcher(this, r, (byte) 10));
        return row;
    }

    public LinearLayout labeledPicker(ToolActivity h, NumberPicker p, String unit) {
        // A picker followed by its unit label, padded 6 dp on each side.
        LinearLayout c = MathUtil.createRow(h, Gravity.CENTER_VERTICAL);
        c.setPadding(dp(6), 0, dp(6), 0);
        c.addView(p);
        TextView t = ViewFactory2.createText(h, 14, R.color.tg_text_secondary, false);
        t.setText(unit);
        t.setPadding(dp(4), 0, 0, 0);
        c.addView(t);
        return c;
    }

    public void startEdit(JSONObject r) {
        SharedPreferences.Editor e = ((SharedPreferences) prefs).edit();
        // discard any leftover draft picture
        new File((File) aux, "draft.jpg").delete();
        // Copies the item into the draft keys, or sets defaults for a new one: id 0, today, 12
        // months, empty name and note, reminder on. "keep" tells render to show the stored
        // <id>.jpg picture, "none" shows none.
        if (r != null) {
            e.putLong("ed_id", r.optLong("id"))
                    .putString("ed_name", r.optString("name"))
                    .putString("ed_bought", r.optString("bought"))
                    .putString("ed_months", String.valueOf(r.optInt("months")))
                    .putString("ed_note", r.optString("note"))
                    .putBoolean("ed_remind", r.optBoolean("remind"))
                    .putString("ed_photo", r.optBoolean("photo") ? "keep" : "none");
        } else {
            e.putLong("ed_id", 0)
                    .putString("ed_name", "")
                    .putString("ed_bought", LocalDate.now().toString())
                    .putString("ed_months", "12")
                    .putString("ed_note", "")
                    .putBoolean("ed_remind", true)
                    .putString("ed_photo", "none");
        }
        // Draft values are written asynchronously with apply; setEditing then reads them back from
        // the same SharedPreferences object for the form.
        e.apply();
        setEditing(true);
    }

    public void saveItems() {
        try {
            // Writes the {"items": [...]} shape the constructor reads back.
            ParcelWriter.writeText((File) itemsFile, new JSONObject().put("items", (JSONArray) rows).toString());
        } catch (JSONException ignored) {
        }
    }

    public void render() {
        SharedPreferences p = (SharedPreferences) prefs;
        boolean edit = p.getBoolean("editing", false);
        ((BackController) display).setActive(edit);
        ScrollView scr = (ScrollView) scroll;
        // Each render discards the previous content and rebuilds it from prefs and the item array.
        scr.removeAllViews();
        ViewGroup wrap = ParcelWriter.createColumn(getContext());
        scr.addView(wrap);
        Context ctx = getContext();
        if (edit) {
            // The draft id decides the title and whether a delete button appears.
            boolean existing = findItem(p.getLong("ed_id", 0)) != null;
            TextView title = ViewFactory2.createText(ctx, 20, R.color.tg_text_primary, true);
            title.setText(existing ? R.string.ap_warranty_edit : R.string.ap_warranty_add);
            title.setPadding(dp(4), dp(8), 0, dp(4));
            wrap.addView(title);
            LinearLayout form = ViewFactory2.createCard(ctx);
            form.setPadding(dp(16), dp(4), dp(16), dp(16));
            wrap.addView(form);
            EditText et = ParcelWriter.addEditText(form, ctx.getString(R.string.ap_warranty_item), ctx.getString(R.string.ap_warranty_item_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            et.setText(p.getString("ed_name", ""));
            ParcelWriter.addTextWatcher(et, new FieldWatcher(this, (byte) 2));
            TextView boughtLabel = ViewFactory2.createText(ctx, 13, R.color.tg_text_secondary, false);
            boughtLabel.setText(R.string.ap_warranty_bought);
            boughtLabel.setPadding(dp(4), dp(10), 0, dp(4));
            form.addView(boughtLabel);
            // An unparseable draft date falls back to today for both the button label and the
            // object passed to es.
            LocalDate date = ParcelWriter.parseDate(p.getString("ed_bought", ""));
            if (date == null) {
                date = LocalDate.now();
            }
            TextView btn = ParcelWriter.outlinedButton(ctx, ParcelWriter.formatDate(date), new ClickDispatcher3(this, ctx, date, (byte) 18));
            btn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            form.addView(btn, ParcelWriter.matchWidthParams());
            EditText mo = ParcelWriter.addEditText(form, ctx.getString(R.string.ap_warranty_months), "12", InputType.TYPE_CLASS_NUMBER);
            mo.setText(p.getString("ed_months", ""));
            TextView endsText = ViewFactory2.createText(ctx, 13, R.color.tg_text_secondary, false);
            endsText.setPadding(dp(4), dp(6), 0, 0);
            // es gets the text view created above and the draft purchase date; it is run once
            // right away and again through the watcher on the months field.
            FileTaskRunner es = new FileTaskRunner(this, endsText, ctx, date, (byte) 7);
            ParcelWriter.addTextWatcher(mo, new ViewCallbacks(this, es, (byte) 20));
            es.run();
            HorizontalScrollView chips = new HorizontalScrollView(ctx);
            chips.setHorizontalScrollBarEnabled(false);
            LinearLayout row = ParcelWriter.createRow(ctx);
            // Fixed warranty lengths offered as chips; each chip's listener gets the months field
            // and its own month count.
            int[] choices = {6, 12, 24, 36, 60};
            for (int m = 0; m < 5; m++) {
                int months = choices[m];
                row.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_warranty_n_months, months), false, new MonthsChoiceClick(mo, months, (byte) 2)), ParcelWriter.chipParams(ctx));
            }
            chips.addView(row);
            form.addView(chips);
            form.addView(endsText);
            EditText note = ParcelWriter.addEditText(form, ctx.getString(R.string.ap_money_note), ctx.getString(R.string.ap_warranty_note_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            note.setText(p.getString("ed_note", ""));
            ParcelWriter.addTextWatcher(note, new FieldWatcher(this, (byte) 0));
            wrap.addView(ViewFactory2.createHeader(ctx, ctx.getString(R.string.ap_warranty_receipt)));
            LinearLayout phBox = ViewFactory2.createCard(ctx);
            phBox.setPadding(dp(16), dp(12), dp(16), dp(12));
            File dir = (File) aux;
            String photo = p.getString("ed_photo", "none");
            // "draft" shows the freshly picked draft.jpg, "keep" the item's stored <id>.jpg, and
            // any other value shows no picture.
            File file = "draft".equals(photo) ? new File(dir, "draft.jpg") : "keep".equals(photo) ? new File(dir, p.getLong("ed_id", 0) + ".jpg") : null;
            // A file that does not exist on disk is treated as no picture, which also hides the
            // remove button below.
            if (file != null && !file.isFile()) {
                file = null;
            }
            if (file != null) {
                ImageView iv = new ImageView(ctx);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setContentDescription(ctx.getString(R.string.ap_warranty_receipt));
                iv.setClipToOutline(true);
                iv.setBackground(ParcelWriter.roundedBackground(dp(12), ctx.getColor(R.color.tg_sheet_cell)));
                // The picture is decoded at reduced size against a 480 dp target, enough for the
                // 180 dp tall preview.
                Bitmap bmp = loadScaledBitmap(file, dp(480));
                if (bmp != null) iv.setImageBitmap(bmp);
                iv.setOnClickListener(new ClickActionDispatcher(this, file, (byte) 9));
                phBox.addView(iv, new LinearLayout.LayoutParams(-1, dp(180)));
            } else {
                MathUtils3.addNote(ctx, R.string.ap_warranty_no_receipt, ctx, phBox);
            }
            LinearLayout phRow = ParcelWriter.createRow(ctx);
            phRow.setPadding(0, dp(8), 0, 0);
            TextView camera = ParcelWriter.outlinedButton(ctx, ctx.getString(R.string.ap_warranty_take_photo), new WarrantyClickListener(this, (byte) 0));
            LinearLayout.LayoutParams cp = ParcelWriter.weightParams();
            ParcelWriter.setMarginsDp(cp, ctx, 0, 0, 4, 0);
            phRow.addView(camera, cp);
            TextView pick = ParcelWriter.outlinedButton(ctx, ctx.getString(R.string.ap_warranty_pick_photo), new WarrantyClickListener(this, (byte) 1));
            LinearLayout.LayoutParams gp = ParcelWriter.weightParams();
            ParcelWriter.setMarginsDp(gp, ctx, 4, 0, 0, 0);
            phRow.addView(pick, gp);
            phBox.addView(phRow);
            if (file != null) {
                TextView rm = ParcelWriter.outlinedButton(ctx, ctx.getString(R.string.ap_warranty_remove_photo), new WarrantyClickListener(this, (byte) 2));
                LinearLayout.LayoutParams rp = ParcelWriter.matchWidthParams();
                ParcelWriter.setMarginsDp(rp, ctx, 0, 8, 0, 0);
                phBox.addView(rm, rp);
            }
            wrap.addView(phBox);
            LinearLayout remBox = ViewFactory2.createCard(ctx);
            remBox.setPadding(dp(16), dp(6), dp(12), dp(6));
            // The switch is built on a themed context from DialogFactory.themed.
            MaterialSwitch rem = new MaterialSwitch(DialogFactory.themed(ctx));
            rem.setText(R.string.ap_warranty_remind);
            rem.setTextColor(ctx.getColor(R.color.tg_text_primary));
            rem.setTextSize(15);
            rem.setMinHeight(dp(48));
            // The reminder defaults to on when the draft key is absent.
            rem.setChecked(p.getBoolean("ed_remind", true));
            rem.setOnCheckedChangeListener(new CheckedChangeHandler(this, (byte) 10));
            remBox.addView(rem, ParcelWriter.matchWidthParams());
            wrap.addView(remBox);
            LinearLayout actions = ParcelWriter.createRow(ctx);
            actions.setPadding(0, dp(12), 0, 0);
            // Delete is offered only for an item that is already in the array.
            if (existing) {
                TextView del = ParcelWriter.outlinedButton(ctx, ctx.getString(R.string.ap_money_delete), new ClickActionDispatcher(this, ctx, (byte) 11));
                LinearLayout.LayoutParams dp = ParcelWriter.weightParams();
                ParcelWriter.setMarginsDp(dp, ctx, 0, 0, 8, 0);
                actions.addView(del, dp);
            }
            actions.addView(ParcelWriter.createButton(ctx, ctx.getString(R.string.ap_money_save), new WarrantyClickListener(this, (byte) 4)), ParcelWriter.weightParams());
            wrap.addView(actions);
            return;
        }
        TextView add = ParcelWriter.createButton(ctx, MathUtils3.appendString(ctx, R.string.ap_warranty_add, new StringBuilder("+  ")), new WarrantyClickListener(this, (byte) 3));
        LinearLayout.LayoutParams ap = ParcelWriter.matchWidthParams();
        ParcelWriter.setMarginsDp(ap, ctx, 0, 4, 0, 8);
        wrap.addView(add, ap);
        JSONArray jsonArray = (JSONArray) rows;
        // With no items the list screen shows the empty state and nothing else after the add
        // button.
        if (jsonArray.length() == 0) {
            wrap.addView(ColorPalette2.emptyState(ctx, new IconDrawable(3, 0xFF6D4C41),
                    0xFF6D4C41, ctx.getString(R.string.ap_warranty_empty),
                    ctx.getString(R.string.ap_warranty_empty_hint)));
            return;
        }
        List live = new ArrayList();
        List dead = new ArrayList();
        LocalDate today = LocalDate.now();
        // Items expiring today or later are live; past expiries and items without a date go to the
        // ended section.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject r = jsonArray.optJSONObject(i);
            LocalDate d = expiryDate(r);
            (d != null && !d.isBefore(today) ? live : dead).add(r);
        }
        // The same comparator orders both groups, reversed for ended items.
        Comparator comparator = new AppComparator((byte) 29);
        live.sort(comparator);
        dead.sort(comparator.reversed());
        int largeLen = live.size();
        int index = 0;
        // Live items come first, then, only when there are ended items, a header followed by them.
        while (index < largeLen) {
            Object liveItem = live.get(index);
            index++;
            wrap.addView(buildItemRow((JSONObject) liveItem, today));
        }
        if (!dead.isEmpty()) {
            wrap.addView(ViewFactory2.createHeader(ctx, ctx.getString(R.string.ap_warranty_ended)));
            int largeLen2 = dead.size();
            int index2 = 0;
            while (index2 < largeLen2) {
                Object r = dead.get(index2);
                index2++;
                wrap.addView(buildItemRow((JSONObject) r, today));
            }
        }
    }

    public void updateButtons() {
        // Running shows stop and lap, stopped shows start and reset, on the two buttons stored in
        // aux and itemsFile.
        boolean on = isRunning();
        ((TextView) aux).setText(on ? R.string.tool_sw_stop : R.string.tool_sw_start);
        ((TextView) itemsFile).setText(on ? R.string.tool_sw_lap : R.string.tool_sw_reset);
    }

    public void renderLaps() {
        LinearLayout l = (LinearLayout) rows;
        l.removeAllViews();
        // "laps" holds comma-separated cumulative elapsed times in milliseconds.
        String s = ((SharedPreferences) prefs).getString("laps", "");
        // With no laps the card is hidden, so no empty card is shown.
        if (s.isEmpty()) { l.setVisibility(View.GONE); return; }
        int i = 0;
        l.setVisibility(View.VISIBLE);
        String[] laps = s.split(",");
        long previous = 0;
        while (i < laps.length) {
            long t = Long.parseLong(laps[i]);
            Context ctx = getContext();
            i++;
            String label = ctx.getString(R.string.tool_sw_lap_n, i);
            // Each row shows the split since the previous lap and then the cumulative time.
            // Example: "30000,75000" gives lap 1 "00:30.00   00:30.00" and lap 2 "00:45.00
            // 01:15.00".
            String text = new StringBuilder(formatTime(t - previous)).append("   ").append(formatTime(t)).toString();
            ViewFactory2.addRow(l, label).setText(text);
            previous = t;
        }
        // Dividers are applied after all rows exist, since the card is rebuilt from scratch each
        // time.
        ViewStyleUtils.setDividers(l);
    }
}
