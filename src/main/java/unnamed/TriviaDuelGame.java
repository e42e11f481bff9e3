/*
 * Runs a ten-question trivia round on a DuelBoard, in two-player or solo mode. resetRound clears
 * the previous questions, marks the game as loading and requests a fresh batch in the device
 * language through a callback tagged with the request id. questions and answers are parallel lists
 * that canStartRound reads at the same index. Each call moves one question into the board's centre
 * text, four option labels and correct index. hasWinner reports the end once every loaded question
 * has been shown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

public final class TriviaDuelGame extends DuelBoard {
    public final SharedPreferences prefs;
    public final Random random;
    public final ArrayList<Integer> answers;
    public final ArrayList<String[]> questions;
    public int requestId;
    public boolean solo;
    /**
     * Set by resetRound. While it is true, no round starts, the centre label shows the loading
     * text and the prompt counts out of 10.
     */
    public boolean loading;
    /**
     * Index of the next question to show; after canStartRound it equals the number of questions
     * already shown.
     */
    public int currentIndex;

    public TriviaDuelGame(GameActivity activity) {
        super(activity);
        random = new Random();
        questions = new ArrayList<>();
        answers = new ArrayList<>();
        // The solo flag survives restarts through these
        // preferences.
        SharedPreferences gameConfig = activity.getSharedPreferences("game_triviaduel", Context.MODE_PRIVATE);
        prefs = gameConfig;
        solo = gameConfig.getBoolean("solo", false);
    }

    @Override
    public final boolean usesLargeText() {
        return false;
    }

    @Override
    public final String getCenterText() {
        return getLocalizedString(new Object[0], solo ? R.string.g_triviaduel_solo : R.string.game_two_players);
    }

    @Override
    public final boolean isSinglePlayer() {
        return solo;
    }

    @Override
    public final String getHowToText() {
        return getLocalizedString(new Object[0], R.string.g_quiz_solo_howto);
    }

    @Override
    public final void onRestart() {
        // Each restart flips between solo and two-player and saves the new value with apply().
        solo = !solo;
        prefs.edit().putBoolean("solo", solo).apply();
    }

    @Override
    public final float getMaxTextSize() {
        return dp(22.0f);
    }

    @Override
    public final String getCenterLabel() {
        return loading ? getLocalizedString(new Object[0], R.string.g_triviaduel_loading) : null;
    }

    @Override
    public final boolean hasWinner() {
        // Also true right after a load that produced no questions, since 0 >= 0.
        return !loading && currentIndex >= questions.size();
    }

    @Override
    public final String getPromptText() {
        // The total is 10 while loading, otherwise the loaded count with a minimum of 1. The shown
        // number is currentIndex held within 1..total. Before the first round it reads 1 of 10;
        // after the third canStartRound with ten questions it reads 3 of 10.
        int i = loading ? 10 : Math.max(1, questions.size());
        int j = Math.max(1, Math.min(currentIndex, i));
        return getLocalizedString(new Object[]{j, i}, R.string.g_quiz_question);
    }

    @Override
    public final void resetRound() {
        questions.clear();
        answers.clear();
        currentIndex = 0;
        loading = true;
        // Responses for an older request are ignored by comparing this id
        final int myRequest = ++requestId;
        final Context appContext = getContext();
        final TriviaLoadCallback callback = new TriviaLoadCallback(this, myRequest);
        final Context applicationContext = appContext.getApplicationContext();
        final String lang = JsonUtils.languageCode(appContext);
        // Asks for ten questions in the language from JsonUtils.languageCode. The ListLoader gets
        // the application context and the callback tied to myRequest.
        JsonUtils.fetch(applicationContext, "trivia?lang=" + lang + "&count=10", new ListLoader(callback, applicationContext, lang, (byte) 15));
    }

    @Override
    public final boolean canStartRound() {
        // Each entry holds the question at [0] and four options at [1..4], so every array needs at
        // least five elements and optionLabels at least four slots. The answer at the same index
        // becomes correctIndex.
        if (!loading && currentIndex < questions.size()) {
            final String[] q = questions.get(currentIndex);
            centerText = q[0];
            System.arraycopy(q, 1, optionLabels, 0, 4);
            correctIndex = answers.get(currentIndex);
            currentIndex++;
            return true;
        }
        return false;
    }
}
