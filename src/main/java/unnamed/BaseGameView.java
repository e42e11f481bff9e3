/*
 * Abstract base view for the launcher's mini-games: subclasses draw their board in drawGame and
 * take play touches in onPlayTouch, while this class runs the frame loop around them. Each onDraw
 * ages and paints the shared particle pool, applies camera shake, then draws a dimmed card over
 * the board whenever title is set. Touches go to handleTap while that card shows and to
 * onPlayTouch otherwise. Results flow to the hosting GameActivity, which holds scores, the stored
 * best per game in bestPrefs, and result screens. A non-null seedSource makes a run seeded: random
 * numbers repeat, best scores are not saved and paused time is left out of elapsed time.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

public abstract class BaseGameView extends View {
    /**
     * Null when the view was built with a context other than GameActivity; every score, result and
     * overlay step checks it before use.
     */
    public GameActivity activity;
    public String title;
    public String subtitle;
    /**
     * Sound and feedback player taken from the activity; reportState forwards each FeedbackType to
     * it, and does nothing when it is null.
     */
    public HapticFeedbackHelper resultCallback;
    /**
     * Set by endGame while a result is on screen and cleared by handleTap, continueGame and
     * resetState. While it is set with an activity present, the overlay card is not drawn and taps
     * do not call handleTap.
     */
    public boolean gameRunning;
    /**
     * True during active play: set by beginPlay and continueGame, cleared by endGame and by
     * resetState in puzzle mode. startAnimation needs it before it starts the frame runner.
     */
    public boolean playing;
    public boolean gameEnded;
    /**
     * Claimed once from OptionPicker.pending in the constructor. When non-null it seeds
     * createRandom, blocks best-score saving and rank prompts, and makes getElapsedMillis subtract
     * paused time.
     */
    public final OptionPicker seedSource;
    /**
     * When set, detaching this view shuts down the online session it holds.
     */
    public MatchController hostView;
    public final Paint strokePaint = new Paint(1);
    /**
     * Zero means there was no previous frame. onDraw then uses a step of 0, and it resets this to
     * 0 once nothing animates, so the first frame after an idle spell does not jump.
     */
    public long lastFrameNanos;
    public boolean inForeground;
    /**
     * offsetX is the shake time left in seconds and offsetY its amplitude in pixels; onDraw counts
     * offsetX down by each frame's step.
     */
    public final RandomOffset shakeState = new RandomOffset();
    public final Paint textPaint = new Paint(1);
    /**
     * Reused every frame for the overlay card's rectangle, so drawing allocates no new RectF.
     */
    public final RectF boundsRect = new RectF();
    /**
     * Total milliseconds spent in the background; getElapsedMillis subtracts it only in seeded
     * runs.
     */
    public long pausedTotalMillis;
    /**
     * Clock value when the current pause began, or -1 when the view is not paused.
     */
    public long pauseStartMillis = -1L;
    public boolean levelDone;
    /**
     * Records whether the overlay was up at ACTION_DOWN, so a release only counts as a tap when
     * the press also began on the overlay.
     */
    public boolean pressedOnTitle;
    /**
     * Posted by startAnimation as the per-frame callback while a puzzle game plays.
     */
    public final TaskRunnable5 frameRunner = new TaskRunnable5(this, (byte) 17);
    /**
     * Four offscreen bitmaps filled by renderBitmap. getCachedBitmap reads slot cacheIndex for the
     * front and cacheIndex + 2 for the back, so only indices 0 and 1 are valid for cacheIndex.
     */
    public final Bitmap[] bitmapCache = new Bitmap[4];
    /**
     * -1 means no cached bitmaps are in use, and getCachedBitmap then returns null.
     */
    public int cacheIndex = -1;
    /**
     * Run from onDraw each time getOverlayColor changes. While it is set, onDraw also schedules a
     * delayed redraw until layoutReady is true.
     */
    public Runnable stateListener;
    /** Told of each move the board makes; detached while an online match is replayed. */
    public MoveListener moveListener;

    public BaseGameView(final Context context) {
        super(context);
        // Only a GameActivity context gives the view its host and sound callback; otherwise both
        // stay null.
        if (context instanceof GameActivity) {
            this.activity = (GameActivity) context;
            this.resultCallback = this.activity.sounds;
        }
        // Take over the seed source prepared for this view, if any
        final OptionPicker pending = OptionPicker.pending;
        OptionPicker.pending = null;
        this.seedSource = pending;
        final float density = this.getResources().getDisplayMetrics().density;
        this.effectSettings = new IconRenderer2(density, (byte) 1);
        this.particles = new EffectLayer(density);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Style 0 is Typeface.NORMAL; the system default is used if the named family cannot be
        // created.
        Typeface sans = Typeface.create("sans-serif-medium", 0);
        if (sans == null) {
            sans = Typeface.DEFAULT;
        }
        // The app font, when available, is re-created with the fallback's style, so both paths
        // give the same weight.
        Typeface game = AppFont.loadAppTypeface(context);
        if (game != null) {
            game = Typeface.create(game, sans.getStyle());
        }
        this.textPaint.setTypeface(game != null ? game : sans);
    }

    public void onStart() {
    }

    /**
     * Called when a press that began on the overlay is released. If a result is showing, the game
     * restarts through the activity's leaveGame, or directly when there is no activity. Otherwise
     * a puzzle game starts playing; in other games the overlay is simply cleared.
     */
    public void handleTap() {
        notifyState(FeedbackType.TAP);
        this.levelDone = false;
        this.title = null;
        this.subtitle = null;
        // The flag is cleared before the restart runnable is handed off, so any redraw before it
        // runs no longer treats the result as showing.
        if (this.gameRunning) {
            this.gameRunning = false;
            final InvalidateRunnable restartGame = new InvalidateRunnable(this, (byte) 2);
            if (this.activity != null) {
                this.activity.leaveGame(restartGame);
                return;
            }
            restartGame.run();
        } else if (this.isPuzzleMode()) {
            this.beginPlay();
        }
    }

    /** Play goes on after the result was shown (e.g. the player chose to continue): the overlay goes. */
    public void continueGame() {
        this.gameRunning = false;
        this.gameEnded = false;
        this.title = null;
        this.subtitle = null;
        this.playing = true;
        this.invalidate();
    }

    /**
     * Starts play from the tap-to-start card. startAnimation only posts the frame runner when the
     * view is also in the foreground and in puzzle mode.
     */
    public final void beginPlay() {
        System.nanoTime();
        this.playing = true;
        this.title = null;
        this.subtitle = null;
        this.startAnimation();
    }

    /**
     * Subclasses paint the whole board here. onDraw calls it inside the shake translation;
     * renderBitmap calls it on an offscreen canvas and turns any RuntimeException into a null
     * bitmap.
     */
    public abstract void drawGame(final Canvas canvas);

    /**
     * Called by resetState after the particles are cleared and before the score is reset to 0.
     */
    public abstract void resetBoard();

    public void onReset() {
    }

    /**
     * True only for BridgesView. In endless mode a lower score is better, updateScore never saves
     * a best mid-game, and a score of 0 can still be ranked.
     */
    public boolean isEndlessMode() {
        return this instanceof BridgesView;
    }

    /**
     * Shows a result card, reports it to the challenge if there is one, and decides whether the
     * score is a new best. Example (normal mode): stored best 40, score 50 gives beatBest true;
     * score 30 gives false. In endless mode a best of 40 is beaten only by a score below 40. A
     * negative score means no score, and it is shown as 0.
     */
    public final void endGame(final int score, final String title, final String subtitle, final FeedbackType result) {
        notifyState(result);
        this.playing = false;
        // gameRunning marks that a result is on screen; see its field comment.
        this.gameRunning = true;
        this.title = title;
        this.subtitle = subtitle;
        if (this.activity != null) {
            this.activity.resultTitle = title;
            this.activity.resultSubtitle = subtitle;
            this.activity.resultType = result;
            if (this.activity.challenge != null) {
                this.activity.challenge.submitResult(true);
            }
            if (score < 0) {
                this.activity.currentScore = 0;
                this.activity.updateScoreText();
                // The game-over screen gets -1 as its score and no record for a run without a
                // score.
                this.activity.showGameOver(-1, false, -1, this.activity.recordResult(0, false));
            } else {
                this.activity.currentScore = score;
                int best = this.activity.bestPrefs.getInt(this.activity.game.name(), -1);
                // A best parked by updateScore is the value from before this game overwrote it in
                // bestPrefs, so the comparison is made against the best the player had at the
                // start.
                if (this.activity.lastScore != Integer.MIN_VALUE) {
                    best = this.activity.lastScore;
                }
                this.activity.lastScore = Integer.MIN_VALUE;
                // In endless mode a lower score is the better one
                final boolean beatBest = !(best >= 0 && (((BaseGameView) this.activity.gameView).isEndlessMode() ? score >= best : score <= best));
                // Seeded runs are never ranked, and outside endless mode neither is a score of 0
                // or less.
                final boolean ranked = !(score <= 0 && !((BaseGameView) this.activity.gameView).isEndlessMode() || ((BaseGameView) this.activity.gameView).seedSource != null);
                // Outside endless mode, updateScore may already have saved this very score. The
                // final test then skips a second write of the same value.
                if (beatBest && ranked && (((BaseGameView) this.activity.gameView).isEndlessMode() || score > this.activity.bestPrefs.getInt(this.activity.game.name(), -1))) {
                    this.activity.bestPrefs.edit().putInt(this.activity.game.name(), score).apply();
                }
                this.activity.updateScoreText();
                // The record flag passed to the screen also needs an earlier best, so the first
                // score ever set is not announced as beating one.
                this.activity.showGameOver(score, beatBest && ranked && best >= 0, best, this.activity.recordResult(score, beatBest && ranked));
            }
        }
        this.invalidate();
    }

    /**
     * Note the argument order differs from endGame; the score sits between title and subtitle.
     */
    public final void loseGame(final String title, final int score, final String subtitle) {
        this.endGame(score, title, subtitle, FeedbackType.LOSE);
    }

    /**
     * Marks the level as done without ending the game. Because levelDone is set with an activity
     * present, onDraw skips the card and touches are swallowed without calling handleTap until the
     * flag is cleared.
     */
    public final void showLevelComplete(final String title, final String subtitle) {
        notifyState(FeedbackType.LEVEL);
        this.levelDone = true;
        this.setMessage(title, subtitle);
        if (this.activity != null) {
            if (this.activity.challenge != null) {
                this.activity.challenge.submitResult(false);
            }
            final NoticeSpec notice = new NoticeSpec();
            notice.style = 4;
            notice.message = title;
            notice.iconRes = -1;
            notice.position = 3;
            notice.autoDismiss = true;
            this.activity.clearOverlays();
            this.activity.resultShown = false;
            // Only the notice's message is passed on here.
            this.activity.showNotice(notice.message, false);
        }
    }

    /**
     * Pops a centred badge with three stars and the localized level text over the activity's
     * content root, leaving the board untouched. The badge fades and scales in from half size with
     * an overshoot over 320 ms, and BadgeEndAction gets the badge and its parent when the
     * animation ends.
     */
    public final void showLevelBadge(final int level) {
        notifyState(FeedbackType.LEVEL);
        if (this.activity != null) {
            if (this.activity.challenge != null) {
                this.activity.challenge.submitResult(false);
            }
            final String text = this.activity.getString(R.string.res_level_done, Integer.valueOf(level));
            final ViewGroup root = (ViewGroup) this.activity.findViewById(android.R.id.content);
            if (root != null) {
                final LinearLayout badge = new LinearLayout(this.activity);
                badge.setOrientation(LinearLayout.VERTICAL);
                // 17 is Gravity.CENTER; the layout params use -2 (WRAP_CONTENT) with the same
                // gravity.
                badge.setGravity(17);
                badge.setPadding(ProgressTrackFactory.dpToPx(26.0f, this.activity), ProgressTrackFactory.dpToPx(14.0f, this.activity), ProgressTrackFactory.dpToPx(26.0f, this.activity), ProgressTrackFactory.dpToPx(16.0f, this.activity));
                final GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-19712, -34304});
                background.setCornerRadius(ProgressTrackFactory.dpToPx(24.0f, this.activity));
                badge.setBackground(background);
                badge.setElevation(ProgressTrackFactory.dpToPx(10.0f, this.activity));
                final TextView stars = ProgressTrackFactory.createText(this.activity, 34.0f, R.color.tg_on_accent, true);
                stars.setTextColor(-1);
                stars.setText("\u2605\u2605\u2605");
                stars.setGravity(17);
                badge.addView(stars);
                final TextView label = ProgressTrackFactory.createText(this.activity, 20.0f, R.color.tg_on_accent, true);
                label.setTextColor(-1);
                label.setText(text);
                label.setGravity(17);
                badge.addView(label);
                // Not clickable, so touches reach the game view underneath while the badge shows.
                badge.setClickable(false);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 17);
                badge.setAlpha(0.0f);
                badge.setScaleX(0.5f);
                badge.setScaleY(0.5f);
                root.addView(badge, params);
                badge.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator(2.2f))
                        .setDuration(320L).withEndAction(new BadgeEndAction(badge, root)).start();
            }
        }
    }

    /**
     * Pushes a running score to the activity. Outside seeded and endless runs, a positive score
     * above the stored best is saved right away. Example: stored best 30, scores 31 then 35. At
     * 31, 30 is parked in lastScore and 31 is saved. At 35, 35 is saved and lastScore stays 30 for
     * endGame.
     */
    public final void updateScore(final int newScore) {
        if (this.activity != null) {
            this.activity.currentScore = newScore;
            final BaseGameView gameView = (BaseGameView) this.activity.gameView;
            final boolean newHigh = gameView.seedSource == null && !gameView.isEndlessMode() && newScore > this.activity.bestPrefs.getInt(this.activity.game.name(), -1) && newScore > 0;
            // Only the first new high of a game parks the old best; lastScore holds
            // Integer.MIN_VALUE until then.
            if (newHigh && this.activity.lastScore == Integer.MIN_VALUE) {
                this.activity.lastScore = this.activity.bestPrefs.getInt(this.activity.game.name(), -1);
            }
            if (newHigh) {
                this.activity.bestPrefs.edit().putInt(this.activity.game.name(), newScore).apply();
            }
            this.activity.updateScoreText();
            final GameType2 gt = this.activity.game;
            final boolean rankedMode = gt == GameType2.LIGHTS || gt == GameType2.MAZE || gt == GameType2.COLOUR_SORT;
            // Three games offer a leaderboard submit prompt. It is shown once for each distinct
            // score, since pendingRank remembers the last score offered.
            if (rankedMode && newScore > 0 && newScore != this.activity.pendingRank && ((BaseGameView) this.activity.gameView).seedSource == null) {
                this.activity.pendingRank = newScore;
                this.activity.canSubmitScore = false;
                this.activity.challengeTitle.setText(this.activity.getString(R.string.lb_submit_prompt, new Object[]{String.valueOf(newScore)}));
                this.activity.challengeAction.setText(R.string.lb_submit);
                this.activity.challengeAction.setEnabled(true);
                this.activity.challengeAction.setAlpha(1.0f);
                this.activity.challengeBar.setVisibility(View.VISIBLE);
                ProgressTrackFactory.showMessage(this.activity, this.activity.recordResult(newScore, newHigh));
            }
            if (this.activity.challenge != null) {
                this.activity.challenge.submitResult(false);
            }
        }
    }

    /**
     * Unseeded runs return the raw elapsedRealtime clock. Seeded runs subtract paused time,
     * including an ongoing pause. Example: now 10000, pausedTotalMillis 2000, paused since 9000
     * gives 10000 - 2000 - 1000 = 7000.
     */
    public final long getElapsedMillis() {
        final long now = SystemClock.elapsedRealtime();
        if (this.seedSource == null) {
            return now;
        }
        return now - this.pausedTotalMillis - ((this.pauseStartMillis >= 0L) ? (now - this.pauseStartMillis) : 0L);
    }

    /**
     * Resets the animation clock and progress. The callback is removed before it is posted again,
     * so at most one frame callback is queued. The view is redrawn even when no frame loop starts.
     */
    public final void startAnimation() {
        if (this.playing && this.inForeground && this.isPuzzleMode()) {
            this.animStartNanos = System.nanoTime();
            this.animProgress = 0.0f;
            this.removeCallbacks(this.frameRunner);
            this.postOnAnimation(this.frameRunner);
        }
        this.invalidate();
    }

    /**
     * Pause bookkeeping is idempotent. A second background call keeps the first start time, and a
     * foreground call only adds time when a pause is open, so paused time is never counted twice.
     */
    public void setInForeground(final boolean foreground) {
        this.paused = !foreground;
        final long now = SystemClock.elapsedRealtime();
        if (!foreground && this.pauseStartMillis < 0L) {
            this.pauseStartMillis = now;
        } else if (foreground && this.pauseStartMillis >= 0L) {
            this.pausedTotalMillis += now - this.pauseStartMillis;
            this.pauseStartMillis = -1L;
        }
        // Assignment inside the condition: the flag is stored first, and the animation restarts
        // only on return to the foreground.
        if (this.inForeground = foreground) {
            this.startAnimation();
        }
    }

    /**
     * True only for AnagramGame. It alone gets the tap-to-start card after a reset and the
     * per-frame runner.
     */
    public boolean isPuzzleMode() {
        return this instanceof AnagramGame;
    }

    /**
     * Draws the board into a reused offscreen bitmap. A slot with the wrong size or no bitmap gets
     * a new ARGB_8888 one; a matching one is erased to transparent. Without scaledViewport, view
     * coordinates are scaled to the bitmap: width 200 and viewWidth 800 give a 0.25 scale.
     */
    public final Bitmap renderBitmap(final int index, final int width, final int height, final int viewWidth, final int viewHeight, final boolean scaledViewport) {
        Bitmap bitmap = this.bitmapCache[index];
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.bitmapCache[index] = bitmap;
        } else {
            bitmap.eraseColor(0);
        }
        Canvas canvas;
        if (scaledViewport) {
            canvas = new PreviewCanvas(bitmap, viewWidth, viewHeight);
        } else {
            canvas = new Canvas(bitmap);
            canvas.scale((float) width / viewWidth, (float) height / viewHeight);
        }
        try {
            this.drawGame(canvas);
        } catch (RuntimeException e) {
            bitmap = null;
        }
        return bitmap;
    }

    public final void setMessage(final String title, final String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.invalidate();
    }

    /**
     * Plays the feedback at full progress, 1.0.
     */
    public final void notifyState(final FeedbackType state) {
        this.reportState(state, 1.0f);
    }

    public final void reportState(final FeedbackType state, final float progress) {
        if (this.resultCallback != null) {
            this.resultCallback.play(progress, 1.0f, state);
        }
    }

    /**
     * True only for ArrowRangeGame; isInteractive depends on it.
     */
    public boolean isTimedMode() {
        return ((Object) this) instanceof ArrowRangeGame;
    }

    /**
     * Gets every touch event while no overlay title is set; onTouchEvent redraws after each one.
     */
    public void onPlayTouch(final MotionEvent event) {
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels any queued delayed redraw so it cannot run after detach; the flag is cleared to
        // match.
        this.removeCallbacks(this.redrawRunnable);
        this.redrawPending = false;
        final MatchController controller = this.hostView;
        if (controller != null) {
            final OnlineSession engine = controller.state;
            // An open seat (state 4) still lined up on the server is withdrawn.
            if (engine.state == 4 && engine.match != null) {
                // An open seat in state 4 on a live match is withdrawn from the server before the
                // session is torn down.
                MatchApi.loadAsync(engine.board.getContext(), engine.match.id, new ValueFormatter((byte) 13));
            }
            // Mark the engine detached before dropping its pending messages; removing them also
            // stops its clock and sync ticks.
            engine.detached = true;
            engine.handler.removeCallbacksAndMessages(null);
            final LanConnectionManager session = controller.session;
            // The LAN peer is sent a message only while the controller is active, then the
            // controller is reset in any case.
            if (session != null && controller.active) {
                session.sendMessage("B");
            }
            controller.reset();
        }
        super.onDetachedFromWindow();
    }

    public final Bitmap getCachedBitmap(final boolean front) {
        // The back bitmap sits two slots after the front one; with no cache in use this returns
        // null.
        return (this.cacheIndex >= 0) ? this.bitmapCache[this.cacheIndex + (front ? 0 : 2)] : null;
    }

    /**
     * Seeded runs get a repeatable stream: the same seed and type always give the same sequence on
     * every device. The xor-shift and multiply steps spread the bits, so different types give
     * unrelated streams. Unseeded runs get a fresh Random each call.
     */
    public final Random createRandom(final int type) {
        if (this.seedSource != null) {
            // Mix the shared seed with the request type so every player gets the same sequence
            long mixed = type * -7046029254386353131L + this.seedSource.seed * 31L;
            mixed = (mixed ^ mixed >>> 30) * -4658895280553007687L;
            mixed = (mixed ^ mixed >>> 27) * -7723592293110705685L;
            return new Random(mixed ^ mixed >>> 31);
        }
        return new Random();
    }

    public final String getLocalizedString(final Object[] args, final int resId) {
        return this.getContext().getString(resId, args);
    }

    public final int getColorCompat(final int resId) {
        return this.getContext().getColor(resId);
    }

    public final boolean isDarkMode() {
        // Masks the night-mode bits of uiMode and tests them for night mode being on.
        return (this.getResources().getConfiguration().uiMode & 0x30) == 0x20;
    }

    public final float dp(final float value) {
        return value * this.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns 0 when there is no overlay, or when the activity shows the result itself. Otherwise
     * it returns one of two dim colours, chosen by whether the title is the tap-to-start text.
     * These tests must stay in line with the overlay checks in onDraw, because a change in this
     * value is what fires stateListener.
     */
    public final int getOverlayColor() {
        if (this.title == null) {
            return 0;
        }
        return ((this.gameRunning || this.levelDone) && this.activity != null) ? 0 : (this.title.equals(this.getLocalizedString(new Object[0], R.string.game_tap_to_start)) ? 1426063360 : -1728053248);
    }

    public final void resetState() {
        // Zeroing both age and lifetime leaves each of the 160 particle slots inactive, since a
        // slot only lives while age < lifetime.
        for (int i = 0; i < 160; ++i) {
            this.particles.lifetimes[i] = 0.0f;
            this.particles.ages[i] = 0.0f;
        }
        this.particles.activeCount = 0;
        this.gameRunning = false;
        this.gameEnded = false;
        this.title = null;
        this.subtitle = null;
        // The board is rebuilt before updateScore(0), so the score reset sees the new board.
        this.resetBoard();
        // A new game starts without an earlier best parked from the previous one.
        if (this.activity != null) {
            // Cleared before updateScore(0) so the next new high parks the current stored best
            // afresh.
            this.activity.lastScore = Integer.MIN_VALUE;
        }
        this.updateScore(0);
        // Puzzle games wait on the tap-to-start card; handleTap then calls beginPlay.
        if (this.isPuzzleMode()) {
            this.playing = false;
            this.setMessage(this.getLocalizedString(new Object[0], R.string.game_tap_to_start), null);
        }
        this.invalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (this.stateListener != null) {
            // While layout is not ready, a single redraw is scheduled 350 ms out; redrawPending
            // stops every frame from queueing another.
            if (!this.layoutReady && !this.redrawPending) {
                this.redrawPending = true;
                this.postDelayed(this.redrawRunnable, 350L);
            }
            final int overlayColor = this.getOverlayColor();
            if (overlayColor != this.lastColorState) {
                this.lastColorState = overlayColor;
                this.stateListener.run();
            }
        }
        final long now = System.nanoTime();
        // The step is capped at 0.05 s, so a 200 ms stall moves particles by only 0.05 s. The
        // first frame after idle uses 0.
        final float dt = (this.lastFrameNanos == 0L) ? 0.0f : Math.min(0.05f, (now - this.lastFrameNanos) / 1.0E9f);
        this.lastFrameNanos = now;
        final EffectLayer effectLayerSystem = this.particles;
        // The count is rebuilt below from the slots still alive after this frame's ageing.
        effectLayerSystem.activeCount = 0;
        final String[] labels = effectLayerSystem.labels;
        final float[] xs = effectLayerSystem.xs;
        final float[] ys = effectLayerSystem.ys;
        final float[] lifetimes = effectLayerSystem.lifetimes;
        final float[] ages = effectLayerSystem.ages;
        for (int i = 0; i < 160; ++i) {
            if (ages[i] < lifetimes[i]) {
                ages[i] += dt;
                final float[] vxs = effectLayerSystem.velocityX;
                xs[i] += vxs[i] * dt;
                final float[] vys = effectLayerSystem.velocityY;
                ys[i] += vys[i] * dt;
                // Plain particles fall under gravity through MathUtil.scaleOffset and lose 2% of
                // their horizontal speed each frame. Text particles only have their vertical speed
                // damped by 4%.
                if (labels[i] == null) {
                    vys[i] = MathUtil.scaleOffset(effectLayerSystem.gravity, 420.0f, dt, vys[i]);
                    vxs[i] *= 0.98f;
                } else {
                    vys[i] *= 0.96f;
                }
                if (ages[i] < lifetimes[i]) {
                    ++effectLayerSystem.activeCount;
                }
            }
        }
        final RandomOffset cameraShakeSystem = this.shakeState;
        // Shake time counts down by each frame's step and stops at 0.
        cameraShakeSystem.offsetX = Math.max(0.0f, cameraShakeSystem.offsetX - dt);
        final Random rng = cameraShakeSystem.random;
        canvas.save();
        if (cameraShakeSystem.offsetX > 0.0f) {
            // Amplitude fades out over the last 1/6 s: with 0.1 s left the factor is min(1, 0.6) =
            // 0.6.
            final float amp = cameraShakeSystem.offsetY * Math.min(1.0f, cameraShakeSystem.offsetX * 6.0f);
            canvas.translate((rng.nextFloat() * 2.0f - 1.0f) * amp, (rng.nextFloat() * 2.0f - 1.0f) * amp);
        }
        // The board, then the particles, are drawn inside the saved and shaken canvas state;
        // restore undoes the shake before the overlay.
        this.drawGame(canvas);
        final int[] colors = effectLayerSystem.colors;
        final float[] sizes = effectLayerSystem.sizes;
        final Paint paint = effectLayerSystem.paint;
        for (int i = 0; i < 160; ++i) {
            if (ages[i] < lifetimes[i]) {
                final float life = ages[i] / lifetimes[i];
                float alpha = 1.0f;
                // Particles are opaque for the first 60% of their life, then fade linearly; at
                // life 0.8 alpha is 0.5.
                if (life >= 0.6f) {
                    alpha = 1.0f - (life - 0.6f) / 0.4f;
                }
                if (labels[i] != null) {
                    float scale = 1.0f;
                    // Text particles grow in over the first 20% of their life along a smoothstep
                    // curve.
                    if (life < 0.2f) {
                        final float t = life / 0.2f;
                        scale = ColorUtil.smoothstep(t);
                    }
                    paint.setTextSize(sizes[i] * scale);
                    // Each label is drawn twice: a dark outline at 16% of its size, then the
                    // coloured fill on top.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(sizes[i] * 0.16f);
                    paint.setColor(ColorUtil.withAlpha(0.45f * alpha, -16777216));
                    canvas.drawText(labels[i], xs[i], ys[i], paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ColorUtil.withAlpha(alpha, colors[i]));
                    canvas.drawText(labels[i], xs[i], ys[i], paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ColorUtil.withAlpha(alpha, colors[i]));
                    canvas.drawCircle(xs[i], ys[i], StringFormatter.lerpScale(life, 0.5f, 1.0f, sizes[i]), paint);
                }
            }
        }
        canvas.restore();
        // Frames keep coming while any particle lives or shake remains. Otherwise lastFrameNanos
        // is reset so the next burst starts with a step of 0.
        if (effectLayerSystem.activeCount > 0 || cameraShakeSystem.offsetX > 0.0f) {
            this.postInvalidateOnAnimation();
        } else {
            this.lastFrameNanos = 0L;
        }
        if (this.title == null) {
            return;
        }
        // With a result or level badge handled by the activity, no card is drawn.
        if ((this.gameRunning || this.levelDone) && this.activity != null) {
            return;
        }
        final boolean tap = this.title.equals(this.getLocalizedString(new Object[0], R.string.game_tap_to_start));
        final int overlay = tap ? 1426063360 : -1728053248;
        this.strokePaint.setColor(overlay);
        canvas.drawRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), this.strokePaint);
        final double t2 = SystemClock.uptimeMillis() / 260.0;
        // The card breathes between 97.5% and 102.5% scale, on a sine whose period is 2π × 260 ms,
        // about 1.6 s.
        final float breathe = (float) Math.sin(t2) * 0.025f + 1.0f;
        // Card width is 82% of the view, capped at 320 dp. Height in dp is 150 (+32 with subtitle)
        // for tap-to-start and 90 (+42) otherwise.
        final float cw = Math.min(this.getWidth() * 0.82f, this.dp(320.0f));
        float h;
        if (tap) {
            h = 150.0f;
            if (this.subtitle != null) {
                h += 32.0f;
            }
        } else {
            h = 90.0f;
            if (this.subtitle != null) {
                h += 42.0f;
            }
        }
        h = this.dp(h);
        canvas.save();
        canvas.scale(breathe, breathe, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        final float left = (this.getWidth() - cw) / 2.0f;
        final float top = (this.getHeight() - h) / 2.0f;
        final float right = (this.getWidth() + cw) / 2.0f;
        final float bottom = (this.getHeight() + h) / 2.0f;
        final RectF card = this.boundsRect;
        card.set(left, top, right, bottom);
        final float radius = this.dp(28.0f);
        // Rebuild the card gradients only when the card size changes
        final float bodyKey = card.width() * 7919.0f + card.height();
        if (this.bodyGradient == null || bodyKey != this.bodyGradientKey) {
            this.bodyGradientKey = bodyKey;
            this.bodyGradient = new LinearGradient(0.0f, card.top, 0.0f, card.bottom, new int[]{-232115872, -233103290, -233695694}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
            this.borderGradient = new LinearGradient(card.left, card.top, card.right, card.bottom, new int[]{-8395777, -864260865, 1719430399}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP);
        }
        final RectF shadow = this.tempRect;
        // Three shadow layers, widest first: layer 3 grows 6 dp, drops 7 dp with alpha 24; layer 1
        // grows 2 dp, drops 5 dp with alpha 48.
        for (int layer = 3; layer >= 1; --layer) {
            final int a = 24 + (3 - layer) * 12;
            this.strokePaint.setColor(a << 24);
            shadow.set(card);
            final float grow = layer * 2;
            shadow.inset(-this.dp(grow), -this.dp(grow));
            shadow.offset(0.0f, this.dp((float) (layer + 4)));
            canvas.drawRoundRect(shadow, radius + this.dp(grow), radius + this.dp(grow), this.strokePaint);
        }
        // The tap-to-start card gets an extra 5 dp halo around its edge.
        if (tap) {
            this.strokePaint.setColor(645915647);
            shadow.set(card);
            final float grow2 = 5.0f;
            shadow.inset(-this.dp(grow2), -this.dp(grow2));
            canvas.drawRoundRect(shadow, radius + this.dp(grow2), radius + this.dp(grow2), this.strokePaint);
        }
        this.strokePaint.setColor(-16777216);
        this.strokePaint.setShader(this.bodyGradient);
        canvas.drawRoundRect(card, radius, radius, this.strokePaint);
        this.strokePaint.setShader(null);
        final Paint paintBorder = this.fillPaint;
        paintBorder.setStyle(Paint.Style.STROKE);
        paintBorder.setStrokeWidth(this.dp(1.6f));
        paintBorder.setShader(this.borderGradient);
        shadow.set(card);
        // Inset by half the 1.6 dp stroke width, so the border lies inside the card's edge.
        shadow.inset(this.dp(0.8f), this.dp(0.8f));
        canvas.drawRoundRect(shadow, radius, radius, paintBorder);
        paintBorder.setShader(null);
        paintBorder.setStrokeWidth(this.dp(1.0f));
        paintBorder.setColor(872415231);
        shadow.inset(this.dp(2.0f), this.dp(2.0f));
        // A thin highlight traced along the top edge: a quarter arc at each top corner joined by a
        // straight line.
        canvas.drawArc(shadow.left, shadow.top, shadow.left + radius * 2.0f, shadow.top + radius * 2.0f, 180.0f, 90.0f, false, paintBorder);
        canvas.drawLine(shadow.left + radius, shadow.top, shadow.right - radius, shadow.top, paintBorder);
        canvas.drawArc(shadow.right - radius * 2.0f, shadow.top, shadow.right, shadow.top + radius * 2.0f, 270.0f, 90.0f, false, paintBorder);
        float titleY;
        if (tap) {
            final float cx = card.centerX();
            final float cy = card.top + this.dp(52.0f);
            final float r = this.dp(30.0f);
            // Pulse runs from 0 to 1 on a slower sine. The inner ring fades to half while the
            // outer ring fades out fully, and both grow outward.
            final float pulse = (float) Math.sin(SystemClock.uptimeMillis() / 420.0) * 0.5f + 0.5f;
            paintBorder.setShader(null);
            paintBorder.setStyle(Paint.Style.STROKE);
            paintBorder.setStrokeWidth(this.dp(2.0f));
            final int glowAlpha1 = (int) (96.0f * (1.0f - pulse * 0.5f));
            paintBorder.setColor(glowAlpha1 << 24 | 0x4F7BFF);
            canvas.drawCircle(cx, cy, r + this.dp(6.0f) + this.dp(4.0f) * pulse, paintBorder);
            final int glowAlpha2 = (int) (48.0f * (1.0f - pulse));
            paintBorder.setColor(glowAlpha2 << 24 | 0x4F7BFF);
            canvas.drawCircle(cx, cy, r + this.dp(13.0f) + this.dp(5.0f) * pulse, paintBorder);
            this.strokePaint.setColor(1073741824);
            canvas.drawCircle(cx, cy + this.dp(3.0f), r, this.strokePaint);
            // The ball gradient is rebuilt only when the ball's centre moves.
            final float ballKey = cx * 31.0f + cy - 1.1568129E7f;
            if (this.ballGradient == null || ballKey != this.ballGradientKey) {
                this.ballGradientKey = ballKey;
                this.ballGradient = new RadialGradient(cx - r * 0.3f, cy - r * 0.35f, r * 1.4f, new int[]{-6307585, -11568129, -14535496}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
            }
            this.strokePaint.setColor(-16777216);
            this.strokePaint.setShader(this.ballGradient);
            canvas.drawCircle(cx, cy, r, this.strokePaint);
            this.strokePaint.setShader(null);
            paintBorder.setStrokeWidth(this.dp(1.2f));
            paintBorder.setColor(1442840575);
            canvas.drawCircle(cx, cy, r - this.dp(0.6f), paintBorder);
            this.strokePaint.setColor(1090519039);
            shadow.set(cx - r * 0.66f, cy - r * 0.9f, cx + r * 0.66f, cy - r * 0.12f);
            canvas.drawOval(shadow, this.strokePaint);
            final float s = this.dp(13.0f);
            // A play triangle drawn with rounded corners: first offset 1.5 dp down as a shadow,
            // then in white on top.
            final Path wedge = this.pathBuffer;
            wedge.reset();
            wedge.moveTo(cx - s * 0.62f, cy - s);
            wedge.lineTo(cx + s * 0.98f, cy);
            wedge.lineTo(cx - s * 0.62f, cy + s);
            wedge.close();
            this.strokePaint.setPathEffect(this.cornerEffect);
            this.strokePaint.setColor(855638016);
            canvas.save();
            canvas.translate(0.0f, this.dp(1.5f));
            canvas.drawPath(wedge, this.strokePaint);
            canvas.restore();
            this.strokePaint.setColor(-1);
            canvas.drawPath(wedge, this.strokePaint);
            // The corner effect is removed so later fills through strokePaint get sharp corners.
            this.strokePaint.setPathEffect(null);
            // On the tap card the title sits below the play ball, near the bottom edge; otherwise
            // it is centred, moved up when a subtitle follows.
            titleY = card.bottom - this.dp((this.subtitle != null) ? 62.0f : 30.0f);
        } else if (this.subtitle == null) {
            titleY = card.centerY() + this.dp(8.0f);
        } else {
            titleY = card.centerY() - this.dp(8.0f);
        }
        // The games fill with fillPaint, so the card's border style is not left on it.
        paintBorder.setStyle(Paint.Style.FILL);
        final Paint paintText = this.textPaint;
        paintText.setColor(-1);
        paintText.setTextSize(this.dp(tap ? 21.0f : 22.0f));
        paintText.setFakeBoldText(true);
        canvas.drawText(this.title, card.centerX(), titleY, paintText);
        // Fake bold is turned off again because textPaint is shared with drawLabel.
        paintText.setFakeBoldText(false);
        if (this.subtitle != null) {
            paintText.setColor(-4602906);
            paintText.setTextSize(this.dp(15.0f));
            canvas.drawText(this.subtitle, card.centerX(), titleY + this.dp(32.0f), paintText);
        }
        canvas.restore();
        // While the card shows, the view keeps redrawing each frame for the breathing and pulse
        // animations.
        this.postInvalidateOnAnimation();
    }

    public GameResult getHelpInfo() {
        return null;
    }

    /**
     * Seeded runs show a locked toast (0 is LENGTH_SHORT) and return true; unseeded runs return
     * false with no toast.
     */
    public final boolean showLockedMessage() {
        if (this.seedSource == null) {
            return false;
        }
        Toast.makeText(this.getContext(), R.string.chl_locked, 0).show();
        return true;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // At ACTION_DOWN (0) the view remembers whether the overlay was up, so a gesture begun
        // during play cannot trigger handleTap.
        if (event.getActionMasked() == 0) {
            this.pressedOnTitle = (this.title != null);
        }
        // While an overlay title is set, every event is consumed here and onPlayTouch gets none.
        // handleTap runs only on ACTION_UP (1) after a press on the overlay, and not while a
        // result is showing.
        if (this.title != null) {
            final boolean resultShowing = (this.gameRunning || this.levelDone) && this.activity != null;
            if (event.getActionMasked() == 1 && this.pressedOnTitle && !resultShowing) {
                this.handleTap();
                this.invalidate();
            }
            return true;
        }
        this.onPlayTouch(event);
        this.invalidate();
        return true;
    }

    public final boolean isInteractive() {
        // True only while a result is showing, gameEnded is false and the game is in timed mode.
        return this.gameRunning && !this.gameEnded && this.isTimedMode();
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int lastW, final int lastH) {
        super.onSizeChanged(w, h, lastW, lastH);
        // A size change replaces any delayed redraw with one posted right away.
        if (this.stateListener != null) {
            this.removeCallbacks(this.redrawRunnable);
            this.redrawPending = false;
            this.post(this.redrawRunnable);
        }
    }

    /**
     * Text is centred on cx by the paint's CENTER alignment. The baseline comes from
     * MathUtils3.baseline with cy and the paint's descent.
     */
    public final void drawLabel(final Canvas canvas, final String text, final float cx, final float cy, final float size, final int color) {
        final Paint paint = this.textPaint;
        paint.setTextSize(size);
        paint.setColor(color);
        canvas.drawText(text, cx, MathUtils3.baseline(paint.descent(), 2.0f, cy, paint), paint);
    }

    /** drawLabel with the text made smaller when it is wider than maxWidth. */
    public final void drawCenteredText(final float cx, final float cy, final float size, final float maxWidth, final int color, final Canvas canvas, final String text) {
        this.textPaint.setTextSize(size);
        final float width = this.textPaint.measureText(text);
        // Example: size 20, measured width 150, maxWidth 100 gives 20 × 100 / 150 ≈ 13.3.
        this.drawLabel(canvas, text, cx, cy, (width > maxWidth) ? size * maxWidth / width : size, color);
    }

    /**
     * Guards the delayed redraw so at most one is queued; cleared on detach and on size change.
     */
    public boolean redrawPending;
    /** True while the game is in the background (see setInForeground); play waits meanwhile. */
    public boolean paused;
    /** A picked piece or cell waiting for its move (game menu: cleared instead of a restart), or null. */
    public Object selection;

    public void clearSelection() {
        this.selection = null;
    }

    /**
     * Starts at 0, the no-overlay value, so the listener does not fire on a first frame without an
     * overlay.
     */
    public int lastColorState;
    public final Path pathBuffer = new Path();
    public final InvalidateRunnable redrawRunnable = new InvalidateRunnable(this, (byte) 1);
    /**
     * While false and stateListener is set, onDraw keeps scheduling delayed redraws.
     */
    public boolean layoutReady;
    public final RectF tempRect = new RectF();
    public final Paint fillPaint = new Paint(1);
    /**
     * Rounds the play triangle's corners by 4 dp, using the system display density.
     */
    public final CornerPathEffect cornerEffect = new CornerPathEffect(Resources.getSystem().getDisplayMetrics().density * 4.0f);
    public LinearGradient borderGradient;
    public LinearGradient bodyGradient;
    /**
     * Width × 7919 + height of the card the current gradients were built for.
     */
    public float bodyGradientKey;
    public RadialGradient ballGradient;
    /**
     * Centre key of the ball the current radial gradient was built for.
     */
    public float ballGradientKey;
    /**
     * Pool of 160 particle slots held as parallel arrays; a slot is alive while its age is below
     * its lifetime.
     */
    public final EffectLayer particles;
    public final IconRenderer2 effectSettings;
    /**
     * Reset by startAnimation each time the frame loop starts.
     */
    public long animStartNanos;
    public float animProgress;
}
