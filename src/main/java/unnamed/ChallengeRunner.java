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

    /**
     * Starting a challenge of game needs the player's name: with one saved, the challenge dialog
     * (GameStartTask kind 1) opens once the server's games list is in; else the profile screen
     * asks for it first and the dialog follows when it comes back confirmed.
     */
    public static void requireName(GameActivity activity, GameType2 game, ButtonStyles styles) {
        GameStartTask start = new GameStartTask(activity, game, styles, (byte) 1);
        if (BackgroundExecutors.getPrefs(activity).getBoolean("named", false)) {
            ChallengeRepository.refresh(activity, start);
            return;
        }
        activity.pendingAction = new GameStartTask(activity, game, styles, (byte) 0);
        activity.permissionLauncher.launch(new android.content.Intent(activity, com.calroro.os14launcher.games.PlayerProfileActivity.class)
                .putExtra("before_submit", true), null);
    }

    /**
     * The dialog that sets up a challenge of game: one button per level (the picked one marked
     * through styles), and the create button, which makes the challenge on the server and opens
     * it in the challenges screen, to share its code (then, when given, runs after that).
     */
    public static void showChallengeDialog(GameActivity activity, GameType2 game, ButtonStyles styles, java.util.ArrayList levels, String level, Runnable then) {
        final String[] picked = {level};
        android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
        row.setGravity(android.view.Gravity.CENTER);
        int pad = activity.dp(16);
        row.setPadding(pad, pad, pad, 0);
        android.widget.TextView[] buttons = new android.widget.TextView[levels.size()];
        for (int i = 0; i < buttons.length; i++) {
            String label = (String) levels.get(i);
            buttons[i] = new android.widget.TextView(activity);
            buttons[i].setText(label);
            buttons[i].setGravity(android.view.Gravity.CENTER);
            buttons[i].setPadding(pad, activity.dp(10), pad, activity.dp(10));
            buttons[i].setBackground(ButtonStyles.choiceBackground(buttons[i], false));
            buttons[i].setOnClickListener(new ViewActionListener(styles, picked, label, buttons, levels, (byte) 0));
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(activity.dp(4), 0, activity.dp(4), 0);
            row.addView(buttons[i], lp);
        }
        styles.clearSelection();
        styles.highlightSelection(buttons, levels.indexOf(level));
        new android.app.AlertDialog.Builder(activity)
                .setTitle(com.system.launcher.ios14.R.string.res_challenge)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> BackgroundExecutors.execute(result -> {
                    if (activity.isFinishing() || activity.isDestroyed()) return;
                    if (!result.isSuccessful() || result.value == null) {
                        android.widget.Toast.makeText(activity, com.calroro.os14launcher.games.LeaderboardActivity.errorMessage(activity, (String) result.error), android.widget.Toast.LENGTH_LONG).show();
                        return;
                    }
                    com.calroro.os14launcher.games.ChallengesActivity.launch(activity, ((ChallengeInfo) result.value).id, false);
                    if (then != null) then.run();
                }, new ServerRequestTask(activity.getApplicationContext(), game.name().toLowerCase(java.util.Locale.ROOT), picked[0], CHALLENGE_PLAYERS, (byte) 0)))
                .show();
    }

    /** How many players a new challenge takes. */
    public static final int CHALLENGE_PLAYERS = 10;
}
