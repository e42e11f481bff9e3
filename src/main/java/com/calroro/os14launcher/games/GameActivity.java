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
import android.widget.TextView;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import unnamed.BaseActivity;
import unnamed.BaseGameView;
import unnamed.ChallengeRunner;
import unnamed.ColourGateView;
import unnamed.DayClock;
import unnamed.FeedbackType;
import unnamed.ComponentHolder;
import unnamed.GameMenu;
import unnamed.GameMenuClickHandler;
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
    /** The result overlay over the game (continue, play again, board, submit, challenge, games). */
    public unnamed.ResultOverlay multiplayerPanel;
    /** The score waiting to be sent to the leaderboard, shown in challengeBar; 0 when none. */
    public int pendingRank;
    public boolean canSubmitScore;
    public LinearLayout challengeBar;
    public TextView challengeTitle;
    public Button challengeAction;
    /** The games' sounds and vibration; the game views play through it. */
    public HapticFeedbackHelper sounds;
    public TextView soundButton;
    /** Marks the level picked in the challenge dialog (ChallengeRunner.showChallengeDialog). */
    public final unnamed.ButtonStyles leaveDialog = new unnamed.ButtonStyles();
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
            case TIC_TAC_TOE:
                return new unnamed.TicTacToeView(this);
            case CONNECT_FOUR:
                return new unnamed.ConnectFourView(this);
            case GAME_2048:
                return new unnamed.Game2048View(this);
            case MINESWEEPER:
                return new unnamed.MinesweeperView(this);
            case SUDOKU:
                return new unnamed.SudokuView(this);
            case MEMORY:
                return new unnamed.MemoryGameView(this);
            case SNAKE:
                return new unnamed.SnakeView(this);
            case CHESS:
                return new unnamed.ChessGame(this);
            case CHECKERS:
                return new unnamed.CheckersGame(this);
            case FLIP_DISCS:
                return new unnamed.FlipDiscsGame(this);
            case GOMOKU:
                return new unnamed.GomokuView(this);
            case DOTS_BOXES:
                return new unnamed.DotsBoxesView(this);
            case HANGMAN:
                return new unnamed.HangmanGame(this);
            case WORD_GUESS:
                return new unnamed.WordGuessView(this);
            case WILD_EIGHTS:
                return new unnamed.WildEightsGame(this);
            case RUMMY:
                return new unnamed.RummyGame(this);
            case HEART_HUNT:
                return new unnamed.HeartHuntGame(this);
            case SPADE_TRICKS:
                return new unnamed.SpadeTricksGame(this);
            case HIGHER_LOWER:
                return new unnamed.HigherLowerView(this);
            case BACKGAMMON:
                return new unnamed.BackgammonView(this);
            case LUDO:
                return new unnamed.LudoGame(this);
            case SNAKES:
                return new unnamed.SnakesGame(this);
            case DOMINOES:
                return new unnamed.DominoesView(this);
            case MILL_ROWS:
                return new unnamed.MillRowsGame(this);
            case LIGHTS:
                return new unnamed.LightsOutView(this);
            case PICTURE_CROSS:
                return new unnamed.PictureCrossView(this);
            case SLIDE:
                return new unnamed.SlidePuzzleView(this);
            case JIGSAW:
                return new unnamed.JigsawView(this);
            case PIPES:
                return new unnamed.PipesGameView(this);
            case PARK_OUT:
                return new unnamed.ParkOutGame(this);
            case MAZE:
                return new unnamed.MazeGameView(this);
            case BRIDGES:
                return new unnamed.BridgesView(this);
            case MATH_CAGES:
                return new unnamed.MathCagesView(this);
            case FIVE_LETTERS:
                return new unnamed.FiveLettersView(this);
            case WORD_SEARCH:
                return new unnamed.WordSearchView(this);
            case WORD_WHEEL:
                return new unnamed.WordWheelView(this);
            case ANAGRAMS:
                return new unnamed.AnagramGame(this);
            case MINI_CROSS:
                return new unnamed.MiniCrossGame(this);
            case WORD_STEPS:
                return new unnamed.WordStepsView(this);
            case SPELL_IT:
                return new unnamed.ShuffleView(this);
            case TRIVIA_DUEL:
                return new unnamed.TriviaDuelGame(this);
            case SUM_CROSS:
                return new unnamed.SumCrossView(this);
            case COLOUR_SORT:
                return new unnamed.ColourSortView(this);
            case SLIDING_BLOCKS:
                return new unnamed.SlidingBlocksView(this);
            case TILE_PAIRS:
                return new unnamed.TilePairsGame(this);
            case PEG_JUMP:
                return new unnamed.PegJumpView(this);
            case SHADE_OUT:
                return new unnamed.ShadeOutGame(this, "game_shadeout");
            case STAR_HOP:
                return new unnamed.StarHopView(this);
            case SHAPE_FIT:
                return new unnamed.ShapeFitView(this);
            case BLOCK_FIT:
                return new unnamed.BlockFitView(this);
            case STONES:
                return new unnamed.StonesGameView(this);
            case SEA_BATTLE:
                return new unnamed.SeaBattleView(this);
            case CARROM:
                return new unnamed.CarromView(this);
            case MANCALA:
                return new unnamed.MancalaView(this);
            case FIVE_DICE:
                return new unnamed.FiveDiceView(this);
            case HOCKEY:
                return new unnamed.HockeyView(this);
            case PADDLE_DUEL:
                return new PaddleDuelView(this);
            case BRICK_BREAKER:
                return new unnamed.BrickBreakerView(this);
            case BUBBLE_TAP:
                return new unnamed.BubbleTapGame(this);
            case SKY_RUNNER:
                return new unnamed.SkyRunnerGame(this);
            case ARROW_RANGE:
                return new unnamed.ArrowRangeGame(this);
            case BOWLING:
                return new unnamed.BowlingView(this);
            case BUBBLE_POP:
                return new unnamed.BubblePopView(this);
            case COLOUR_GATE:
                return new ColourGateView(this);
            case DASH:
                return new unnamed.DashGame(this);
            case FLIPPER_BALL:
                return new unnamed.FlipperBallView(this);
            case HOOP_SHOT:
                return new HoopShotView(this);
            case MOLES:
                return new unnamed.MolesGameView(this);
            case PENALTY:
                return new unnamed.PenaltyShootoutView(this);
            case SLICE_RUSH:
                return new SliceRushGame(this);
            case COLOUR_WORDS:
                return new unnamed.ColourWordsGame(this);
            case REACTION:
                return new unnamed.ReactionGame(this);
            case ECHO:
                return new unnamed.ShapeGame(this);
            case QUICK_MATHS:
                return new unnamed.QuickMathsGame(this);
            case NUMBER_HUNT:
                return new unnamed.NumberHuntGame(this);
            case PYRAMID:
                return new unnamed.PyramidGame(this);
            case FAIRWAY:
                return new unnamed.FairwaySolitaireView(this, 9, 2);
            case LAMP_GRID:
                return new unnamed.LampGridGame(this);
            case TWIN_STARS:
                return new unnamed.TwinStarsGame(this);
            case BIRD:
                return new unnamed.BirdGameView(this);
            case MINI_GOLF:
                return new unnamed.MiniGolfView(this);
            case TOWER_GUARD:
                return new unnamed.TowerGuardGame(this);
            case SPACE_DRIFT:
                return new unnamed.SpaceDriftView(this);
            case TILT_RACER:
                return new unnamed.TiltRacerView(this);
            case THROW_TARGET:
                return new unnamed.ThrowTargetView(this);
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
        soundButton = barText("");
        soundButton.setPadding(dp(12), 0, dp(4), 0);
        updateSoundIcon();
        bar.addView(soundButton);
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
        if (gameView instanceof BaseGameView && ((BaseGameView) gameView).hostView != null) {
            // A game played against others online or on the local network: its match dialog
            // (OnlineMatchDialog) sits over the game, linked both ways with the game's MatchController.
            unnamed.OnlineMatchDialog matchDialog = new unnamed.OnlineMatchDialog(this, game);
            matchDialog.dialogCallbacks = ((BaseGameView) gameView).hostView;
            matchDialog.dialogCallbacks.menu = matchDialog;
            matchDialog.dialogCallbacks.state.sheet = matchDialog;
            stage.addView(matchDialog, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.addView(stage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateScoreText();
        if (gameView instanceof BaseGameView) {
            // The board games lay out from the view's size, so the first game is set up after layout.
            gameView.post(new unnamed.InvalidateRunnable((BaseGameView) gameView, (byte) 2));
        }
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

    /** The game menu (GameMenu): restart, sound, leave (GameMenuClickHandler kinds 2, 1, 0), then the game's modes. */
    public final void showMenu(View anchor) {
        GameMenu gameMenu = new GameMenu(this, sounds.isOn);
        ComponentHolder holder = new ComponentHolder(this, (byte) 25);
        gameMenu.addRow(getString(R.string.games_restart), false, new GameMenuClickHandler(gameMenu, holder, (byte) 2));
        gameMenu.addRow(getString(R.string.depth_sounds), true, new GameMenuClickHandler(gameMenu, holder, (byte) 1));
        gameMenu.addRow(getString(R.string.games_leave), false, new GameMenuClickHandler(gameMenu, holder, (byte) 0));
        String[] modes = gameView instanceof GameView ? ((GameView) gameView).getMenuItems() : null;
        if (modes != null) {
            for (int i = 0; i < modes.length; i++) {
                final int mode = i;
                gameMenu.addRow((i == ((GameView) gameView).getMode() ? "\u2713 " : "") + modes[i], false, v -> {
                    // Another mode starts a fresh game in it.
                    gameMenu.dismiss();
                    ((GameView) gameView).setMode(mode);
                    restartGame();
                });
            }
        }
        gameMenu.show();
    }

    /** The sound button in the top bar shows whether the games' sound is on. */
    public final void updateSoundIcon() {
        soundButton.setText(sounds.isOn ? "\u266A" : "\u266A\u0338");
        soundButton.setAlpha(sounds.isOn ? 1f : 0.5f);
    }

    /** Asks before leaving the game; leave runs once the player agrees. */
    public final void confirmLeave(Runnable leave) {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.games_leave)
                .setPositiveButton(R.string.games_leave, (d, w) -> leave.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Drops the score waiting to be sent to the leaderboard and its prompt. */
    public final void clearPendingRank() {
        pendingRank = 0;
        canSubmitScore = false;
        challengeBar.setVisibility(View.GONE);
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
        // Challenge friends to the game, or open the challenge played (GameButtonListener kind 5).
        req.extraLabelRes = R.string.res_challenge;
        req.extraIconRes = R.drawable.ic_game_share;
        if (score >= 0 && getIntent().hasExtra("target")) {
            // A friend's challenge opened from its link (ChallengeLinks): the sender's score is the one to beat.
            boolean won = score > getIntent().getLongExtra("target", 0L);
            req.title = won ? getString(R.string.game_you_win) : getString(R.string.lan_they_win, getIntent().getStringExtra("target_name"));
        }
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
        } else if (gameView instanceof BaseGameView) {
            ((BaseGameView) gameView).resetState();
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
        } else if (gameView instanceof BaseGameView) {
            ((BaseGameView) gameView).setInForeground(false);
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
        } else if (gameView instanceof BaseGameView) {
            ((BaseGameView) gameView).setInForeground(true);
        }
    }
}
