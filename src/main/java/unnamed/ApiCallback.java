/*
 * Writes loaded JSON into a TriviaView. Kind 2 stores the categories and their state, re-rendering
 * only while the menu shows. Any other kind starts a fresh round from the valid questions, or sets
 * an error text when none remain, and then renders.
 */
package unnamed;

import com.system.launcher.ios14.R;

import org.json.JSONArray;

/** Trivia content arriving: 0 a round of questions, 2 the categories. */
public final class ApiCallback implements JsonPageListener {

    public final byte kind;
    public final TriviaView trivia;

    public ApiCallback(TriviaView trivia, byte kind) {
        this.kind = kind;
        this.trivia = trivia;
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        if (kind == 2) {
            // state is also kept for the menu's offline banner (1: a saved copy).
            trivia.categories = loaded;
            trivia.mode = state;
            if (!trivia.playing && !trivia.over) trivia.render();
            return;
        }
        trivia.loading = false;
        JSONArray questions = TriviaView.filterValidQuestions(loaded);
        // State 2 gives the failed-content message; any other state means nothing usable came
        // back.
        if (questions.length() == 0) {
            trivia.errorRes = state == 2 ? R.string.ap_content_failed : R.string.ap_trivia_none;
        } else {
            trivia.round = questions;
            trivia.index = 0;
            trivia.score = 0;
            trivia.picked = -1;
            trivia.playing = true;
            trivia.over = false;
            trivia.offline = state == 1;
            trivia.errorRes = 0;
            // The fresh round is saved before rendering.
            trivia.saveState();
        }
        trivia.render();
    }
}
