package unnamed;

import android.speech.tts.TextToSpeech;

import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * A spelling game's later step, by kind. 0: the speech engine finished starting (arg is its
 * status): ready and the word is spoken, or the game falls back to reading the tiles. 1: after a
 * right answer, the next word. 2: after a wrong one, the next word, or the game is over when no
 * lives are left. Kinds 1 and 2 only act for the round (arg) they were made in.
 */
public final class SpellingGameStep implements Runnable {
    public final ShuffleView view;
    public final int arg;
    public final byte kind;

    public SpellingGameStep(ShuffleView view, int arg, byte kind) {
        this.view = view;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        ShuffleView v = view;
        switch (kind) {
            case 0: {
                TextToSpeech speech = v.tts;
                if (speech == null || v.state != 0) {
                    return;
                }
                if (arg == TextToSpeech.SUCCESS) {
                    int result = speech.setLanguage(Locale.US);
                    if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        v.state = 1;
                        v.speakWord(false);
                        v.invalidate();
                        return;
                    }
                }
                v.releaseSpeech();
                v.invalidate();
                return;
            }
            case 1:
                if (arg == v.roundId) {
                    v.nextWord();
                    v.invalidate();
                }
                return;
            default:
                if (arg != v.roundId) {
                    return;
                }
                if (v.livesLeft <= 0) {
                    v.loseGame(v.getLocalizedString(new Object[0], R.string.game_over), v.totalScore, null);
                } else {
                    v.nextWord();
                }
                v.invalidate();
        }
    }
}
