package unnamed;

import java.util.Locale;

/**
 * A language the word games play in: its code (e.g. "de"), locale, keyboard rows, extra letters
 * shown beside the rows, and whether it is written right to left. A letter's key is the letter
 * itself in lower case; the letters are those on the rows and the extra letters.
 */
public final class WordLanguage {
    public final Object code;
    public final Object locale;
    public final Object rows;
    public final Object extraLetters;
    public final boolean rtl;
    private final String alphabet;

    public WordLanguage(String code, String[] rows, String extraLetters, boolean rtl) {
        this.code = code;
        this.locale = new Locale(code);
        this.rows = rows;
        this.extraLetters = extraLetters;
        this.rtl = rtl;
        StringBuilder all = new StringBuilder(extraLetters);
        for (String row : rows) all.append(row);
        this.alphabet = all.toString().toLowerCase((Locale) locale);
    }

    /** Text trimmed and in this language's lower case. */
    public final String normalize(String text) {
        return text.trim().toLowerCase((Locale) locale);
    }

    /** The key of a code point that is one of this language's letters, or null. */
    public final String codeInfo(int codePoint) {
        String letter = new String(Character.toChars(codePoint)).toLowerCase((Locale) locale);
        return alphabet.contains(letter) && letter.codePointCount(0, letter.length()) == 1 ? letter : null;
    }

    /** Whether key is a single letter of this language. */
    public final boolean isValid(String key) {
        return key != null && !key.isEmpty() && key.codePointCount(0, key.length()) == 1
                && codeInfo(key.codePointAt(0)) != null;
    }
}
