package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the trivia questions loaded for a duel, if they answer its latest request: each valid
 * question (text, four options, the right one's index) becomes a round; loading then ends.
 */
public final class TriviaLoadCallback implements JsonPageListener {
    public final TriviaDuelGame game;
    public final int requestId;

    public TriviaLoadCallback(TriviaDuelGame game, int requestId) {
        this.game = game;
        this.requestId = requestId;
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        if (requestId != game.requestId) {
            return;
        }
        JSONArray valid = TriviaView.filterValidQuestions(loaded);
        for (int i = 0; i < valid.length() && game.questions.size() < 10; i++) {
            JSONObject question = valid.optJSONObject(i);
            JSONArray options = question.optJSONArray("options");
            String[] entry = new String[5];
            entry[0] = JsonUtils.optString("question", question);
            for (int o = 0; o < 4; o++) {
                entry[o + 1] = options.optString(o);
            }
            game.questions.add(entry);
            game.answers.add(question.optInt("answer_index"));
        }
        game.loading = false;
        game.invalidate();
    }
}
