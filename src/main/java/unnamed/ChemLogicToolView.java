/*
 * Builds one tool page that is either a chemistry calculator or a logic helper, chosen by the
 * constructor's mode byte: 1 gives logic, and any other value gives chemistry. Each mode opens its
 * own SharedPreferences file and adds a tab strip. It then rebuilds the shared tabContent column
 * from scratch whenever a tab is shown, saving the tab index under "tab". Most tabs wire their
 * input fields to a Runnable task through NumberParser.attachWatchers and run it once, so results
 * appear before the first edit. The constant tables at the end feed the gas unit spinners, the
 * logic example chips and the gate cards.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.LinkedHashMap;

/**
 * 化学计算器与逻辑推导工具页（由构造参数选择模式，模式内再用 tab 细分）
 */
public final class ChemLogicToolView extends ToolPage {

    /**
     * Formulas shown as tappable chips on the molar-mass tab, in this order; they go to a
     * FormulaSelectListener bound to that tab's formula field.
     */
    public static final String[] attachedMolecules = {"H2O", "NaCl", "C6H12O6", "Ca(OH)2",
        "H2SO4", "CuSO4·5H2O", "K3[Fe(CN)6]", "[Fe(CN)6]3-"};

    /**
     * The column under the tab strip; every showChemistryTab or showLogicTab call empties it and
     * refills it, so only the current tab's views exist at any time.
     */
    public final LinearLayout tabContent;
    /**
     * Holds "tab" in both modes, plus "formula" (read by prepareFormulaInput) in chemistry mode or
     * "expr" (read by showLogicTab) in logic mode; the file name depends on the mode.
     */
    public final SharedPreferences prefs;

    /**
     * Both branches assign both final fields, which Java requires; the tab strip is added before
     * tabContent, so the strip sits above the tab body.
     */
    public ChemLogicToolView(ToolActivity activity, byte mode) {
        super(activity);
        // Any mode other than 1 (for example 0 or 2) takes this chemistry branch.
        if (mode != 1) {
            prefs = activity.getSharedPreferences("tool_chemistry", Context.MODE_PRIVATE);

            ViewGroup content = NumberParser.createRootGroup(this);
            String[] tabs = new String[]{
                activity.getString(R.string.tl_chem_tab_molar),
                activity.getString(R.string.tl_chem_tab_moles),
                activity.getString(R.string.tl_chem_tab_solution),
                activity.getString(R.string.tl_chem_tab_ph),
                activity.getString(R.string.tl_chem_tab_gas)
            };
            // Reads the saved tab with bounds 0 and tabs.length - 1 (here 4) and fallback 0.
            int initial = PrefsHelper.getClampedInt(prefs, "tab", 0, tabs.length - 1, 0);
            // The strip starts with the saved tab selected and gets a listener built from this
            // view; strip.primary is cast because the strip's scroll container is what goes into
            // the layout.
            TypedHolder strip = new TypedHolder(activity, tabs, initial,
                new ActionListener(this, (byte) 6));
            content.addView((HorizontalScrollView) strip.primary);

            // Must be created before showChemistryTab below, which clears and fills it.
            tabContent = new LinearLayout(activity);
            tabContent.setOrientation(LinearLayout.VERTICAL);
            content.addView(tabContent);
            // Builds the first tab's body; this also writes the same index back under "tab".
            showChemistryTab(initial);
        } else {
            prefs = activity.getSharedPreferences("tool_logic", Context.MODE_PRIVATE);

            ViewGroup content = NumberParser.createRootGroup(this);
            String[] tabs = new String[]{
                activity.getString(R.string.tl_logic_tab_expr),
                activity.getString(R.string.tl_logic_tab_gates)
            };
            // The logic strip has two tabs, so the bounds here are 0 and 1.
            int initial = PrefsHelper.getClampedInt(prefs, "tab", 0, tabs.length - 1, 0);
            TypedHolder strip = new TypedHolder(activity, tabs, initial,
                new CallbackAdapter2(this, (byte) 5));
            content.addView((HorizontalScrollView) strip.primary);

            // Same order as the chemistry branch: tabContent exists before showLogicTab runs.
            tabContent = new LinearLayout(activity);
            tabContent.setOrientation(LinearLayout.VERTICAL);
            content.addView(tabContent);
            showLogicTab(initial);
        }
    }

    /**
     * 返回唯一留空输入框的下标；没有或不止一个留空时返回 -1。
     */
    public static int findSingleBlank(EditText[] fields) {
        // -1 means "no blank seen yet"; it is also the result when no field is blank or the array
        // is empty.
        int blank = -1;
        for (int index = 0; index < fields.length; index++) {
            if (NumberParser.isBlank(fields[index])) {
                // A second blank ends the scan at once; for fields [blank, blank, "3"] the result
                // is -1 at index 1, and for ["2", blank, "3"] it is 1.
                if (blank >= 0) {
                    return -1;
                }
                blank = index;
            }
        }
        return blank;
    }

    /**
     * 除 skip 之外的输入框是否都是正数。
     */
    public static boolean othersPositive(EditText[] fields, int skip) {
        // skip is compared by index only, so passing -1 checks every field; an empty array returns
        // true.
        for (int index = 0; index < fields.length; index++) {
            if (index != skip) {
                double value = NumberParser.parseValue(fields[index]);
                // NaN from parseValue and zero or negative values both fail; for values [2,
                // skipped, 0] the result is false because of the 0.
                if (Double.isNaN(value) || value <= 0.0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 解析化学式并返回摩尔质量；解析失败时在 resultLabel 显示错误并返回 NaN。
     */
    public double attachChemistryParsing(EditText formulaField, TextView resultLabel) {
        // Any FormulaException thrown by parse or evaluate lands in the catch below, so the label
        // is only left empty when both steps succeed.
        try {
            LinkedHashMap molecularFormula = FormulaParser.parse(formulaField.getText().toString());
            // Clears an earlier error message before the new result is computed.
            resultLabel.setText("");

            return FormulaParser.evaluate(molecularFormula);
        } catch (FormulaException errorNode) {
            // The exception carries a string resource and a detail argument that is formatted into
            // it.
            resultLabel.setText(getContext().getString(errorNode.messageRes, errorNode.detail));
            // NaN tells the caller there is no molar mass; callers can test it with Double.isNaN.
            return Double.NaN;
        }
    }

    /**
     * 添加化学式输入行，初始值取自偏好设置。
     */
    public EditText prepareFormulaInput(LinearLayout root) {
        // Each call makes a new field, so tabs 0, 1 and 2 each get their own formula input
        // starting from the same saved text.
        EditText formulaField = NumberParser.createTextField(getContext(),
            getStringRes(R.string.tl_chem_formula_hint));
        // "H2O" is used only when no formula has been saved in this preferences file.
        formulaField.setText(prefs.getString("formula", "H2O"));
        NumberParser.addRow(root, getStringRes(R.string.tl_chem_formula), formulaField, null);
        // A ClickDispatcher bound to this field, with code 12, is attached as a watcher on the
        // field.
        NumberParser.attachWatchers(new ClickDispatcher(this,
            formulaField, (byte) 12),
            formulaField);
        return formulaField;
    }

    /**
     * 化学：摩尔质量 / 物质的量 / 溶液 / pH / 气体
     */
    public void showChemistryTab(int index) {
        // The index is saved before the rebuild; apply writes asynchronously, so the rebuild does
        // not wait for disk.
        prefs.edit().putInt("tab", index).apply();
        // Dropping the old views also drops the old fields their watchers were attached to.
        tabContent.removeAllViews();
        // Indices 0 to 3 pick molar mass, moles, solution and pH; any other index, including 4,
        // falls to the gas tab.
        switch (index) {
            case 0 -> {
                LinearLayout colorGroup = ParcelWriter.createColumn(getContext());
                tabContent.addView(colorGroup);
                EditText formulaField = prepareFormulaInput(colorGroup);
                FormulaSelectListener selector = new FormulaSelectListener(formulaField, (byte) 0);
                colorGroup.addView(NumberParser.createChipRow(getContext(),
                    attachedMolecules, selector));
                TextView resultLabel = NumberParser.createResultText(getContext());
                colorGroup.addView(resultLabel);
                // Starts empty; it is passed to the UiTask below together with the other output
                // views.
                TextView cardNote = ViewFactory2.createHint(getContext(), "");
                colorGroup.addView(cardNote);

                tabContent.addView(ViewFactory2.createHeader(getContext(), getStringRes(R.string.tl_chem_composition)));
                LinearLayout resultGroup = ParcelWriter.createColumn(getContext());
                tabContent.addView(resultGroup);
                TextView valueNote = ViewFactory2.createHint(getContext(), getStringRes(R.string.tl_chem_mass_number_note));
                tabContent.addView(valueNote);
                tabContent.addView(ViewFactory2.createHint(getContext(), getStringRes(R.string.tl_chem_charge_note)));

                // Gets the composition column, notes, formula field and result label, so it can
                // write all of this tab's outputs.
                UiTask updateResult = new UiTask(resultGroup, valueNote, formulaField, cardNote, getContext(), resultLabel);
                NumberParser.attachWatchers(updateResult, formulaField);
                // One run fills the results for the initial formula without waiting for an edit.
                updateResult.run();
            }
            case 1 -> {
                LinearLayout content = ParcelWriter.createColumn(getContext());
                tabContent.addView(content);
                EditText formulaField = prepareFormulaInput(content);

                TextView entriesResult = ViewFactory2.createText(getContext(), 15f, R.color.tg_text_primary, true);
                entriesResult.setPadding(dp(2), dp(8), 0, 0);
                content.addView(entriesResult);
                TextView moleculesResult = ViewFactory2.createHint(getContext(), "");
                content.addView(moleculesResult);
                ViewGroup result = ParcelWriter.createColumn(getContext());
                tabContent.addView(result);
                EditText valueField = NumberParser.createNumberField(getContext(),
                    getStringRes(R.string.tl_chem_value), false);
                // Starts at 1, read in the strip's first mode (mass in grams) since the strip
                // opens at index 0.
                valueField.setText("1");
                // This is a one-element holder because the mode strip needs its listener before
                // MoleCalc can exist, and MoleCalc needs the strip. The listener reaches the task
                // through the array once slot 0 is set below.
                final Runnable[] updateResult = {null};
                TypedHolder modeStrip = new TypedHolder(getContext(), new String[]{
                    getStringRes(R.string.tl_chem_mass_g),
                    getStringRes(R.string.tl_chem_amount_mol),
                    getStringRes(R.string.tl_chem_particles)
                }, 0, new RunnableClickListener(updateResult, (byte) 1));
                TextView note = ViewFactory2.createText(getContext(), 13f, R.color.tg_text_secondary, false);
                note.setText(R.string.tl_chem_i_know);
                result.addView(note);
                result.addView((HorizontalScrollView) modeStrip.primary);
                result.addView(valueField);
                LinearLayout results = ParcelWriter.createColumn(getContext());
                tabContent.addView(results);
                TextView massResult = ViewFactory2.addRow(results, getStringRes(R.string.tl_chem_mass_g));
                TextView moleResult = ViewFactory2.addRow(results, getStringRes(R.string.tl_chem_amount_mol));
                TextView partResult = ViewFactory2.addRow(results, getStringRes(R.string.tl_chem_particles));
                tabContent.addView(ViewFactory2.createHint(getContext(), getStringRes(R.string.tl_chem_avogadro_note)));

                // Slot 0 is filled before the first run, and the same object is used for the
                // watchers and the strip.
                updateResult[0] = new MoleCalc(this, formulaField, moleculesResult, entriesResult, getContext(), valueField, modeStrip, massResult, moleResult, partResult);
                // Both the formula and the value field trigger a recompute.
                NumberParser.attachWatchers(updateResult[0], formulaField, valueField);
                updateResult[0].run();
            }
            case 2 -> {
                tabContent.addView(ViewFactory2.createHeader(getContext(), getStringRes(R.string.tl_chem_molarity)));
                EditText massField;
                EditText volField;
                EditText moleField;
                LinearLayout composeResult = ParcelWriter.createColumn(getContext());
                tabContent.addView(composeResult);
                EditText formulaField = prepareFormulaInput(composeResult);

                // All three fields share one CalcTask; the defaults fill mass (5.844 g) and volume
                // (100 mL) and leave concentration blank, matching the leave-one-blank hint below.
                massField = NumberParser.createNumberField(getContext(), "", false);
                volField = NumberParser.createNumberField(getContext(), "", false);
                moleField = NumberParser.createNumberField(getContext(), "", false);
                massField.setText("5.844");
                volField.setText("100");
                NumberParser.addRow(composeResult, getStringRes(R.string.tl_chem_solute_mass), massField,
                    NumberParser.createUnitLabel(getContext(), "g"));
                NumberParser.addRow(composeResult, getStringRes(R.string.tl_chem_volume), volField,
                    NumberParser.createUnitLabel(getContext(), "mL"));
                NumberParser.addRow(composeResult, getStringRes(R.string.tl_chem_concentration), moleField,
                    NumberParser.createUnitLabel(getContext(), "mol/L"));
                TextView resultMole = NumberParser.createResultText(getContext());
                composeResult.addView(resultMole);
                TextView toleranceLabel = ViewFactory2.createHint(getContext(), "");
                composeResult.addView(toleranceLabel);
                tabContent.addView(ViewFactory2.createHint(getContext(), getStringRes(R.string.tl_chem_leave_one)));
                // Code 1 and the label for tolerances are handed to CalcTask along with the three
                // quantity fields and the formula field.
                var updateTask = new CalcTask(this,
                    formulaField, toleranceLabel, massField, volField, moleField, resultMole, (byte) 1);
                // Watching all four fields means a change to any of them recomputes.
                NumberParser.attachWatchers(updateTask, formulaField, massField, volField, moleField);
                updateTask.run();

                tabContent.addView(ViewFactory2.createHeader(getContext(), getStringRes(R.string.tl_chem_dilution)));
                LinearLayout curveResult = ParcelWriter.createColumn(getContext());
                tabContent.addView(curveResult);
                // Four dilution fields with defaults c1 = 2, v1 = 50 and c2 = 0.5, leaving v2
                // blank; under c1·v1 = c2·v2 these defaults give v2 = 2 × 50 / 0.5 = 200.
                EditText c1 = NumberParser.createNumberField(getContext(), "", false);
                EditText v1 = NumberParser.createNumberField(getContext(), "", false);
                EditText c2 = NumberParser.createNumberField(getContext(), "", false);
                EditText v2 = NumberParser.createNumberField(getContext(), "", false);
                c1.setText("2");
                v1.setText("50");
                c2.setText("0.5");
                NumberParser.addRow(curveResult, getStringRes(R.string.tl_chem_c1), c1, null);
                NumberParser.addRow(curveResult, getStringRes(R.string.tl_chem_v1), v1, null);
                NumberParser.addRow(curveResult, getStringRes(R.string.tl_chem_c2), c2, null);
                NumberParser.addRow(curveResult, getStringRes(R.string.tl_chem_v2), v2, null);
                TextView resultVolume = NumberParser.createResultText(getContext());
                curveResult.addView(resultVolume);
                tabContent.addView(ViewFactory2.createHint(getContext(), getStringRes(R.string.tl_chem_dilution_note)));
                // A separate task for the dilution block, so its edits do not rerun the molarity
                // calculation.
                QuickCalcTask modelTask = new QuickCalcTask(
                    c1, v1, c2, v2, resultVolume, (byte) 0);
                NumberParser.attachWatchers(modelTask, c1, v1, c2, v2);
                modelTask.run();
            }
            case 3 -> {
                LinearLayout exNote = ParcelWriter.createColumn(getContext());
                tabContent.addView(exNote);
                TextView headerResult = ViewFactory2.createText(getContext(), 13f, R.color.tg_text_secondary, false);
                headerResult.setText(R.string.tl_chem_i_know);
                exNote.addView(headerResult);
                EditText valField = NumberParser.createNumberField(getContext(), getStringRes(R.string.tl_chem_value), true);
                valField.setText("3");
                // The same one-slot holder pattern as the moles tab: the strip needs its listener
                // before the task exists.
                final Runnable[] updateTask = {null};
                // Modes are pH, [H⁺], pOH and [OH⁻], starting at index 0, so the default "3" is
                // read as pH 3.
                TypedHolder modeStrip = new TypedHolder(getContext(), new String[]{"pH", "[H⁺]", "pOH", "[OH⁻]"},
                    0, new RunnableClickListener(updateTask, (byte) 0));
                exNote.addView((HorizontalScrollView) modeStrip.primary);
                exNote.addView(valField);
                TextView exResult = ViewFactory2.createHint(getContext(), "");
                exNote.addView(exResult);
                LinearLayout resultPH = ParcelWriter.createColumn(getContext());
                tabContent.addView(resultPH);
                TextView phLabel = ViewFactory2.addRow(resultPH, "pH");
                TextView hLabel = ViewFactory2.addRow(resultPH, getStringRes(R.string.tl_chem_h_conc));
                TextView pohLabel = ViewFactory2.addRow(resultPH, "pOH");
                TextView ohLabel = ViewFactory2.addRow(resultPH, getStringRes(R.string.tl_chem_oh_conc));
                TextView natureLabel = ViewFactory2.addRow(resultPH, getStringRes(R.string.tl_chem_nature));
                tabContent.addView(ViewFactory2.createHint(getContext(), getStringRes(R.string.tl_chem_ph_note)));

                // Gets the value field, mode strip and all five output labels; slot 0 is set
                // before the first run.
                updateTask[0] = new ChemistryCalcTask(valField, modeStrip, exResult, phLabel, pohLabel,
                    hLabel, ohLabel, natureLabel);
                NumberParser.attachWatchers(updateTask[0], valField);
                updateTask[0].run();
            }
            default -> {
                LinearLayout contentVideo = ParcelWriter.createColumn(getContext());
                tabContent.addView(contentVideo);
                TextView title = ViewFactory2.createText(getContext(), 22f, R.color.tg_text_primary, true);
                title.setText("PV = nRT");
                title.setPadding(dp(2), dp(8), 0, dp(4));
                contentVideo.addView(title);
                EditText pressureField = NumberParser.createNumberField(getContext(), "", false);
                EditText volField = NumberParser.createNumberField(getContext(), "", false);
                EditText amountField = NumberParser.createNumberField(getContext(), "", false);
                // Only the temperature field is built with true as the third argument; the other
                // gas fields use false.
                EditText temperatureField = NumberParser.createNumberField(getContext(), "", true);
                // Volume is left blank. With 101.325 kPa, 1 mol and 273.15 K under PV = nRT, V = 1
                // × 8.314 × 273.15 / 101325 Pa ≈ 0.0224 m³, about 22.4 L.
                pressureField.setText("101.325");
                amountField.setText("1");
                temperatureField.setText("273.15");
                // Each spinner's entries come from the matching unit array below, in the same
                // order.
                Spinner pressureUnit = NumberParser.createSpinner(getContext(), PRESSURE_UNITS);
                Spinner volumeUnit = NumberParser.createSpinner(getContext(), VOLUME_UNITS);
                Spinner temperatureUnit = NumberParser.createSpinner(getContext(), TEMPERATURE_UNITS);

                NumberParser.addRow(contentVideo, getStringRes(R.string.tl_chem_pressure) + " (P)", pressureField, pressureUnit);
                NumberParser.addRow(contentVideo, getStringRes(R.string.tl_chem_volume_gas) + " (V)", volField, volumeUnit);
                NumberParser.addRow(contentVideo, getStringRes(R.string.tl_chem_gas_amount) + " (n)", amountField,
                    NumberParser.createUnitLabel(getContext(), "mol"));
                NumberParser.addRow(contentVideo, getStringRes(R.string.tl_chem_temperature) + " (T)", temperatureField, temperatureUnit);
                TextView vCurve = NumberParser.createResultText(getContext());
                contentVideo.addView(vCurve);
                tabContent.addView(ViewFactory2.createHint(getContext(),
                    getStringRes(R.string.tl_chem_gas_note)));

                // This is the ChemistryCalcTask constructor that takes the four gas fields, the
                // result label and the three unit spinners.
                ChemistryCalcTask gasTask =
                    new ChemistryCalcTask(pressureField, volField, amountField, temperatureField, vCurve, pressureUnit, volumeUnit, temperatureUnit);
                NumberParser.attachWatchers(gasTask, pressureField, volField, amountField, temperatureField);
                // All three spinners wrap the same task, so changing any unit recomputes just as
                // editing a field does.
                pressureUnit.setOnItemSelectedListener(new SpinnerSelectionListener(gasTask, (byte) 2));
                volumeUnit.setOnItemSelectedListener(new SpinnerSelectionListener(gasTask, (byte) 2));
                temperatureUnit.setOnItemSelectedListener(new SpinnerSelectionListener(gasTask, (byte) 2));
                gasTask.run();
            }
        }
    }

    /**
     * 逻辑：表达式简化 / 逻辑门
     */
    public void showLogicTab(int index) {
        // Saves the tab index first, as the chemistry tabs do, then clears the old body.
        SharedPreferences p = prefs;
        p.edit().putInt("tab", index).apply();
        tabContent.removeAllViews();
        // Index 0 builds the expression tools; any other index builds the gate reference cards.
        if (index == 0) {
            // —— 表达式输入
            LinearLayout col = ParcelWriter.createColumn(getContext());
            tabContent.addView(col);
            EditText expr = NumberParser.createTextField(getContext(),
                getLogicStringRes(R.string.tl_logic_expr_hint));
            expr.setTextSize(20f);
            // The fallback expression is the first entry of LOGIC_EXPRS.
            expr.setText(p.getString("expr", "A·B + A·¬B"));
            // Puts the cursor at the end so key taps continue the loaded text.
            expr.setSelection(expr.length());
            NumberParser.addRow(col, getLogicStringRes(R.string.tl_logic_expression), expr, null);

            // —— 表达式操作按钮（A~E + 运算符 + 退格）
            String[][] keys = {
                {"A", "B", "C", "D", "E", "(", ")"},
                {"¬", "·", "+", "⊕", "NAND", "NOR", "⌫"}
            };
            // Two rows of seven keys each.
            for (String[] row : keys) {
                LinearLayout line = new LinearLayout(getContext());
                for (String k : row) {
                    // Keys longer than two characters (NAND, NOR) get 12sp text so they fit; the
                    // rest get 18sp.
                    TextView key = ViewFactory2.createText(getContext(),
                        k.length() > 2 ? 12f : 18f, R.color.tg_text_primary, true);
                    key.setText(k);
                    key.setGravity(Gravity.CENTER);
                    key.setMinHeight(dp(44));
                    int fill;
                    // A fill of 0 selects an outline background, and any other value a solid
                    // rounded fill; if the accent colour itself resolved to 0, "+" and "¬" would
                    // get the outline too.
                    fill = switch (k) {
                        case "⌫" -> -12723771;
                        case "NAND" -> -3703297;
                        case "NOR" -> -8616961;
                        case "⊕" -> -6591489;
                        case "+", "¬" -> getContext().getColor(R.color.tg_accent);
                        default -> 0;
                    };
                    key.setBackground(fill == 0
                        ? ViewUtils.createOutlineDrawable(dp(10), 0, getContext())
                        : new RoundedButtonDrawable(dp(10), 0, fill, getContext()));
                    // Backspace is the only key with a long-click action and a content
                    // description; it does not insert text.
                    if (k.equals("⌫")) {
                        key.setContentDescription(getLogicStringRes(R.string.tl_logic_delete));
                        key.setOnClickListener(new DeleteClickListener(expr, (byte) 1));
                        key.setOnLongClickListener(new EditTextLongClickListener(expr, (byte) 2));
                    } else {
                        // "+" is inserted as " + ", and NAND and NOR go through
                        // Interpolator3.concat with a space before and after; every other key,
                        // including "⊕" and "·", is inserted as the bare symbol.
                        String insert = k.length() > 2 ? Interpolator3.concat(" ", k, " ")
                            : (k.equals("+") ? " + " : k);
                        key.setOnClickListener(new InsertTextClickListener(expr, insert, (byte) 11));
                    }
                    // Zero width with weight 1 makes the seven keys in a row share its width
                    // equally.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    lp.setMargins(dp(2), dp(3), dp(2), dp(3));
                    line.addView(key, lp);
                }
                col.addView(line);
            }
            // Code 1 pairs the chip row with the expression field, as code 0 paired the formula
            // chips with a formula field.
            FormulaSelectListener exprListener = new FormulaSelectListener(expr, (byte) 1);
            col.addView(NumberParser.createChipRow(getContext(),
                LOGIC_EXPRS, exprListener));
            TextView exprResult = ViewFactory2.createHint(getContext(), "");
            col.addView(exprResult);
            tabContent.addView(ViewFactory2.createHint(getContext(), getLogicStringRes(R.string.tl_logic_ops_note)));

            // —— 简化结果
            tabContent.addView(ViewFactory2.createHeader(getContext(), getLogicStringRes(R.string.tl_logic_simplified)));
            LinearLayout simp = ParcelWriter.createColumn(getContext());
            tabContent.addView(simp);
            TextView resultLabel = NumberParser.createResultText(getContext());
            resultLabel.setTextSize(22f);
            // The simplified result sits on a rounded accent-coloured card.
            simp.setBackground(ThemeUtils.roundedBackground(dp(20),
                ViewUtils.getAccentColor(getContext()), getContext()));
            simp.addView(resultLabel);

            // —— 卡诺图
            tabContent.addView(ViewFactory2.createHeader(getContext(), getLogicStringRes(R.string.tl_logic_kmap)));
            LinearLayout mapCol = ParcelWriter.createColumn(getContext());
            tabContent.addView(mapCol);
            // The grid is centred and given vertical margins; it goes into its own column with a
            // note below it.
            BitGridView grid = new BitGridView(getContext());
            LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gridLp.gravity = Gravity.CENTER_HORIZONTAL;
            gridLp.setMargins(0, dp(8), 0, dp(8));
            mapCol.addView(grid, gridLp);
            TextView kNote = ViewFactory2.createHint(getContext(), "");
            mapCol.addView(kNote);

            // —— 真值表
            tabContent.addView(ViewFactory2.createHeader(getContext(), getLogicStringRes(R.string.tl_logic_truth_table)));
            LinearLayout tbCol = ParcelWriter.createColumn(getContext());
            tabContent.addView(tbCol);
            // The truth table is placed in a horizontal scroller so that wide rows can scroll.
            HorizontalScrollView tbScroll = new HorizontalScrollView(getContext());
            LinearLayout tb = new LinearLayout(getContext());
            tb.setOrientation(LinearLayout.VERTICAL);
            tbScroll.addView(tb);
            tbCol.addView(tbScroll);

            // —— 逻辑图
            tabContent.addView(ViewFactory2.createHeader(getContext(), getLogicStringRes(R.string.tl_logic_diagram)));
            LinearLayout diagCol = ParcelWriter.createColumn(getContext());
            tabContent.addView(diagCol);
            HorizontalScrollView diagScroll = new HorizontalScrollView(getContext());
            TreeDiagramView treeDiagram = new TreeDiagramView(getContext());
            diagScroll.addView(treeDiagram);
            diagCol.addView(diagScroll);

            // 各个显视区的具体结果
            ToolUpdateTask updateTask = new ToolUpdateTask(this,
                expr, exprResult, getContext(), resultLabel, grid, kNote, tb, treeDiagram, (byte) 4);
            NumberParser.attachWatchers(updateTask, expr);
            updateTask.run();
        } else {
            Context context = getContext();
            // 7 matches the length of each of the four gate arrays, which are read by the same
            // index t.
            for (int t = 0; t < 7; t++) {
                LinearLayout card = ParcelWriter.createColumn(context);
                tabContent.addView(card);
                TextView title = ViewFactory2.createText(context, 18f, R.color.tg_text_primary, true);
                title.setText(GATE_NAMES[t] + "     " + GATE_SYMBOLS[t]);
                title.setPadding(0, dp(6), 0, 0);
                card.addView(title);

                LinearLayout detail = new LinearLayout(context);
                detail.setGravity(Gravity.CENTER_VERTICAL);
                card.addView(detail);

                // 电路符号
                TreeDiagramView diagram = new TreeDiagramView(context);
                // Sets the gate code and clears the tree, then asks the view to remeasure and
                // redraw.
                diagram.mode = GATE_STATES[t];
                diagram.rootNode = null;
                diagram.requestLayout();
                diagram.invalidate();
                detail.addView(diagram);

                // 真值表
                LinearLayout table = new LinearLayout(context);
                table.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams tablePram = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tablePram.setMarginStart(dp(12));
                detail.addView(table, tablePram);
                // 2 为单输入的 NOT 门
                boolean binary = GATE_STATES[t] == 2;
                var header = new LinearLayout(context);
                header.addView(makeCell("A", true, false));
                if (!binary) header.addView(makeCell("B", true, false));
                header.addView(makeCell("Q", true, true));
                table.addView(header);
                // Two rows for the one-input gate, four for the others.
                int rows = binary ? 2 : 4;
                for (int r = 0; r < rows; r++) {
                    boolean a, b;
                    if (binary) {
                        // With one input, row 0 gives A = 0 and row 1 gives A = 1.
                        a = (r == 1);
                    } else {
                        // With two inputs, bit 1 of r is A and bit 0 is B; for r = 2, A = 1 and B
                        // = 0.
                        a = (r & 2) != 0;
                    }
                    // b is also set for the one-input gate but is not read there, since code 2
                    // uses only !a.
                    b = (r & 1) != 0;
                    boolean out;
                    // Codes follow GATE_STATES; default covers code 8, which is XNOR as a == b.
                    // For NAND at r = 3, a and b are both true, so out is false.
                    out = switch (GATE_STATES[t]) {
                        case 2 -> !a;
                        case 3 -> a && b;
                        case 4 -> a || b;
                        case 5 -> a != b;
                        case 6 -> !(a && b);
                        case 7 -> !(a || b);
                        default -> a == b;
                    };
                    var rowLayout = new LinearLayout(context);
                    rowLayout.addView(makeCell(a ? "1" : "0", false, false));
                    if (!binary) rowLayout.addView(makeCell(b ? "1" : "0", false, false));
                    // The output cell passes out as the output flag, so 1s show bold in the accent
                    // colour and 0s plain in the secondary colour.
                    rowLayout.addView(makeCell(out ? "1" : "0", out, true));
                    table.addView(rowLayout);
                }
                card.addView(ViewFactory2.createHint(context, getLogicStringRes(GATE_DESC[t])));

            }
        }
    }

    /**
     * Pascals per unit, aligned by index with PRESSURE_UNITS: kPa 1000, Pa 1, atm 101325, bar
     * 100000, mmHg 133.322387415.
     */
    public static final double[] PRESSURE_FACTORS = new double[]{1000, 1, 101325, 100000, 133.322387415};
    public static final String[] PRESSURE_UNITS = new String[]{"kPa", "Pa", "atm", "bar", "mmHg"};
    /**
     * Cubic metres per unit, aligned with VOLUME_UNITS: L 0.001, mL 1e-6, m³ 1.
     */
    public static final double[] VOLUME_FACTORS = new double[]{0.001, 1e-6, 1};
    public static final String[] VOLUME_UNITS = new String[]{"L", "mL", "m³"};
    /**
     * No factor table exists for temperature; °C and °F differ from K by an offset, so a single
     * multiplier could not convert them.
     */
    public static final String[] TEMPERATURE_UNITS = new String[]{"K", "°C", "°F"};
    /**
     * Example expressions for the chip row; the first equals the default in the expression field.
     */
    public static final String[] LOGIC_EXPRS = new String[]{
        "A·B + A·¬B", "A ⊕ B", "¬(A·B)", "A·B + ¬C",
        "(A + B)·(A + C)", "A NAND B", "A·B·C + A·¬B·C + ¬A·B·C",
        "A·¬B·C·D + A·B·¬C + ¬A·D"
    };
    /**
     * Gate codes, index-aligned with GATE_NAMES, GATE_SYMBOLS and GATE_DESC and matched by the
     * switch in showLogicTab.
     */
    public static final int[] GATE_STATES = new int[]{2, 3, 4, 5, 6, 7, 8};
    public static final String[] GATE_NAMES = new String[]{"NOT", "AND", "OR",
        "XOR", "NAND", "NOR", "XNOR"};
    public static final String[] GATE_SYMBOLS = new String[]{"Q = ¬A", "Q = A·B", "Q = A + B",
        "Q = A ⊕ B", "Q = ¬(A·B)", "Q = ¬(A + B)", "Q = ¬(A ⊕ B)"};
    public static final int[] GATE_DESC = new int[]{R.string.tl_logic_desc_not, R.string.tl_logic_desc_and,
        R.string.tl_logic_desc_or, R.string.tl_logic_desc_xor, R.string.tl_logic_desc_nand,
        R.string.tl_logic_desc_nor, R.string.tl_logic_desc_xnor};

    /**
     * output picks bold monospace and primary text, and frontier widens the cell from 40dp to
     * 56dp; a cell that is both frontier and output turns the accent colour, as the Q header and
     * the 1 results do.
     */
    public TextView makeCell(String value, boolean output, boolean frontier) {
        TextView diagram = ViewFactory2.createText(getContext(), 16f,
            frontier && output ? R.color.tg_accent
                : output ? R.color.tg_text_primary : R.color.tg_text_secondary,
            output);
        diagram.setText(value);
        diagram.setGravity(Gravity.CENTER);
        diagram.setTypeface(Typeface.MONOSPACE, output ? Typeface.BOLD : Typeface.NORMAL);
        diagram.setWidth(dp(frontier ? 56 : 40));
        diagram.setPadding(0, dp(5), 0, dp(5));
        return diagram;
    }

    /**
     * Resolves a string resource through the view's context; it is used for the chemistry labels.
     */
    public String getStringRes(int index) {
        return getContext().getString(index);
    }

    /**
     * The same lookup as getStringRes, used for the logic labels.
     */
    public String getLogicStringRes(int index) {
        return getContext().getString(index);
    }
}
