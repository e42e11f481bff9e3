package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * The BMI calculator: weight in kilograms over the height in metres squared, from centimetres and
 * kilograms (metric) or feet, inches and pounds. The category follows the WHO bands (under 18.5,
 * under 25, under 30, above), and the healthy range is BMI 18.5 to 24.9 at the given height, in the
 * chosen weight unit. Missing or non-positive input shows dashes.
 */
public final class BmiCalculator implements Runnable {
    public static final double KG_PER_LB = 0.45359237;
    public static final double CM_PER_IN = 2.54;

    public final boolean metric;
    public final EditText cm, kg, ft, in, lb;
    public final TextView outBmi, outCategory, outHealthy;
    public final Context context;

    public BmiCalculator(boolean metric, EditText cm, EditText kg, EditText ft, EditText in, EditText lb,
                         TextView outBmi, TextView outCategory, TextView outHealthy, Context context) {
        this.metric = metric;
        this.cm = cm;
        this.kg = kg;
        this.ft = ft;
        this.in = in;
        this.lb = lb;
        this.outBmi = outBmi;
        this.outCategory = outCategory;
        this.outHealthy = outHealthy;
        this.context = context;
    }

    @Override
    public void run() {
        double heightM;
        double weightKg;
        if (metric) {
            heightM = CalculatorsView.parseInput(cm) / 100.0;
            weightKg = CalculatorsView.parseInput(kg);
        } else {
            double inches = CalculatorsView.parseInput(in);
            // Blank inches count as 0, so "6 ft" alone is a height.
            double totalInches = CalculatorsView.parseInput(ft) * 12.0 + (Double.isNaN(inches) ? 0.0 : inches);
            heightM = totalInches * CM_PER_IN / 100.0;
            weightKg = CalculatorsView.parseInput(lb) * KG_PER_LB;
        }
        if (!(heightM > 0) || !(weightKg > 0)) {
            CalculatorsView.showDashes(outBmi, outCategory, outHealthy);
            return;
        }
        double bmi = weightKg / (heightM * heightM);
        outBmi.setText(String.format(Locale.getDefault(), "%.1f", bmi));
        outCategory.setText(bmi < 18.5 ? R.string.tl_calcs_bmi_under : bmi < 25 ? R.string.tl_calcs_bmi_normal
                : bmi < 30 ? R.string.tl_calcs_bmi_over : R.string.tl_calcs_bmi_obese);
        double low = 18.5 * heightM * heightM;
        double high = 24.9 * heightM * heightM;
        String unit = metric ? "kg" : "lb";
        if (!metric) {
            low /= KG_PER_LB;
            high /= KG_PER_LB;
        }
        outHealthy.setText(String.format(Locale.getDefault(), "%.1f \u2013 %.1f %s", low, high, unit));
    }
}
