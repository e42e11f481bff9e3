/*
 * Builds one of three tool screens inside a panel, chosen by the type byte: a calorie calculator,
 * a unit price comparison for up to four items, or a password generator. Each mode keeps its
 * inputs in its own SharedPreferences file, and its rebuild and update methods read those values
 * again every time they run instead of caching them. Listener objects created here receive this
 * panel plus an index or mode byte, which ties each control back to these methods. The five final
 * view fields hold different types in each mode, and every method casts them to what its own mode
 * stored, so a method should only run in the mode that built the panel. The last generated
 * password lives in a static field, so a newly built panel shows it again when its length still
 * matches the saved length setting.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.DoubleConsumer;

public final class ToolPanelView4 extends BaseToolPanel {
    /**
     * Shared by every instance and only assigned in generatePassword; the constructor reuses it
     * rather than generating a new one when its length equals getPasswordLength().
     */
    public static String password;
    /**
     * Multipliers applied to the basal rate, one per activity level; index i pairs with
     * activityLabels[i] and activityInfoLabels[i], so all three arrays must keep five entries in
     * the same order.
     */
    public static final double[] activityFactors = new double[] {1.2, 1.375, 1.55, 1.725, 1.9};
    public static final int[] activityLabels = new int[] {R.string.tl_calories_act0, R.string.tl_calories_act1,
            R.string.tl_calories_act2, R.string.tl_calories_act3, R.string.tl_calories_act4};
    public static final int[] activityInfoLabels = new int[] {R.string.tl_calories_act0_info,
            R.string.tl_calories_act1_info, R.string.tl_calories_act2_info, R.string.tl_calories_act3_info,
            R.string.tl_calories_act4_info};
    /**
     * Daily kcal changes added to maintenance calories, in the same order as getGoalLabels (two
     * losses, keep, two gains); updateCalorieResults picks this array or the imperial one through
     * isMetric().
     */
    public static final int[] goalOffsetsMetric = new int[] {-550, -275, 0, 275, 550};
    public static final int[] goalOffsetsImperial = new int[] {-500, -250, 0, 250, 500};
    /**
     * Parallel to unitFactors and unitKinds: entry u names a unit, unitFactors[u] turns a quantity
     * in it into the base amount of its kind (grams, millilitres or pieces), and unitKinds[u]
     * gives the kind, 0 mass, 1 volume, 2 pieces.
     */
    public static final String[] unitNames = new String[] {"g", "kg", "oz", "lb", "ml", "l", "pcs"};
    public static final double[] unitFactors = new double[] {1.0, 1000.0, 28.349523125, 453.59237, 1.0, 1000.0, 1.0};
    public static final int[] unitKinds = new int[] {0, 0, 0, 0, 1, 1, 2};
    /**
     * Opened on a different preferences file per mode, so the three tools never read each other's
     * keys.
     */
    public final SharedPreferences prefs;
    /**
     * Calorie mode: the headline card rebuilt by updateCalorieResults; price mode: the column
     * holding the item cards; password mode: the SecureRandom used by generatePassword.
     */
    public final Object container;
    /**
     * Calorie mode: the profile card filled by buildProfileFields; price mode: a TextView[4] of
     * per-item result lines; password mode: the strength caption.
     */
    public final Object secondaryContainer;
    /**
     * Calorie mode: the hint showing the chosen activity's description; price mode: the add
     * button, enabled or dimmed by rebuildPriceRows; password mode: the large monospace password
     * text.
     */
    public final TextView mainText;
    /**
     * Calorie mode: the goal chooser; price mode: a LinearLayout[4] of item cards recoloured by
     * updateSummary; password mode: the strength bar.
     */
    public final Object dynamicView;
    /**
     * Calorie mode: the card listing calories per activity level; price mode: the summary card at
     * the top; password mode: the text showing the current length.
     */
    public final View summaryView;

    // type 1: unit price comparison, 2: password generator, anything else: calorie calculator
    public ToolPanelView4(ToolActivity activity, byte type) {
        super(activity);
        switch(type){
            // Any type other than 1 or 2 lands here; placing default first does not stop case 1
            // and case 2 from matching their own values.
            default:
                prefs = activity.getSharedPreferences("app_calories", Context.MODE_PRIVATE);
                ViewGroup content = ColorUtil.createScrollContent(this);
                LinearLayout header = ViewFactory2.createCard(activity);
                container = header;
                header.setGravity(Gravity.CENTER_HORIZONTAL);
                header.setPadding(dp(16), dp(14), dp(16), dp(12));
                content.addView(header);
                content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_calories_about)));
                LinearLayout fields = ViewFactory2.createCard(activity);
                secondaryContainer = fields;
                content.addView(fields);
                content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_calories_activity)));
                CharSequence[] activities = new CharSequence[5];
                for (int i = 0; i < 5; i++) {
                    activities[i] = activity.getString(activityLabels[i]);
                }
                // The chooser starts on the saved activity index, and listener mode 0 marks it as
                // the activity choice, as opposed to 1 for goal, 2 for units and 3 for sex.
                content.addView(new Notifier(activity, activities, getActivityIndex(),
                        new CaloriesChoiceListener(this, (byte)0)));
                mainText = ViewFactory2.createHint(activity, "");
                content.addView(mainText);
                content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_calories_goal)));
                Notifier goal = new Notifier(activity, getGoalLabels(), getGoalIndex(),
                        new CaloriesChoiceListener(this, (byte)1));
                dynamicView = goal;
                content.addView(goal);
                content.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_calories_levels)));
                summaryView = ViewFactory2.createCard(activity);
                content.addView(summaryView);
                content.addView(ViewFactory2.createHint(activity, activity.getString(R.string.tl_calories_note)));
                // These two calls come last because they read secondaryContainer, container,
                // summaryView and mainText, all of which are only assigned above.
                buildProfileFields();
                updateCalorieResults();
                return;
            case 1:
                // Both arrays have four slots because the item count never exceeds four;
                // rebuildPriceRows fills one slot per shown item and updateSummary reads them
                // back.
                secondaryContainer = new TextView[4];
                dynamicView = new LinearLayout[4];
                prefs = activity.getSharedPreferences("app_unit_price", Context.MODE_PRIVATE);
                ScrollView priceScroll = new ScrollView(activity);
                ViewGroup priceContent = ParcelWriter.createPage(activity);
                priceScroll.addView(priceContent);
                addView(priceScroll);
                View priceSummary = ViewFactory2.createCard(activity);
                summaryView = priceSummary;
                priceSummary.setPadding(dp(16), dp(14), dp(16), dp(14));
                priceContent.addView(priceSummary);
                LinearLayout priceRows = ParcelWriter.createColumn(activity);
                container = priceRows;
                priceContent.addView(priceRows, ParcelWriter.matchWidthParams());
                LinearLayout priceButtons = ParcelWriter.createRow(activity);
                priceButtons.setPadding(0, dp(8), 0, 0);
                TextView add = ParcelWriter.createButton(activity,
                        "+  " + activity.getString(R.string.ap_unit_price_add),
                        new UnitPriceButtonListener(this, (byte)0));
                LinearLayout.LayoutParams addParams = ParcelWriter.weightParams();
                ParcelWriter.setMarginsDp(addParams, activity, 0, 0, 4, 0);
                priceButtons.addView(add, addParams);
                // The add button doubles as mainText so rebuildPriceRows can disable it once four
                // items exist.
                mainText = add;
                TextView clear = ParcelWriter.createButton(activity,
                        activity.getString(R.string.ap_unit_price_clear),
                        new UnitPriceButtonListener(this, (byte)1));
                LinearLayout.LayoutParams clearParams = ParcelWriter.weightParams();
                ParcelWriter.setMarginsDp(clearParams, activity, 4, 0, 0, 0);
                priceButtons.addView(clear, clearParams);
                priceContent.addView(priceButtons);
                priceContent.addView(ViewFactory2.createHint(activity, activity.getString(R.string.ap_unit_price_note)));
                // Builds the item cards from saved preferences and then runs updateSummary once,
                // so the screen opens with results already computed.
                rebuildPriceRows();
                return;
            case 2:
                // Kept in container so every generatePassword call on this panel draws from the
                // same generator.
                container = new SecureRandom();
                prefs = activity.getSharedPreferences("app_passwords", Context.MODE_PRIVATE);
                ScrollView scroll = new ScrollView(activity);
                LinearLayout passwordContent = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
                passwordContent.setPadding(dp(16), dp(4), dp(16), dp(24));
                scroll.addView(passwordContent);
                addView(scroll);
                LinearLayout card = ViewFactory2.createCard(activity);
                card.setPadding(dp(18), dp(18), dp(18), dp(14));
                passwordContent.addView(card);
                TextView passwordText = ViewFactory2.createText(activity, 22, R.color.tg_text_primary, false);
                mainText = passwordText;
                passwordText.setTypeface(Typeface.MONOSPACE);
                passwordText.setGravity(Gravity.CENTER);
                passwordText.setMinHeight(dp(64));
                passwordText.setPadding(0, dp(4), 0, dp(8));
                passwordText.setLetterSpacing(0.04f);
                card.addView(passwordText);
                GradientBarView strength = new GradientBarView(activity);
                dynamicView = strength;
                card.addView(strength, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
                TextView strengthText = ViewFactory2.createText(activity, 13, R.color.tg_text_secondary, false);
                secondaryContainer = strengthText;
                strengthText.setPadding(0, dp(8), 0, dp(4));
                card.addView(strengthText);
                LinearLayout actions = new LinearLayout(activity);
                actions.setGravity(Gravity.CENTER);
                actions.setPadding(0, dp(8), 0, 0);
                TextView newButton = ColorUtil.createOutlinedButton(activity, activity.getString(
                        R.string.ap_passwords_new), new PasswordCopyListener(this, (byte)0));
                Drawable refresh = new IconDrawable(21, activity.getColor(R.color.tg_accent));
                refresh.setBounds(0, 0, dp(20), dp(20));
                newButton.setCompoundDrawablesRelative(refresh, null, null, null);
                newButton.setCompoundDrawablePadding(dp(6));
                actions.addView(newButton);
                // Empty fixed-width view used only as a 12 dp gap between the two buttons.
                actions.addView(new View(activity), new LinearLayout.LayoutParams(dp(12), 1));
                TextView copyButton = ParcelWriter.createButton(activity, activity.getString(
                        R.string.ap_passwords_copy), new PasswordCopyListener(this, (byte)1));
                Drawable copyIcon = new IconDrawable(20, activity.getColor(R.color.tg_on_accent));
                copyIcon.setBounds(0, 0, dp(20), dp(20));
                copyButton.setCompoundDrawablesRelative(copyIcon, null, null, null);
                copyButton.setCompoundDrawablePadding(dp(6));
                actions.addView(copyButton);
                card.addView(actions);
                passwordContent.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.ap_passwords_settings)));
                LinearLayout options = ViewFactory2.createCard(activity);
                passwordContent.addView(options);
                LinearLayout lengthRow = MathUtil.createRow(activity, Gravity.CENTER_VERTICAL);
                lengthRow.setMinimumHeight(dp(48));
                TextView lengthLabel = ViewFactory2.createText(activity, 16, R.color.tg_text_primary, false);
                lengthRow.addView(lengthLabel, PrefsHelper.labelParams(lengthLabel, R.string.ap_passwords_length, 0, -2, 1.0f));
                TextView lengthValue = ViewFactory2.createText(activity, 16, R.color.tg_accent, true);
                lengthRow.addView(lengthValue);
                summaryView = lengthValue;
                options.addView(lengthRow);
                SeekBar lengthBar = new SeekBar(activity);
                // The bar runs 0 to 56 and its progress is always length minus 8, so progress 0
                // means 8 characters and 56 means 64.
                lengthBar.setMax(64 - 8);
                lengthBar.setProgress(getPasswordLength() - 8);
                lengthBar.setContentDescription(activity.getString(R.string.ap_passwords_length));
                lengthBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte)4));
                options.addView(lengthBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
                options.addView(createToggleRow(R.string.ap_passwords_upper, "upper", true));
                options.addView(createToggleRow(R.string.ap_passwords_lower, "lower", true));
                options.addView(createToggleRow(R.string.ap_passwords_digits, "digits", true));
                options.addView(createToggleRow(R.string.ap_passwords_symbols, "symbols", true));
                options.addView(createToggleRow(R.string.ap_passwords_avoid, "avoid", false));
                passwordContent.addView(ViewFactory2.createHint(activity, activity.getString(R.string.ap_passwords_note)));
                // Keeps the previous password when the user has not changed the length; otherwise
                // a fresh one is made, which also sets the display.
                if (password != null && password.length() == getPasswordLength()) {
                    updatePasswordDisplay();
                } else {
                    generatePassword();
                }
                return;
        }
    }

    /**
     * Builds one labelled switch row; the switch starts from the preference under key (def when
     * unset), its listener gets the same key, and tapping anywhere on the row is forwarded to the
     * switch through ToggleClickListener.
     */
    public LinearLayout createToggleRow(int labelRes, String key, boolean def) {
        Context context = getContext();
        LinearLayout row = StringFormatter.createRow(context, Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(52));
        TextView label = ViewFactory2.createText(context, 16, R.color.tg_text_primary, false);
        row.addView(label, PrefsHelper.labelParams(label, labelRes, 0, -2, 1.0f));
        ToggleSwitch toggle = new ToggleSwitch(context);
        toggle.setChecked(prefs.getBoolean(key, def));
        toggle.setOnCheckedChangeListener(new PasswordOptionListener(this, key, context));
        row.addView(toggle);
        row.setOnClickListener(new ToggleClickListener(toggle, (byte)3));
        return row;
    }

    /**
     * The result indexes the five-entry activity arrays directly, so the saved value has to stay
     * within 0 to 4; 1 is used when nothing is saved.
     */
    public int getActivityIndex() {
        return PrefsHelper.getClampedInt(prefs, "activity", 1, 4, 0);
    }

    /**
     * Index into both goal offset arrays and getGoalLabels; the middle entry 2 (keep weight) is
     * the default.
     */
    public int getGoalIndex() {
        return PrefsHelper.getClampedInt(prefs, "goal", 2, 4, 0);
    }

    /**
     * Without a saved choice, metric is assumed unless the default locale's country is US.
     */
    public boolean isMetric() {
        return prefs.getBoolean("metric", !"US".equals(Locale.getDefault().getCountry()));
    }

    /**
     * Uses the default locale's number format, so grouping and decimal marks follow the device;
     * for example 2450.0 with 0 decimals gives 2,450 in an English locale.
     */
    public static String formatNumber(double value, int decimals) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }

    /**
     * Labels are built in the same order as the offset arrays, and each loss or gain text uses kg
     * amounts in metric mode and lb amounts otherwise.
     */
    public CharSequence[] getGoalLabels() {
        Context context = getContext();
        boolean metric = isMetric();
        return new CharSequence[] {
                context.getString(R.string.tl_calories_lose, metric
                        ? context.getString(R.string.tl_calories_half_kg)
                        : context.getString(R.string.tl_calories_one_lb)),
                context.getString(R.string.tl_calories_lose, metric
                        ? context.getString(R.string.tl_calories_quarter_kg)
                        : context.getString(R.string.tl_calories_half_lb)),
                context.getString(R.string.tl_calories_keep),
                context.getString(R.string.tl_calories_gain, metric
                        ? context.getString(R.string.tl_calories_quarter_kg)
                        : context.getString(R.string.tl_calories_half_lb)),
                context.getString(R.string.tl_calories_gain, metric
                        ? context.getString(R.string.tl_calories_half_kg)
                        : context.getString(R.string.tl_calories_one_lb))
        };
    }

    /**
     * Rebuilds the profile card from scratch on each call, so switching units redraws height and
     * weight rows in the new system; every stored value stays in cm and kg whatever the display
     * units.
     */
    public void buildProfileFields() {
        Context context = getContext();
        LinearLayout fields = (LinearLayout) secondaryContainer;
        // Clearing first prevents duplicate rows when this runs again after a unit change.
        fields.removeAllViews();
        boolean metric = isMetric();
        TextView unitsLabel = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
        unitsLabel.setText(R.string.tl_calories_units);
        unitsLabel.setPadding(0, dp(6), 0, 0);
        fields.addView(unitsLabel);
        CharSequence[] units = new CharSequence[]{context.getString(R.string.tl_calories_metric),
                context.getString(R.string.tl_calories_imperial)};
        CaloriesChoiceListener listener = new CaloriesChoiceListener(this, (byte)2);
        fields.addView(new Notifier(context, units, metric ? 0 : 1, listener));
        TextView sexLabel = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
        sexLabel.setText(R.string.tl_calories_sex);
        sexLabel.setPadding(0, dp(6), 0, 0);
        fields.addView(sexLabel);
        // A stored -1 means no sex chosen yet; it is passed straight to the chooser as the
        // selected index.
        int sex = prefs.getInt("sex", -1);
        CharSequence[] sexes = new CharSequence[] {
                context.getString(R.string.tl_calories_female),
                context.getString(R.string.tl_calories_male)};
        CaloriesChoiceListener listener2 = new CaloriesChoiceListener(this, (byte)3);
        fields.addView(new Notifier(context, sexes, sex, listener2));
        float age = prefs.getFloat("age", 0f);
        CaloriesFieldListener listener1 = new CaloriesFieldListener(this, (byte)0);
        ColorUtil.addValueRow(fields, context.getString(R.string.tl_calories_age), listener1)
                .setText(age > 0f ? formatNumber(age, 0)
                        : context.getString(R.string.tl_calories_set));
        float cm = prefs.getFloat("cm", 0f);
        float kg = prefs.getFloat("kg", 0f);
        if (metric) {
            CaloriesFieldListener listener2_ = new CaloriesFieldListener(this, (byte)1);
            ColorUtil.addValueRow(fields, context.getString(R.string.tl_calories_height), listener2_)
                    .setText(cm > 0f ? context.getString(R.string.tl_calories_cm_value, formatNumber(cm, 1))
                            : context.getString(R.string.tl_calories_set));
            CaloriesFieldListener listener3 = new CaloriesFieldListener(this, (byte)2);
            ColorUtil.addValueRow(fields, context.getString(R.string.tl_calories_weight), listener3)
                    .setText(kg > 0f ? context.getString(R.string.tl_calories_kg_value, formatNumber(kg, 1))
                            : context.getString(R.string.tl_calories_set));
        } else {
            // height in whole inches, shown as feet and remaining inches
            int total = (int)Math.round(cm / 2.54);
            // Height is shown as feet and inches derived from the stored cm: 180 cm gives 70.87,
            // rounded to 71 inches, shown as 5 ft and 11 in; both listeners receive cm and the
            // inch total.
            HeightFieldListener listener2_ = new HeightFieldListener((byte)0, cm, total, this);
            ColorUtil.addValueRow(fields, context.getString(R.string.tl_calories_height_ft), listener2_)
                    .setText(cm > 0f ? context.getString(R.string.tl_calories_ft_value, formatNumber(total / 12, 0))
                            : context.getString(R.string.tl_calories_set));
            HeightFieldListener listener3 = new HeightFieldListener((byte)1, cm, total, this);
            ColorUtil.addValueRow(fields, context.getString(R.string.tl_calories_height_in), listener3)
                    .setText(cm > 0f ? context.getString(R.string.tl_calories_in_value, formatNumber(total % 12, 0))
                            : context.getString(R.string.tl_calories_set));
            // Weight is converted for display only: 80 kg divided by 0.45359237 is 176.37, shown
            // as 176.4 lb.
            WeightToCaloriesClickListener listener4 = new WeightToCaloriesClickListener(this, kg);
            ColorUtil.addValueRow(fields, context.getString(R.string.tl_calories_weight), listener4)
                    .setText(kg > 0f ? context.getString(R.string.tl_calories_lb_value,
                            formatNumber(kg / 0.45359237, 1)) : context.getString(R.string.tl_calories_set));
        }
    }

    /**
     * Recomputes every calorie figure from preferences and rebuilds the headline card and the
     * per-level list; it is meant to run after any profile, activity or goal change.
     */
    public void updateCalorieResults() {
        Context context = getContext();
        int index = getActivityIndex();
        mainText.setText(activityInfoLabels[index]);
        LinearLayout headline = (LinearLayout) container;
        headline.removeAllViews();
        LinearLayout list = (LinearLayout) summaryView;
        list.removeAllViews();
        int sex = prefs.getInt("sex", -1);
        float age = prefs.getFloat("age", 0f);
        float cm = prefs.getFloat("cm", 0f);
        float kg = prefs.getFloat("kg", 0f);
        double bmr;
        // Any missing input (no sex chosen, or age, height or weight not above zero) makes the
        // basal rate NaN, which selects the fill-in branch below.
        if (sex < 0 || age <= 0f || cm <= 0f || kg <= 0f) {
            bmr = Double.NaN;
        } else {
            // Mifflin-St Jeor basal metabolic rate
            bmr = cm * 6.25 + kg * 10.0f - age * 5.0f + (sex == 1 ? 5 : -161);
        }
        // Created fresh each call because both cards were just cleared.
        TextView calories = ViewFactory2.createText(context, 30, R.color.tg_text_primary, true);
        calories.setGravity(Gravity.CENTER);
        TextView goalLine = ViewFactory2.createText(context, 14, R.color.tg_text_secondary, false);
        goalLine.setGravity(Gravity.CENTER);
        goalLine.setPadding(0, dp(2), 0, dp(6));
        headline.addView(calories);
        headline.addView(goalLine);
        // With incomplete data only a dash and the fill-in prompt are shown, and the method stops
        // before any factor or goal math.
        if (Double.isNaN(bmr)) {
            calories.setText("–");
            goalLine.setText(R.string.tl_calories_fill_in);
            list.addView(ViewFactory2.createHint(context, context.getString(R.string.tl_calories_fill_in)));
            return;
        }
        // Example: male, 30 years, 180 cm, 80 kg gives 1125 + 800 − 150 + 5 = 1780 kcal; at
        // activity index 1 (1.375) maintenance is 2447.5.
        double maintain = bmr * activityFactors[index];
        int[] offsets = isMetric() ? goalOffsetsMetric : goalOffsetsImperial;
        int offset = offsets[getGoalIndex()];
        double goal = maintain + offset;
        // The goal is rounded to the nearest 10 kcal: 2447.5 / 10 = 244.75, rounded to 245, times
        // 10 gives 2450.
        calories.setText(context.getString(R.string.tl_calories_kcal_day,
                formatNumber(Math.round(goal / 10.0) * 10L, 0)));
        goalLine.setText(getGoalLabels()[getGoalIndex()]);
        TextView restLine = ViewFactory2.addRow(headline, context.getString(R.string.tl_calories_bmr));
        restLine.setText(context.getString(R.string.tl_calories_kcal, formatNumber(Math.round(bmr), 0)));
        TextView maintainLine = ViewFactory2.addRow(headline, context.getString(R.string.tl_calories_maintain));
        maintainLine.setText(context.getString(R.string.tl_calories_kcal,
                formatNumber(Math.round(maintain / 10.0) * 10L, 0)));
        // The change row is skipped for the keep-weight goal; otherwise the sign is written
        // explicitly, using a minus sign character for losses.
        if (offset != 0) {
            TextView changeLine = ViewFactory2.addRow(headline, context.getString(R.string.tl_calories_change));
            changeLine.setText(context.getString(R.string.tl_calories_kcal, offset > 0 ? "+"
                    + formatNumber(Math.abs(offset), 0) : "−" + formatNumber(Math.abs(offset), 0)));
        }
        // The warning threshold is 1500 kcal when sex is 1 and 1200 otherwise; reaching here means
        // sex is already 0 or 1.
        int floor = prefs.getInt("sex", 0) == 1 ? 1500 : 1200;
        if (goal < floor) {
            TextView warning = ViewFactory2.createHint(context, context.getString(R.string.tl_calories_low,
                    formatNumber(floor, 0)));
            warning.setTextColor(0xffc62828);
            headline.addView(warning);
        }
        // Adds the teen note for ages under 18; age is known to be above zero at this point.
        if (prefs.getFloat("age", 0f) < 18f) {
            MathUtils3.addNote(context, R.string.tl_calories_teen, context, headline);
        }
        // Lists the rounded calories for all five levels from the same basal rate and colours the
        // currently chosen level with the accent.
        for (int i = 0; i < activityLabels.length; i++) {
            TextView line = ViewFactory2.addRow(list, context.getString(activityLabels[i]));
            line.setText(context.getString(R.string.tl_calories_kcal,
                    formatNumber(Math.round(bmr * activityFactors[i] / 10.0) * 10L, 0)));
            if (i == getActivityIndex()) {
                line.setTextColor(context.getColor(R.color.tg_accent));
            }
        }
    }

    /**
     * The count bounds every loop over the four-slot arrays, so it must stay at most 4; 2 items
     * are shown when nothing is saved.
     */
    public int getItemCount() {
        return PrefsHelper.getClampedInt(prefs, "count", 2, 4, 2);
    }

    /**
     * Returns the unit index into unitNames, forced into 0 to 6 by Math.max and Math.min;
     * unitKinds maps it to mass, volume or pieces.
     */
    public int getUnitKind(int index) {
        return Math.max(0, Math.min(6, prefs.getInt("unit" + index, 0)));
    }

    /**
     * Price per base unit: 3.00 for 500 g gives 3 / (500 × 1) = 0.006 per gram, and 10.00 for 2 lb
     * gives 10 / (2 × 453.59237) ≈ 0.01102 per gram; empty, unparsable, negative price or
     * non-positive quantity give NaN.
     */
    public double getUnitPrice(int index) {
        double price = ParcelWriter.parseNumber(prefs.getString("price" + index, ""));
        double quantity = ParcelWriter.parseNumber(prefs.getString("qty" + index, ""));
        if (Double.isNaN(price) || Double.isNaN(quantity) || price < 0.0 || quantity <= 0.0) {
            return Double.NaN;
        }
        return price / (quantity * unitFactors[getUnitKind(index)]);
    }

    /**
     * Rebuilds every item card from preferences, stores each card and result view in the slot
     * arrays for updateSummary, and refreshes the add button state.
     */
    public void rebuildPriceRows() {
        LinearLayout list = (LinearLayout) container;
        list.removeAllViews();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Context context = getContext();
            LinearLayout card = ViewFactory2.createCard(context);
            card.setPadding(dp(16), dp(8), dp(8), dp(14));
            ((LinearLayout[])dynamicView)[i] = card;
            LinearLayout header = ParcelWriter.createRow(context);
            TextView letter = ViewFactory2.createText(context, 15, R.color.tg_on_accent, true);
            // Items are labelled A, B, C, D by position, matching the fallback names used in the
            // summary.
            letter.setText(String.valueOf((char)('A' + i)));
            letter.setGravity(Gravity.CENTER);
            letter.setBackground(ParcelWriter.roundedBackground(dp(14), context.getColor(R.color.tg_accent)));
            header.addView(letter, new LinearLayout.LayoutParams(dp(28), dp(28)));
            EditText nameInput = ParcelWriter.createEditText(context, context.getString(
                    R.string.ap_unit_price_name_hint), InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            nameInput.setBackground(null);
            String namePrefKey = "name" + i;
            nameInput.setText(prefs.getString(namePrefKey, ""));
            // A separate copy of the loop index is used for the listeners so each one keeps its
            // own item position.
            int index = i;
            UnitPriceTextListener nameListener = new UnitPriceTextListener(this, index, (byte)0);
            ParcelWriter.addTextWatcher(nameInput, nameListener);
            header.addView(nameInput, ParcelWriter.weightParams());
            // The remove button only appears when more than two items exist, so the list never
            // shrinks below two through this control.
            if (getItemCount() > 2) {
                header.addView(ParcelWriter.iconButton(context, "×", context.getString(
                        R.string.ap_unit_price_remove), new AmountClickListener(this, i, (byte)5)));
            }
            card.addView(header);
            LinearLayout priceRow = ParcelWriter.createRow(context);
            priceRow.setPadding(0, 0, dp(8), 0);
            LinearLayout priceBox = ParcelWriter.createColumn(context);
            int priceIndex = i;
            EditText priceInput = ParcelWriter.addEditText(priceBox, context.getString(R.string.ap_unit_price_price),
                    "0", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            priceInput.setText(prefs.getString("price" + priceIndex, ""));
            UnitPriceTextListener priceListener = new UnitPriceTextListener(this, priceIndex, (byte)1);
            ParcelWriter.addTextWatcher(priceInput, priceListener);
            LinearLayout.LayoutParams priceParams = ParcelWriter.weightParams();
            ParcelWriter.setMarginsDp(priceParams, context, 0, 0, 4, 0);
            priceRow.addView(priceBox, priceParams);
            LinearLayout quantityBox = ParcelWriter.createColumn(context);
            EditText quantityInput = ParcelWriter.addEditText(quantityBox,
                    context.getString(R.string.ap_unit_price_quantity), "0",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            quantityInput.setText(prefs.getString("qty" + priceIndex, ""));
            ParcelWriter.addTextWatcher(quantityInput,
                    new UnitPriceTextListener(this, priceIndex, (byte)2));
            LinearLayout.LayoutParams quantityParams = ParcelWriter.weightParams();
            ParcelWriter.setMarginsDp(quantityParams, context, 4, 0, 0, 0);
            priceRow.addView(quantityBox, quantityParams);
            card.addView(priceRow);
            HorizontalScrollView unitScroll = new HorizontalScrollView(context);
            unitScroll.setHorizontalScrollBarEnabled(false);
            LinearLayout unitRow = ParcelWriter.createRow(context);
            unitScroll.addView(unitRow);
            int selectedUnit = getUnitKind(priceIndex);
            // One chip per unit, marked selected when it matches the saved unit; the pieces chip
            // uses a localised label instead of the raw name.
            for (int u = 0; u < unitNames.length; u++) {
                int unit = u;
                String unitName = u == 6 ? getContext().getString(R.string.ap_unit_price_pcs)
                        : unitNames[u];
                TextView chip = ParcelWriter.chip(context, unitName, u == selectedUnit,
                        new UnitChoiceListener(this, priceIndex, unit));
                unitRow.addView(chip, ParcelWriter.chipParams(context));
            }
            card.addView(unitScroll);
            TextView result = ViewFactory2.createText(context, 15, R.color.tg_text_primary, true);
            result.setPadding(dp(4), dp(6), dp(8), 0);
            ((TextView[])secondaryContainer)[priceIndex] = result;
            card.addView(result);
            list.addView(card);
        }
        TextView add = mainText;
        // At four items the add button is disabled and drawn at 40% opacity.
        add.setEnabled(count < 4);
        add.setAlpha(count < 4 ? 1f : 0.4f);
        // Runs after the rows exist so result views and cards are in the slot arrays.
        updateSummary();
    }

    /**
     * Turns a price per base unit into display text for its kind; mass and volume show per-1000
     * and per-100 amounts, and imperialMass adds a per-pound line for mass.
     */
    public String formatUnitPrice(double price, int kind, boolean imperialMass) {
        Context context = getContext();
        // Any kind other than mass or volume is treated as pieces and shown as a price each.
        if (kind != 0 && kind != 1) {
            return context.getString(R.string.ap_unit_price_each, formatPrice(price));
        }
        if (kind == 1) {
            // Per millilitre prices are scaled by 1000 for a litre and 100 for 100 ml: 0.002 per
            // ml becomes 2 per litre and 0.2 per 100 ml.
            String liter = context.getString(R.string.ap_unit_price_per, formatPrice(price * 1000.0), "l");
            String decilitre = context.getString(R.string.ap_unit_price_per, formatPrice(price * 100.0), "100 ml");
            return liter + " · " + decilitre;
        }
        String kilogram = context.getString(R.string.ap_unit_price_per, formatPrice(price * 1000.0), "kg");
        String hundredGrams = context.getString(R.string.ap_unit_price_per, formatPrice(price * 100.0), "100 g");
        StringBuilder text = new StringBuilder(kilogram).append(" · ").append(hundredGrams);
        // Per-gram price times grams per pound: 0.006 per gram shows as about 2.72 per lb.
        if (imperialMass) {
            text.append(" · ").append(context.getString(R.string.ap_unit_price_per,
                    formatPrice(price * unitFactors[3]), "lb"));
        }
        return text.toString();
    }

    /**
     * Smaller prices get more decimals: below 1 up to 4, below 100 up to 3, otherwise 2, so 0.6
     * keeps its digits while 150 shows at most two.
     */
    public static String formatPrice(double value) {
        int max = value < 1.0 ? 4 : value < 100.0 ? 3 : 2;
        return ParcelWriter.formatDecimal(value, max);
    }

    /**
     * Compares the valid items within one unit kind, marks the cheapest, adds how much dearer the
     * others are, and rewrites the summary card.
     */
    public void updateSummary() {
        TextView[] results = (TextView[])secondaryContainer;
        LinearLayout summary = (LinearLayout)summaryView;
        Context context = getContext();
        int count = getItemCount();
        int[] kindCounts = new int[3];
        // Counts valid items per kind; the kind with most items is compared, ties go to mass,
        // volume beats pieces on a tie, so counts {1,2,2} choose volume and {1,1,1} choose mass.
        for (int i = 0; i < count; i++) {
            if (!Double.isNaN(getUnitPrice(i))) {
                kindCounts[unitKinds[getUnitKind(i)]]++;
            }
        }
        // compare within the unit kind (mass, volume, pieces) that most items use
        int bestKind = kindCounts[1] > kindCounts[0] && kindCounts[1] >= kindCounts[2] ? 1
                : kindCounts[2] > kindCounts[0] && kindCounts[2] > kindCounts[1] ? 2 : 0;
        // True when any item uses oz or lb, which adds a per-pound line to mass results.
        boolean hasLb = false;
        for (int i = 0; i < count; i++) {
            hasLb |= getUnitKind(i) == 2 || getUnitKind(i) == 3;
        }
        // Finds the cheapest and dearest valid price within the chosen kind; bestIndex stays -1
        // when there are no candidates.
        double best = Double.MAX_VALUE;
        int bestIndex = -1;
        double worstBest = 0.0;
        int candidates = 0;
        for (int i = 0; i < count; i++) {
            double value = getUnitPrice(i);
            if (!Double.isNaN(value) && unitKinds[getUnitKind(i)] == bestKind) {
                candidates++;
                if (value < best) {
                    best = value;
                    bestIndex = i;
                }
                worstBest = Math.max(worstBest, value);
            }
        }

        // Rows without a stored result view are skipped; each card and text colour is reset first
        // so a previous best highlight does not linger.
        for (int i = 0; i < count; i++) {
            if (results[i] == null)
                continue;
            double value = getUnitPrice(i);
            LinearLayout card = ((LinearLayout[])dynamicView)[i];
            card.setBackground(ParcelWriter.roundedBackground(dp(20), context.getColor(R.color.tg_sheet_group)));
            results[i].setTextColor(context.getColor(R.color.tg_text_primary));
            if (Double.isNaN(value)) {
                results[i].setText(R.string.ap_unit_price_fill_in);
                results[i].setTextColor(context.getColor(R.color.tg_text_secondary));
                continue;
            }
            String text = formatUnitPrice(value, unitKinds[getUnitKind(i)], hasLb);
            // Items of another kind get a not-comparable note under their price instead of a
            // ranking.
            if (unitKinds[getUnitKind(i)] != bestKind) {
                text = MathUtils3.appendString(context, R.string.ap_unit_price_not_comparable,
                        PrefsHelper.concat(text, "\n"));
            } else if (candidates >= 2 && i == bestIndex) {
                text = context.getString(R.string.ap_unit_price_best) + " · " + text;
                results[i].setTextColor(0xff2e7d32);
                card.setBackground(ThemeUtils.roundedBackground(dp(20), 0xff2e7d32, context));
            } else if (candidates >= 2 && best > 0.0) {
                text = PrefsHelper.concat(text, "\n")
                        .append(context.getString(R.string.ap_unit_price_dearer,
                                String.format(Locale.getDefault(), "%.0f%%", (value / best - 1.0) * 100.0)))
                        .toString();
            }
            results[i].setText(text);
        }
        // The summary is rebuilt from scratch each time with a title and a detail line.
        summary.removeAllViews();
        TextView title = ViewFactory2.createText(context, 17, R.color.tg_text_primary, true);
        TextView detail = ViewFactory2.createText(context, 14, R.color.tg_text_secondary, false);
        detail.setPadding(0, dp(4), 0, 0);
        // Fewer than two comparable items show a waiting message instead of a winner.
        if (candidates < 2) {
            title.setText(R.string.ap_unit_price_title_wait);
            detail.setText(R.string.ap_unit_price_hint);
        } else if (worstBest - best < 1e-12) {
            title.setText(R.string.ap_unit_price_same);
            detail.setText(formatUnitPrice(best, bestKind, hasLb));
        } else {
            // The winner is named by its typed name, or by its letter when the name is blank.
            String name = prefs.getString("name" + bestIndex, "").trim();
            if (name.isEmpty()) {
                name = getContext().getString(R.string.ap_unit_price_item, (char)('A' + bestIndex));
            }
            title.setText(context.getString(R.string.ap_unit_price_winner, name));
            title.setTextColor(0xff2e7d32);
            // The saving is measured against the dearest item: 1 − 0.006 / 0.01102 ≈ 0.456, shown
            // as 46%.
            detail.setText(context.getString(R.string.ap_unit_price_saves,
                    String.format(Locale.getDefault(), "%.0f%%",
                            (1.0 - best / worstBest) * 100.0)));
        }
        summary.addView(title);
        summary.addView(detail);
    }

    /**
     * Opens a dialog for one number; the current value is prefilled when positive, and the bounds
     * and callback go to the OK listener, which handles the entered text.
     */
    public void showNumberInput(int title, int hint, double value, double low,
                                      double high, boolean decimal, DoubleConsumer callback) {
        Context context = getContext();
        WindowBackgroundStyler builder = DialogFactory.create(context);
        builder.setTitle(title);
        TextInputLayout input = DialogFactory.addTextInput(builder, hint);
        if (input.getEditText() != null) {
            input.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER
                    | (decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
            // Prefill is rounded to one decimal, so 72.46 shows as 72.5; a zero or negative value
            // leaves the field empty.
            if (value > 0.0) {
                double rounded = Math.round(value * 10.0) / 10.0;
                input.getEditText().setText(ParcelWriter.formatPlainAmount(rounded));
                input.getEditText().setSelection(input.getEditText().length());
            }
        }
        builder.setPositiveButton(android.R.string.ok, new NumberInputListener(input, low, high, callback, context));
        // Cancel has no listener, so dismissing the dialog leaves preferences untouched.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Collects one string per enabled character class, each already filtered by the avoid option;
     * with every class switched off, lowercase letters are used so the pool is never empty.
     */
    public String[] getCharacterSets() {
        ArrayList<String> sets = new ArrayList<>();
        if (prefs.getBoolean("upper", true)) {
            sets.add(filterAmbiguous("ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        }
        if (prefs.getBoolean("lower", true)) {
            sets.add(filterAmbiguous("abcdefghijklmnopqrstuvwxyz"));
        }
        if (prefs.getBoolean("digits", true)) {
            sets.add(filterAmbiguous("0123456789"));
        }
        if (prefs.getBoolean("symbols", true)) {
            sets.add(filterAmbiguous("!#$%&*+-=?@^_~.,:;()[]{}<>/"));
        }
        if (sets.isEmpty()) {
            sets.add(filterAmbiguous("abcdefghijklmnopqrstuvwxyz"));
        }
        return sets.toArray(new String[0]);
    }

    /**
     * With the avoid option on, removes easily confused characters from the given set; no set
     * becomes empty this way, since each keeps characters outside the removed list.
     */
    public String filterAmbiguous(String chars) {
        if (!prefs.getBoolean("avoid", false))
            return chars;
        StringBuilder filtered = new StringBuilder();
        for (char character : chars.toCharArray()) {
            if ("Il1|O0oS5Z2B8`'\".,:;".indexOf(character) < 0) {
                filtered.append(character);
            }
        }
        return filtered.toString();
    }

    /**
     * Fills the password so that each enabled set contributes at least one character, then
     * shuffles so those guaranteed characters are not always at the start.
     */
    public void generatePassword() {
        SecureRandom random = (SecureRandom)container;
        String[] groups = getCharacterSets();
        StringBuilder all = new StringBuilder();
        for (String group : groups) {
            all.append(group);
        }
        int length = getPasswordLength();
        char[] value = new char[length];
        // one character from each enabled set first, the rest from all sets
        for (int i = 0; i < length; i++) {
            // Example: length 16 with four sets takes position 0 from uppercase, 1 from lowercase,
            // 2 from digits, 3 from symbols, and positions 4 to 15 from the combined pool.
            String source = i < groups.length ? groups[i] : all.toString();
            value[i] = source.charAt(random.nextInt(source.length()));
        }
        // Fisher-Yates shuffle
        for (int i = length - 1; i > 0; i--) {
            int swap = random.nextInt(i + 1);
            char temporary = value[i];
            value[i] = value[swap];
            value[swap] = temporary;
        }
        password = new String(value);
        // The char array is blanked after the String is built so the working copy does not keep
        // the password.
        Arrays.fill(value, ' ');
        updatePasswordDisplay();
    }

    /**
     * Shows the current password with digits in the accent colour and other non-letters in red,
     * updates the length text, and rates strength from length and pool size.
     */
    public void updatePasswordDisplay() {
        Context context = getContext();
        String value = password != null ? password : "";
        ((TextView)summaryView).setText(String.format(Locale.getDefault(), "%d", value.length()));
        SpannableStringBuilder styled = new SpannableStringBuilder(value);
        int accent = context.getColor(R.color.tg_accent);
        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);
            if (Character.isDigit(character)) {
                styled.setSpan(new ForegroundColorSpan(accent), i, i + 1, 0);
            } else if (!Character.isLetter(character)) {
                styled.setSpan(new ForegroundColorSpan(0xffe53935), i, i + 1, 0);
            }
        }
        mainText.setText(styled);
        // Passwords longer than 32 characters use a smaller font so they fit the card.
        mainText.setTextSize(value.length() > 32 ? 17f : 22f);
        // The pool size comes from the currently enabled sets, so toggling options changes the
        // rating even before a new password is generated.
        String[] groups = getCharacterSets();
        int poolSize = 0;
        for (String group : groups) {
            poolSize += group.length();
        }
        // estimated entropy in bits
        double entropy = value.length() * (Math.log(poolSize) / Math.log(2.0));
        // Example: 16 characters from a pool of 89 (26 + 26 + 10 + 27) gives 16 × 6.48 ≈ 103.6
        // bits, tier 3; 8 lowercase-only characters give 8 × 4.70 ≈ 37.6 bits, tier 0.
        int tier = entropy < 45.0 ? 0 : entropy < 65.0 ? 1 : entropy < 90.0 ? 2 : 3;
        int[] labels = new int[] {R.string.ap_passwords_weak, R.string.ap_passwords_fair,
                R.string.ap_passwords_strong, R.string.ap_passwords_very_strong};
        ((TextView)secondaryContainer).setText(context.getString(
                R.string.ap_passwords_strength, context.getString(labels[tier]), (int)Math.round(entropy)));
        GradientBarView bar = (GradientBarView)dynamicView;
        // The bar fills in proportion to entropy up to 128 bits and is capped there; 103.6 bits
        // fills about 81%.
        float fill = (float)Math.min(1.0, entropy / 128.0);
        int color = GradientBarView.GRADIENT_COLORS[tier];
        bar.progress = fill;
        bar.colorIndex = color;
        bar.fillPaint.setColor(color);
        bar.invalidate();
    }

    /**
     * 16 characters when nothing is saved; the seek bar assumes values from 8 to 64.
     */
    public int getPasswordLength() {
        return PrefsHelper.getClampedInt(prefs, "length", 16, 64, 8);
    }
}
