/*
 * Click handler for the flag quiz, with three roles chosen by kind. Each writes into
 * FlagQuizView's fields and saves its state. Answers schedule the next flag, while mode and region
 * picks redraw at once.
 */
package unnamed;

import android.view.View;

/**
 * The flag quiz's choices: kind 0 answers with option index (the next flag follows after a short
 * look at the marked answer), 1 picks the mode, 2 the region (-1 the world).
 */
public final class FlagQuizChoiceListener implements View.OnClickListener {
    public final FlagQuizView quiz;
    public final int index;
    public final byte kind;

    public FlagQuizChoiceListener(FlagQuizView quiz, int index, byte kind) {
        this.quiz = quiz;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FlagQuizView q = this.quiz;
        switch (kind) {
            case 0: {
                // Ignores taps outside a game, and any further tap once an answer is picked.
                // picked below 0 means no answer yet.
                if (!q.playing || q.picked >= 0) {
                    return;
                }
                q.picked = index;
                String answer = (String) q.orderCodes.get(q.index);
                // options holds two-letter codes back to back. Option index 3 is compared at chars
                // 6 and 7 against the current flag's code.
                boolean right = q.options.regionMatches(index * 2, answer, 0, 2);
                if (right) {
                    q.score++;
                }
                short[] sound = right ? q.correctSound : q.wrongSound;
                if (sound != null) {
                    q.audio.play(sound, 0.5f, 0);
                }
                q.saveState();
                q.updateOptionColors();
                // A right answer moves on after 700 ms, and a wrong one after 1400 ms, leaving the
                // marked answer in view longer.
                q.handler.postDelayed(new DispatchRunnable5(q, (byte) 3), right ? 700L : 1400L);
                return;
            }
            case 1:
                q.mode = index;
                break;
            default:
                q.continent = index;
                break;
        }
        q.saveState();
        q.render();
    }
}
