package unnamed;

import com.calroro.os14launcher.games.GameActivity;

import org.json.JSONObject;

/**
 * A game played for a friends' challenge (started with the extra "challenge", the challenge's
 * key, and "rule", how results rank, e.g. "time_asc"): the game's results are sent to the
 * challenge on the games server; the final one closes the run.
 */
public final class ChallengeRunner {
    public final GameActivity activity;
    public final String challengeKey;
    public final String rule;
    /** Set once the final result was sent; later results are not sent. */
    public boolean finished;

    public ChallengeRunner(GameActivity activity, String challengeKey, String rule) {
        this.activity = activity;
        this.challengeKey = challengeKey;
        this.rule = rule;
    }

    /** Sends the game's current result (score, time, solved); finalResult ends the run. */
    public final void submitResult(boolean finalResult) {
        if (finished || !(activity.gameView instanceof BaseGameView)) return;
        GameResult result = ((BaseGameView) activity.gameView).getHelpInfo();
        if (result == null) return;
        if (finalResult) finished = true;
        android.content.Context app = activity.getApplicationContext();
        String path = "/challenges/" + challengeKey + "/result";
        BackgroundExecutors.execute(answer -> {
        }, () -> BackgroundExecutors.request(app, "POST", path, new JSONObject()
                .put("score", result.score).put("time", result.time).put("solved", result.solved)
                .put("final", finalResult)));
    }
}
