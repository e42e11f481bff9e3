package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/**
 * The electronics tool's LED resistor tab (ElectronicsTool): from the supply voltage, the LED forward voltage, the
 * wanted current (mA) and the number of LEDs in series it shows the exact series resistor, the next standard E12
 * value at or above it, the current that value gives, the power it takes and the smallest common rating that
 * carries twice that. A supply no higher than the LEDs' total forward voltage (or a missing value) shows the
 * out-of-range note and clears the results.
 */
public final class LedCalc implements Runnable {
    /** Common resistor power ratings, in watts. */
    public static final double[] RATINGS = {0.125, 0.25, 0.5, 1, 2, 3, 5, 10};

    public final EditText supply;
    public final EditText forward;
    public final EditText current;
    public final EditText count;
    public final TextView exact;
    public final TextView standard;
    public final TextView actualCurrent;
    public final TextView power;
    public final TextView minimumRating;
    public final TextView status;

    public LedCalc(EditText supply, EditText forward, EditText current, EditText count, TextView exact,
                   TextView standard, TextView actualCurrent, TextView power, TextView minimumRating, TextView status) {
        this.supply = supply;
        this.forward = forward;
        this.current = current;
        this.count = count;
        this.exact = exact;
        this.standard = standard;
        this.actualCurrent = actualCurrent;
        this.power = power;
        this.minimumRating = minimumRating;
        this.status = status;
    }

    @Override
    public void run() {
        double vs = ElectronicsTool.readPositiveValue(supply);
        double vf = ElectronicsTool.readPositiveValue(forward);
        double amps = ElectronicsTool.readPositiveValue(current) / 1000.0;
        double leds = Math.floor(ElectronicsTool.readPositiveValue(count));
        double drop = vs - vf * leds;
        if (Double.isNaN(drop) || Double.isNaN(amps) || leds < 1 || drop <= 0) {
            status.setText(R.string.tl_elec_out_of_range);
            for (TextView t : new TextView[]{exact, standard, actualCurrent, power, minimumRating}) {
                t.setText("\u2014");
            }
            return;
        }
        status.setText("");
        double ohms = drop / amps;
        double rounded = nextStandard(ohms);
        double realAmps = drop / rounded;
        double watts = realAmps * realAmps * rounded;
        exact.setText(TextNumbers.formatUnit(ohms, "\u03a9"));
        standard.setText(TextNumbers.formatUnit(rounded, "\u03a9"));
        actualCurrent.setText(TextNumbers.formatUnit(realAmps * 1000.0, "mA"));
        power.setText(TextNumbers.formatUnit(watts, "W"));
        double rating = RATINGS[RATINGS.length - 1];
        for (double r : RATINGS) {
            if (r >= watts * 2) {
                rating = r;
                break;
            }
        }
        minimumRating.setText(TextNumbers.formatUnit(rating, "W"));
    }

    /** The smallest E12 value (ElectronicsTool.e6Values, one decade) at or above ohms. */
    public static double nextStandard(double ohms) {
        double decade = Math.pow(10, Math.floor(Math.log10(ohms)));
        for (double v : ElectronicsTool.e6Values) {
            if (v * decade >= ohms * (1 - 1e-9)) {
                return v * decade;
            }
        }
        return 10 * decade;
    }
}
