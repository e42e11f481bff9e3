package unnamed;

import java.util.Locale;

/** Units that follow the device's region. */
public final class UnitPrefs {

    private UnitPrefs() {
    }

    /** True where imperial units are usual (United States, Liberia, Myanmar). */
    public static boolean usesImperial() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }
}
