package unnamed;

import android.view.View;

/** The flag quiz's buttons: 0 plays again, 1 returns to the setup screen, 2 starts a game. */
public final class FlagQuizButtonListener implements View.OnClickListener {
    public final FlagQuizView quiz;
    public final byte kind;

    public FlagQuizButtonListener(FlagQuizView quiz, byte kind) {
        this.quiz = quiz;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            quiz.playing = false;
            quiz.over = false;
            quiz.saveState();
            quiz.render();
        } else {
            quiz.startNewGame();
        }
    }
}
