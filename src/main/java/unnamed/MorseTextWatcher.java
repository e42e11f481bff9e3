package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

/**
 * Keeps the Morse translator's two fields in step: an edit of the text (fromText) rewrites the
 * code, an edit of the code rewrites the text. Letters are separated by a space in the code and
 * words by " / "; characters without a code are skipped and named in the hint line.
 */
public final class MorseTextWatcher implements TextWatcher {
    /** Set while one field is rewritten from the other, so that the rewrite is not echoed back. */
    public static boolean syncing;

    public final MorseToolScreen screen;
    public final boolean fromText;
    public final byte kind;

    public MorseTextWatcher(MorseToolScreen screen, boolean fromText, byte kind) {
        this.screen = screen;
        this.fromText = fromText;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (syncing) {
            return;
        }
        MorseToolScreen s = this.screen;
        String input = editable.toString();
        String text;
        StringBuilder unknown = new StringBuilder();
        syncing = true;
        try {
            if (fromText) {
                text = input;
                s.codeInput.setText(encode(input, unknown));
            } else {
                text = decode(input);
                s.textInput.setText(text);
            }
        } finally {
            syncing = false;
        }
        s.prefs.edit().putString("text", text).apply();
        if (unknown.length() > 0) {
            s.hintView.setText(unknown.toString());
            s.hintView.setVisibility(View.VISIBLE);
        } else {
            s.hintView.setVisibility(View.GONE);
        }
    }

    /** Text to code; characters without a code are collected in unknown. */
    public static String encode(String text, StringBuilder unknown) {
        StringBuilder out = new StringBuilder();
        for (String word : text.toUpperCase(Locale.ROOT).trim().split("\\s+")) {
            StringBuilder letters = new StringBuilder();
            for (int i = 0; i < word.length(); i++) {
                String code = MorseToolScreen.CHAR_TO_CODE.get(word.charAt(i));
                if (code == null) {
                    if (unknown.indexOf(String.valueOf(word.charAt(i))) < 0) {
                        unknown.append(word.charAt(i));
                    }
                    continue;
                }
                if (letters.length() > 0) {
                    letters.append(' ');
                }
                letters.append(code);
            }
            if (letters.length() == 0) {
                continue;
            }
            if (out.length() > 0) {
                out.append(" / ");
            }
            out.append(letters);
        }
        return out.toString();
    }

    /** Code to text; an unknown letter becomes '\u25af'. */
    public static String decode(String code) {
        StringBuilder out = new StringBuilder();
        for (String word : code.trim().split("\\s*/\\s*")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            for (String letter : word.trim().split("\\s+")) {
                if (letter.isEmpty()) {
                    continue;
                }
                Character c = MorseToolScreen.CODE_TO_CHAR.get(letter);
                out.append(c != null ? c.charValue() : '\u25af');
            }
        }
        return out.toString();
    }
}
