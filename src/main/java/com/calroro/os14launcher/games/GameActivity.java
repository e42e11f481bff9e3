package com.calroro.os14launcher.games;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import unnamed.BaseActivity;
import unnamed.ChallengeRunner;
import unnamed.ColourGateView;
import unnamed.DayClock;
import unnamed.FeedbackType;
import unnamed.GameScreen;
import unnamed.PickImageContract;
import unnamed.ResultLauncher;
import unnamed.GameType2;
import unnamed.GameView;
import unnamed.HapticFeedbackHelper;
import unnamed.HoopShotView;
import unnamed.PaddleDuelView;
import unnamed.SliceRushGame;

/**
 * Plays one game, named by the extra "game" (a GameType2 name). Shows the score and best at the
 * top, a menu (restart, leave) and a result panel when the game ends. Bests are kept in the
 * "games_best" preferences under the game's name, where the games hub reads them.
 */
public class GameActivity extends BaseActivity {

    public static final int INITIAL_CODE = 0;

    public GameType2 game;
    public View gameView;
    public SharedPreferences bestPrefs;
    public int currentScore;
    /**
     * The best from before this game once the game has beaten it, else Integer.MIN_VALUE.
     */
    public int lastScore = Integer.MIN_VALUE;
    public boolean resultShown;
    public String resultTitle;
    public String resultSubtitle;
    public FeedbackType resultType;
    public FeedbackType lastFeedback;
    public TextView scoreText;
    public TextView bestText;
    /** The first commit's result overlay over the game (continue, play again, board, submit, challenge, games). */
    public unnamed.ResultOverlay multiplayerPanel;
    /** The score waiting to be sent to the leaderboard, shown in challengeBar; 0 when none. */
    public int pendingRank;
    public boolean canSubmitScore;
    public LinearLayout challengeBar;
    public TextView challengeTitle;
    public Button challengeAction;
    /** The games' sounds and vibration; the game views play through it. */
    public HapticFeedbackHelper sounds;
    /** Whether the screen is in front (resumed), and its shape. */
    public final GameScreen screen = new GameScreen(this);
    public final GameScreen orientation = screen;
    /** Set when the game was paused because the window lost focus, so focus coming back resumes it. */
    public boolean pausedByFocus;
    /** The online opponent's last message and match code, kept while the result panel shows. */
    public String pendingOpponentText;
    public String pendingOnlineMatch;
    /** A message that came while the screen was in the background, shown once it is back. */
    public String pendingMessage;
    /** The rewarded video that continues a finished game (GameButtonListener), made on first use. */
    public unnamed.DelayedActionOwner networkTask;
    /**
     * Runs pendingAction once the screen it starts (e.g. the player profile, to name the player
     * before a score is sent) comes back with RESULT_OK.
     */
    public Runnable pendingAction;
    public final ResultLauncher permissionLauncher = registerLauncher(result -> {
        Runnable pending = pendingAction;
        pendingAction = null;
        if (pending != null && ((androidx.activity.result.ActivityResult) result).getResultCode() == RESULT_OK) {
            pending.run();
        }
    }, new PickImageContract((byte) 3));
    /** The player's progress (XP, streak, badges) that finished games count towards. */
    public DayClock statsStore;
    /** The friends' challenge this game is played for, or null. */
    public ChallengeRunner challenge;
    /** Started as the day's game (extra "daily"). */
    public boolean isDaily;

    /**
     * The view of a game, or null when this build has none for it.
     */
    public View createGameView(GameType2 type) {
        switch (type) {
            case COLOUR_GATE:
                return new ColourGateView(this);
            case SLICE_RUSH:
                return new SliceRushGame(this);
            case HOOP_SHOT:
                return new HoopShotView(this);
            case PADDLE_DUEL:
                return new PaddleDuelView(this);
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bestPrefs = getSharedPreferences("games_best", MODE_PRIVATE);
        try {
            game = GameType2.valueOf(String.valueOf(getIntent().getStringExtra("game")));
        } catch (IllegalArgumentException e) {
            game = null;
        }
        statsStore = new DayClock(this);
        isDaily = getIntent().getBooleanExtra("daily", false);
        String challengeKey = getIntent().getStringExtra("challenge");
        challenge = challengeKey == null ? null : new ChallengeRunner(this, challengeKey, getIntent().getStringExtra("rule"));
        sounds = new HapticFeedbackHelper(this);
        gameView = game == null ? null : createGameView(game);
        if (gameView == null) {
            Toast.makeText(this, R.string.games_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(0xFF101228);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(8), dp(12), dp(8));
        TextView back = barText("\u2039");
        back.setContentDescription(getString(R.string.games_back));
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        TextView title = barText(getString(game.titleRes));
        title.setPadding(dp(12), 0, dp(12), 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout scores = new LinearLayout(this);
        scores.setOrientation(LinearLayout.VERTICAL);
        scores.setGravity(Gravity.END);
        scoreText = barText("");
        bestText = barText("");
        bestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bestText.setTextColor(0xFFB9C3E6);
        scores.addView(scoreText);
        scores.addView(bestText);
        bar.addView(scores);
        TextView menu = barText("\u22EE");
        menu.setId(R.id.game_menu);
        menu.setPadding(dp(16), 0, dp(4), 0);
        menu.setContentDescription(getString(R.string.games_menu));
        menu.setOnClickListener(this::showMenu);
        bar.addView(menu);
        root.addView(bar);
        challengeBar = new LinearLayout(this);
        challengeBar.setGravity(Gravity.CENTER_VERTICAL);
        challengeBar.setPadding(dp(12), 0, dp(12), dp(4));
        challengeTitle = barText("");
        challengeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        challengeBar.addView(challengeTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        challengeAction = new Button(this);
        challengeBar.addView(challengeAction);
        challengeBar.setVisibility(View.GONE);
        root.addView(challengeBar);

        FrameLayout stage = new FrameLayout(this);
        gameView.setId(R.id.game_view);
        stage.addView(gameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        multiplayerPanel = new unnamed.ResultOverlay(this, new unnamed.CameraController(this, (byte) 0));
        stage.addView(multiplayerPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(stage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateScoreText();
    }

    /** The bottom and right edges of the screen's window, in px. */
    public final int getScreenBottom() {
        return getWindow().getDecorView().getHeight();
    }

    public final int getScreenRight() {
        return getWindow().getDecorView().getWidth();
    }

    /** Opens this game's leaderboard. */
    public final void openLeaderboard() {
        startActivity(new android.content.Intent(this, LeaderboardActivity.class).putExtra("game", game.name()));
    }

    /** A short message over the game, e.g. an online error. */
    public final void showBanner(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** A notice of an online match over the game (long when asked for); false when the screen is not in front to take it. */
    public final boolean showNotice(String message, boolean longer) {
        if (!screen.resumed) return false;
        Toast.makeText(this, message, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        return true;
    }

    public final int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public final TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return tv;
    }

    public final void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add(0, 1, 0, R.string.games_restart);
        popup.getMenu().add(0, 2, 1, R.string.games_leave);
        String[] modes = gameView instanceof GameView ? ((GameView) gameView).getMenuItems() : null;
        if (modes != null) {
            for (int i = 0; i < modes.length; i++) {
                popup.getMenu().add(1, 10 + i, 2 + i, modes[i]).setCheckable(true).setChecked(i == ((GameView) gameView).getMode());
            }
        }
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                restartGame();
            } else if (item.getItemId() >= 10) {
                // Another mode starts a fresh game in it.
                ((GameView) gameView).setMode(item.getItemId() - 10);
                restartGame();
            } else {
                finish();
            }
            return true;
        });
        popup.show();
    }

    public final int getBest() {
        return bestPrefs.getInt(game.name(), -1);
    }

    public final void updateScoreText() {
        scoreText.setText(getString(R.string.games_score, currentScore));
        int best = getBest();
        bestText.setText(best >= 0 ? getString(R.string.games_best, best) : "");
    }

    public final void onFeedback(FeedbackType type, float volume) {
        lastFeedback = type;
    }

    /**
     * A new running score. A new high is saved at once, and the best it replaces is kept in
     * lastScore so the result can still tell the old best.
     */
    public final void onScore(int score) {
        currentScore = score;
        int best = getBest();
        if (score > 0 && score > best) {
            if (lastScore == Integer.MIN_VALUE) {
                lastScore = best;
            }
            bestPrefs.edit().putInt(game.name(), score).apply();
        }
        updateScoreText();
    }

    public final void onGameEnded(int score, String title, String subtitle) {
        currentScore = score;
        int best = lastScore != Integer.MIN_VALUE ? lastScore : getBest();
        lastScore = Integer.MIN_VALUE;
        boolean newBest = score > 0 && score > best;
        if (newBest) {
            bestPrefs.edit().putInt(game.name(), score).apply();
        }
        resultTitle = title;
        resultSubtitle = subtitle;
        resultType = newBest ? FeedbackType.NEW_BEST : FeedbackType.LOSE;
        onFeedback(resultType, 1f);
        recordResult(score, newBest);
        updateScoreText();
        showGameOver(score, newBest && best >= 0, best);
    }

    /**
     * Counts the finished game in the player's progress (XP, streak, badges). Returns the number
     * of badges it earned.
     */
    public final int recordResult(int score, boolean newBest) {
        return statsStore.recordGame(game, newBest);
    }

    public final void showGameOver(int score, boolean newBest, int best) {
        resultShown = true;
        boolean canContinue = gameView instanceof GameView && ((GameView) gameView).isInteractive();
        unnamed.LevelRequest req = new unnamed.LevelRequest();
        req.title = resultTitle;
        req.message = resultSubtitle;
        req.score = score;
        req.isNewBest = newBest;
        req.bestScore = newBest ? score : getBest();
        req.canContinue = canContinue;
        req.showLeaderboard = true;
        multiplayerPanel.show(req, sounds);
    }

    /** The result with the number of badges the game earned (see recordResult). */
    public final void showGameOver(int score, boolean newBest, int best, int badges) {
        showGameOver(score, newBest, best);
    }

    /** Hides the result panel and the score prompt before a notice or a new game shows. */
    public final void clearOverlays() {
        resultShown = false;
        multiplayerPanel.dismiss();
        challengeBar.setVisibility(View.GONE);
    }

    /** A finished game is left for a new one: the overlays go, then restart runs. */
    public final void leaveGame(Runnable restart) {
        clearOverlays();
        lastScore = Integer.MIN_VALUE;
        restart.run();
    }

    public final void restartGame() {
        resultShown = false;
        multiplayerPanel.dismiss();
        lastScore = Integer.MIN_VALUE;
        currentScore = 0;
        updateScoreText();
        if (gameView instanceof GameView) {
            ((GameView) gameView).restart();
        }
    }

    public final void continueGame() {
        resultShown = false;
        multiplayerPanel.dismiss();
        if (gameView instanceof GameView) {
            ((GameView) gameView).resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sounds != null) sounds.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        screen.resumed = false;
        if (gameView instanceof GameView) {
            ((GameView) gameView).setActive(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resumed = true;
        if (pendingMessage != null) {
            showBanner(pendingMessage);
            pendingMessage = null;
        }
        if (gameView instanceof GameView) {
            ((GameView) gameView).setActive(true);
        }
    }
}
