package unnamed;

import java.util.Locale;

/** Labels a country code with the country's name in the given locale. */
public final class LocaleLabelFunction implements ComponentsProvider {
    public final Locale locale;
    public final byte kind;

    public LocaleLabelFunction(Locale locale, byte kind) {
        this.locale = locale;
        this.kind = kind;
    }

    @Override
    public final String of(String word) {
        return CountryFontHelper.getCountryDisplayName(word, this.locale);
    }
}
