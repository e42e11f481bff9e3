package unnamed;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

/**
 * Base of the arcade games: a fixed-step loop that calls update() 120 times per second of play,
 * a tap-to-start card, particles and screen shake. The game ends through endGame, which hands
 * the score to the hosting GameActivity.
 */
public abstract class GameView extends View {
    public static final float STEP = 1f / 120f;

    public final GameActivity activity;
    /** The game's own settings, or null when it has none. */
    public final SharedPreferences prefs;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF tempRect = new RectF();
    public final EffectLayer effects;
    public final IconRenderer2 iconRenderer;
    /** offsetX is the remaining shake time in seconds, offsetY its amplitude in px. */
    public final RandomOffset randomOffset = new RandomOffset();
    /** True while the game is being played: update() runs and touches reach onTouch. */
    public boolean running;
    /** True from endGame until the next restart. */
    public boolean finished;
    public boolean paused;
    public boolean sized;
    public long lastFrameNanos;
    public long lastDrawNanos;
    public float accumulator;
    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            stepFrame();
        }
    };

    public GameView(GameActivity activity, String prefsName) {
        super(activity);
        this.activity = activity;
        this.prefs = prefsName == null ? null : activity.getSharedPreferences(prefsName, 0);
        float density = getResources().getDisplayMetrics().density;
        this.effects = new EffectLayer(density);
        this.iconRenderer = new IconRenderer2(density, (byte) 1);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets up a new game; called once the view has its size and on every restart. */
    public abstract void reset();

    /** Puts the player back in play after a continue; games that allow one override this. */
    public void followPlayer() {
    }

    /** Advances the game by one step of 1/120 s. */
    public abstract void update();

    public abstract void drawGame(Canvas canvas);

    /** One line telling how to play, shown on the start card. */
    public abstract String getHint();

    public abstract void onTouch(MotionEvent event);

    /** Whether a finished game may be continued where it ended. */
    public boolean isInteractive() {
        return false;
    }

    public final boolean isStarted() {
        return running || finished;
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public final String formatString(Object[] args, int resId) {
        return getContext().getString(resId, args);
    }

    public final boolean isDarkTheme() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public final void playFeedback(FeedbackType type) {
        playFeedback(type, 1f);
    }

    public final void playFeedback(FeedbackType type, float volume) {
        activity.onFeedback(type, volume);
    }

    public final void updateScore(int score) {
        activity.onScore(score);
    }

    public final void endGame(String title, int score, String subtitle) {
        endGame(score, title, subtitle, FeedbackType.LOSE);
    }

    public final void endGame(int score, String title, String subtitle, FeedbackType result) {
        running = false;
        finished = true;
        setPlaying(false);
        playFeedback(result);
        activity.onGameEnded(score, title, subtitle);
        invalidate();
    }

    /** Told when play starts or stops (also on pause and resume); games holding a sensor override it. */
    public void setPlaying(boolean playing) {
    }

    /** Starts play from the start card. */
    public final void beginPlay() {
        finished = false;
        running = true;
        setPlaying(true);
        lastFrameNanos = 0L;
        accumulator = 0f;
        removeCallbacks(frame);
        postOnAnimation(frame);
    }

    /** Back to a fresh game behind the start card. */
    public final void restart() {
        running = false;
        finished = false;
        setPlaying(false);
        if (sized) reset();
        invalidate();
    }

    /** Continues a finished game from where it ended. */
    public final void resume() {
        followPlayer();
        beginPlay();
    }

    public final void setActive(boolean active) {
        paused = !active;
        if (running) setPlaying(active);
        if (active && running) {
            lastFrameNanos = 0L;
            removeCallbacks(frame);
            postOnAnimation(frame);
        }
    }

    public final void stepFrame() {
        if (!running || paused) return;
        long now = System.nanoTime();
        float dt = lastFrameNanos == 0L ? STEP : Math.min(0.1f, (now - lastFrameNanos) / 1e9f);
        lastFrameNanos = now;
        accumulator += dt;
        while (accumulator >= STEP && running) {
            accumulator -= STEP;
            update();
        }
        invalidate();
        if (running) postOnAnimation(frame);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (w > 0 && h > 0 && !sized) {
            sized = true;
            reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (running) {
            onTouch(event);
            return true;
        }
        if (!finished && event.getActionMasked() == MotionEvent.ACTION_UP) {
            beginPlay();
            // The starting tap also counts as the first move.
            onTouch(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_DOWN, event.getX(), event.getY(), 0));
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long now = System.nanoTime();
        // dt is 0 on the first frame after idle and capped at 50 ms.
        float dt = lastDrawNanos == 0L ? 0f : Math.min(0.05f, (now - lastDrawNanos) / 1e9f);
        lastDrawNanos = now;
        RandomOffset shake = randomOffset;
        shake.offsetX = Math.max(0f, shake.offsetX - dt);
        canvas.save();
        if (shake.offsetX > 0f) {
            float amp = shake.offsetY * Math.min(1f, shake.offsetX * 6f);
            canvas.translate((shake.random.nextFloat() * 2f - 1f) * amp, (shake.random.nextFloat() * 2f - 1f) * amp);
        }
        drawGame(canvas);
        drawEffects(canvas, dt);
        canvas.restore();
        if (!running && !finished) {
            drawStartCard(canvas);
        }
        if (!running && (effects.activeCount > 0 || shake.offsetX > 0f)) {
            postInvalidateOnAnimation();
        } else if (!running) {
            lastDrawNanos = 0L;
        }
    }

    public final void drawEffects(Canvas canvas, float dt) {
        EffectLayer fx = effects;
        fx.activeCount = 0;
        Paint p = fx.paint;
        for (int i = 0; i < EffectLayer.SIZE; i++) {
            if (fx.ages[i] >= fx.lifetimes[i]) continue;
            fx.ages[i] += dt;
            fx.xs[i] += fx.velocityX[i] * dt;
            fx.ys[i] += fx.velocityY[i] * dt;
            if (fx.labels[i] == null) {
                fx.velocityY[i] += fx.gravity * dt;
                fx.velocityX[i] *= 0.98f;
            } else {
                fx.velocityY[i] *= 0.96f;
            }
            if (fx.ages[i] >= fx.lifetimes[i]) continue;
            fx.activeCount++;
            float life = fx.ages[i] / fx.lifetimes[i];
            // Fully opaque for the first 60 % of the life, then fading out.
            float alpha = life < 0.6f ? 1f : 1f - (life - 0.6f) / 0.4f;
            p.setColor(ColorUtil.withAlpha(alpha, fx.colors[i]));
            if (fx.labels[i] != null) {
                p.setTextSize(fx.sizes[i]);
                canvas.drawText(fx.labels[i], fx.xs[i], fx.ys[i], p);
            } else {
                canvas.drawCircle(fx.xs[i], fx.ys[i], fx.sizes[i] * (1f - life * 0.5f), p);
            }
        }
    }

    public final void drawStartCard(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(0x88000000);
        canvas.drawRect(0f, 0f, w, h, paint);
        float cw = Math.min(w * 0.82f, dpToPx(320f));
        tempRect.set((w - cw) / 2f, h / 2f - dpToPx(70f), (w + cw) / 2f, h / 2f + dpToPx(70f));
        paint.setColor(0xF01E2240);
        canvas.drawRoundRect(tempRect, dpToPx(28f), dpToPx(28f), paint);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(dpToPx(21f));
        canvas.drawText(formatString(new Object[0], R.string.game_tap_to_start), w / 2f, h / 2f - dpToPx(8f), textPaint);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(0xFFB9C3E6);
        textPaint.setTextSize(dpToPx(14f));
        String hint = getHint();
        if (hint != null) {
            canvas.drawText(hint, w / 2f, h / 2f + dpToPx(26f), textPaint);
        }
    }

    /** Marks reaching a new level: a floating label and the level sound. */
    public final void levelUp(int level) {
        effects.floatText(getWidth() / 2f, getHeight() * 0.4f, formatString(new Object[]{level}, R.string.res_level_done), 0xFFFFE27A);
        playFeedback(FeedbackType.LEVEL);
    }

    /** The modes offered in the menu (for example two players, against the phone), or null. */
    public String[] getMenuItems() {
        return null;
    }

    /** The chosen mode: an index into getMenuItems, kept in the game's settings. */
    public final int getMode() {
        return prefs == null ? 0 : prefs.getInt("mode", 0);
    }

    public final void setMode(int mode) {
        if (prefs != null) prefs.edit().putInt("mode", mode).apply();
        restart();
    }

    /** The shorter side of the view. */
    public final float boardSize() {
        return Math.min(getWidth(), getHeight());
    }
}
