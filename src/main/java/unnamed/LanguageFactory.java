/*
 * Lower-cases the code and returns a WordLanguage with that language's keyboard rows, its extra
 * letters and a flag. A null code, or any code not listed, gets the English layout.
 */
package unnamed;

/** The word-game language for a language code; English for codes without their own keyboard. */
public final class LanguageFactory {
    private LanguageFactory() {
    }

    public static WordLanguage create(String code) {
        // The root locale keeps the lower-casing independent of the device language. Under a
        // Turkish default locale, "IT" would become "ıt" and miss the "it" case.
        String c = code == null ? "en" : code.toLowerCase(java.util.Locale.ROOT);
        switch (c) {
            case "de":
                return new WordLanguage("de", new String[]{"qwertzuiop", "asdfghjkl", "yxcvbnm"}, "äöüß", false);
            case "es":
                return new WordLanguage("es", new String[]{"qwertyuiop", "asdfghjklñ", "zxcvbnm"}, "", false);
            case "fr":
                return new WordLanguage("fr", new String[]{"azertyuiop", "qsdfghjklm", "wxcvbn"}, "", false);
            case "it":
                return new WordLanguage("it", new String[]{"qwertyuiop", "asdfghjkl", "zxcvbnm"}, "", false);
            case "nl":
                return new WordLanguage("nl", new String[]{"qwertyuiop", "asdfghjkl", "zxcvbnm"}, "", false);
            case "tr":
                // The dotless ı and the dotted i are separate keys, one in the first row and one
                // in the second.
                return new WordLanguage("tr", new String[]{"ertyuıopğü", "asdfghjklşi", "zcvbnmöç"}, "", false);
            case "ru":
                return new WordLanguage("ru", new String[]{"йцукенгшщзх", "фывапролджэ", "ячсмитьбю"}, "ёъ", false);
            case "ar":
                // Arabic is the only language here passed true as the last argument.
                return new WordLanguage("ar", new String[]{"ضصثقفغعهخحج", "شسيبلاتنمكط", "ئءؤرىةوزظد"}, "ذ", true);
            case "hi":
                // Hindi and Bengali have four rows; every other layout has three.
                return new WordLanguage("hi", new String[]{"अआइईउऊएऐओऔ", "कखगघचछजझटठ", "डढणतथदधनपफ", "बभमयरलवशसह"}, "", false);
            case "bn":
                return new WordLanguage("bn", new String[]{"অআইঈউঊএঐওঔ", "কখগঘচছজঝটঠ", "ডঢণতথদধনপফ", "বভমযরলশসহ"}, "", false);
            default:
                return new WordLanguage("en", new String[]{"qwertyuiop", "asdfghjkl", "zxcvbnm"}, "", false);
        }
    }
}
