/*
 * Handles the trivia screen's buttons by action byte: move to the next question and finish the
 * round at its end, clear the category, start a game, restart after game over, or just leave the
 * game-over state. Four of the five branches persist the view's state before rendering or
 * starting.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

public final class GameClickListener implements View.OnClickListener {
    public final byte action;
    public final TriviaView triviaView;

    public GameClickListener(TriviaView triviaView, byte b) {
        this.action = b;
        this.triviaView = triviaView;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        TriviaView triviaView = this.triviaView;
        switch (b) {
            case 0:
                // Clears the chosen answer before moving on.
                triviaView.picked = -1;
                int index = triviaView.index;
                boolean newBest = true;
                triviaView.index = index + 1;
                // Past the last question the index is pinned to the final one and the game ends;
                // with 10 questions, leaving index 9 makes 10, which is reset to 9.
                if (index + 1 >= triviaView.round.length()) {
                    triviaView.index = triviaView.round.length() - 1;
                    triviaView.playing = false;
                    triviaView.over = true;
                    SharedPreferences sharedPreferences = triviaView.prefs;
                    int best = sharedPreferences.getInt(triviaView.bestKey(), -1);
                    int score = triviaView.score;
                    // Only a strictly higher score counts as a new best; the stored default of -1
                    // means a first score of 0 still qualifies.
                    if (score <= best) {
                        newBest = false;
                    }
                    // newBest is written every time, so a true left by an earlier game is
                    // overwritten.
                    SharedPreferences.Editor editor = sharedPreferences.edit().putBoolean("newBest", newBest);
                    if (newBest) {
                        editor.putInt(triviaView.bestKey(), triviaView.score);
                    }
                    editor.apply();
                    short[] tone = triviaView.toneRight;
                    // The tone is optional; with none loaded the game ends silently.
                    if (tone != null) {
                        triviaView.sound.play(tone, 0.5f, 0);
                    }
                    triviaView.saveState();
                    triviaView.render();
                } else {
                    triviaView.saveState();
                    triviaView.render();
                }
                return;
            case 1:
                // The level is read and written back unchanged, while category and error resource
                // are reset.
                String level = triviaView.level;
                triviaView.category = "";
                triviaView.level = level;
                triviaView.errorRes = 0;
                triviaView.saveState();
                triviaView.render();
                return;
            case 2:
                triviaView.startGame();
                return;
            case 3:
                triviaView.over = false;
                triviaView.saveState();
                triviaView.startGame();
                return;
            default:
                triviaView.over = false;
                triviaView.saveState();
                triviaView.render();
                return;
        }
    }
}
