/*
 * Runs a five-round reaction-time test in which the touch handler, a tick adding 1/120 s per call
 * and the per-frame draw share one state byte: waiting, go, result and too-early. startRound picks
 * a wait, the tick switches to go once it elapses, the first frame that draws go stamps the start
 * time, and the next down event records a reaction or counts a foul. A tap on a result or foul
 * screen after a short lockout starts the next round. The fifth recorded time ends the game with
 * the rounded average as the score.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

public final class ReactionGame extends BrainGameView {
  /**
   * Both arrays are indexed by the state byte, so each must keep one entry for each of the four
   * state constants.
   */
  public static final int[] ACCENT_COLORS = {-2537413, -14240914, -12750880, -1534422};
  public static final int[] FILL_COLORS = {-3921374, -14704544, -13344561, -2456552};
  private static final int STATE_WAITING = 0;
  private static final int STATE_READY = 1;
  private static final int STATE_RESULT = 2;
  private static final int STATE_TOO_EARLY = 3;

  /**
   * Uptime in ms when go was first drawn. 0 means go is not on screen yet, and a tap then counts
   * as a foul.
   */
  public long goStartTime;
  /**
   * Stamped by drawGame whenever the state changes; every entry animation measures its elapsed
   * time from here.
   */
  public long stateStartTime;
  public long touchTime;
  public float touchX;
  public float touchY;
  public byte state;
  public int roundIndex;
  public int foulCount;
  /**
   * Seconds in the current state, advanced only by onReset; checked against waitDuration and
   * against the 0.35 s tap lockout.
   */
  public float stateTimer;
  public float waitDuration;
  public Random random = new Random();
  /**
   * -1 matches no round index, so the next startRound always reseeds.
   */
  public int seedRound = -1;
  /**
   * One slot per round; only the first roundIndex entries hold recorded times.
   */
  public final int[] roundTimes = new int[5];
  public final RectF bounds = new RectF();
  public final Paint strokePaint = new Paint(1);
  public final Path clipPath = new Path();
  /**
   * -1 matches no state, so the first frame always stamps stateStartTime.
   */
  public int lastState = -1;

  public ReactionGame(GameActivity activity) {
    super(activity);
    strokePaint.setStyle(Paint.Style.STROKE);
  }

  @Override
  public final void resetBoard() {
    roundIndex = 0;
    foulCount = 0;
    // Clearing the seed marker makes round 0 reseed, so a replay repeats the same sequence of
    // waits.
    seedRound = -1;
    Arrays.fill(roundTimes, 0);
    startRound();
  }

  @Override
  public final boolean isEndlessMode() {
    return true;
  }

  @Override
  public final void setInForeground(boolean foreground) {
    super.setInForeground(foreground);
    // Resuming while "go" is shown would give an unfair reaction time, so the round restarts
    if (foreground && state == STATE_READY) startRound();
  }

  @Override
  public final void onReset() {
    // The switch to go leaves goStartTime at 0, so timing starts from the first drawn go frame,
    // not from this tick.
    stateTimer += 0.008333334F;
    if (state == STATE_WAITING && stateTimer >= waitDuration) {
      state = STATE_READY;
      goStartTime = 0;
    }
  }

  @Override
  public final void onPlayTouch(MotionEvent event) {
    if (event.getActionMasked() != MotionEvent.ACTION_DOWN || !playing) return;

    // Recorded for every tap, fouls included, because the press-scale animation in drawGame runs
    // from touchTime.
    touchTime = SystemClock.uptimeMillis();
    touchX = event.getX();
    touchY = event.getY();

    // Tapping before go is a foul. roundIndex is unchanged, so the same round is retried.
    if (state == STATE_WAITING) {
      foulCount++;
      state = STATE_TOO_EARLY;
      stateTimer = 0;
      notifyState(FeedbackType.WRONG);
      startFlash(7f);
    } else if (state == STATE_READY) {
      // Go is set but no frame has shown it yet, so the tap cannot be a reaction and counts as a
      // foul.
      if (goStartTime == 0) {
        foulCount++;
        state = STATE_TOO_EARLY;
        stateTimer = 0;
        notifyState(FeedbackType.WRONG);
        startFlash(7f);
        return;
      }
      // MotionEvent event time uses the same uptime clock as goStartTime. With go drawn at 10000,
      // a down at 10312 records 312, and a down at 12600 is clamped to 2000.
      int reaction = (int) Math.min(2000, Math.max(1, event.getEventTime() - goStartTime));
      roundTimes[roundIndex++] = reaction;
      drawMarker(touchX, touchY, null, -1);
      particles.burst(touchX, touchY, 220f, -4655664, 10);
      updateScore(averageTime());
      if (roundIndex == 5) {
        int best = Integer.MAX_VALUE;
        // Best time over all five recorded rounds.
        for (int time : roundTimes) best = Math.min(best, time);
        int average = averageTime();
        String title = getLocalizedString(new Object[] {average}, R.string.g_reaction_done);
        String detail = getLocalizedString(new Object[] {best, foulCount}, R.string.g_reaction_done_detail);
        endGame(average, title, detail, FeedbackType.WIN);
      } else {
        notifyState(FeedbackType.POINT);
        state = STATE_RESULT;
        stateTimer = 0;
      }
    } else if (stateTimer > 0.35f) {
      notifyState(FeedbackType.TAP);
      startRound();
    }
  }

  @Override
  public final GameResult getHelpInfo() {
    // The game counts as ended only once all five rounds are recorded.
    boolean ended = roundIndex == 5;
    return new GameResult(ended, averageTime(), foulCount, averageTime());
  }

  @Override
  public final void drawGame(Canvas canvas) {
    if (state == STATE_READY && goStartTime == 0 && playing) {
      goStartTime = SystemClock.uptimeMillis();
    }
    if (state != lastState) {
      lastState = state;
      stateStartTime = SystemClock.uptimeMillis();
    }
    drawBackground(canvas);
    // Capped at 5 because roundIndex reaches 5 after the last round.
    String chip = getLocalizedString(
      new Object[] {Math.min(5, roundIndex + 1), 5, foulCount},
      R.string.g_reaction_round
    );
    drawTitle(canvas, chip);

    float horizontalPadding = dp(12);
    bounds.set(
      horizontalPadding,
      dp(56),
      getWidth() - horizontalPadding,
      getHeight() - dp(16)
    );
    float centerX = bounds.centerX();
    float centerY = bounds.centerY();
    float stateElapsed = elapsedSeconds(stateStartTime);
    float tapElapsed = elapsedSeconds(touchTime);
    // Eased press fraction over 0.24 s after the latest tap; it shrinks the whole card by tapPress
    // times 1.5%.
    float tapPress = progressFraction(tapElapsed, 0.24f);

    // This save pairs with the last restore before drawFlash, so the flash is drawn without the
    // press scale.
    canvas.save();
    float scale = 1f - tapPress * 0.015f;
    canvas.scale(scale, scale, centerX, centerY);

    boolean dark = isDarkMode();
    int accent = ACCENT_COLORS[state];
    int accentLight = ColorUtil.blend(accent, 0.35f, -1);
    backgroundRenderer.drawGlassPill(
      canvas,
      bounds,
      dp(28),
      FILL_COLORS[state],
      ColorUtil.blend(accent, 0.15f, -16777216),
      0,
      dark
    );
    boundsRect.set(bounds);
    boundsRect.inset(-dp(4), -dp(4));
    backgroundRenderer.drawPlainGlow(
      dp(32),
      dark ? 0.9f : 0.6f,
      ColorUtil.blend(accent, 0.15f, -1),
      canvas,
      boundsRect
    );
    boundsRect.set((RectF) backgroundRenderer.innerRectOrTitle);
    boundsRect.inset(dp(7), dp(7));
    backgroundRenderer.drawPlainGlow(dp(20), 0.35f, accentLight, canvas, boundsRect);
    // Clips the state animation to the card's rounded corners until the restore that follows it.
    canvas.save();
    clipPath.reset();
    clipPath.addRoundRect(bounds, dp(28), dp(28), Path.Direction.CW);
    canvas.clipPath(clipPath);
    effectSettings.drawGlowCircle(
      centerX,
      centerY - dp(14),
      bounds.width() * 0.75f,
      state == STATE_READY ? 0.3f : 0.08f,
      -1,
      canvas
    );
    canvas.save();
    canvas.translate(bounds.left, bounds.top);
    effectSettings.drawVignette(canvas, (int) bounds.width(), (int) bounds.height(), 1711276032);
    canvas.restore();
    // Ring sizes scale from 28% of the card's shorter side.
    float baseRadius = Math.min(bounds.width(), bounds.height()) * 0.28f;
    strokePaint.setStrokeWidth(dp(1));
    strokePaint.setColor(536870911);
    canvas.drawCircle(centerX, centerY - dp(14), baseRadius * 1.6f, strokePaint);
    canvas.drawCircle(centerX, centerY - dp(14), baseRadius * 1.25f, strokePaint);

    if (state == STATE_WAITING) {
      // The three waiting rings share one sine at 2.2 rad/s and breathe together, with swings of
      // 6, 9 and 10 dp.
      float pulse2 = (float) Math.sin((SystemClock.uptimeMillis() / 1000.0) * 2.2);
      backgroundRenderer.drawCircleGlow(
        centerX,
        centerY - dp(14),
        baseRadius * 0.55f + dp(6) * pulse2,
        dp(2),
        0.55f,
        accentLight,
        canvas
      );
      backgroundRenderer.drawCircleGlow(
        centerX,
        centerY - dp(14),
        baseRadius * 0.8f + dp(9) * pulse2,
        dp(2),
        0.4f,
        accentLight,
        canvas
      );
      backgroundRenderer.drawCircleGlow(
        centerX,
        centerY - dp(14),
        baseRadius + dp(10) * pulse2,
        dp(1.6f),
        0.3f,
        accentLight,
        canvas
      );
    } else if (state == STATE_READY) {
      for (int i = 0; i < 3; i++) {
        // Three waves offset by a third of a cycle, each lasting about 0.71 s. At stateElapsed 0.5
        // the progress values are 0.7, 0.033 and 0.367. Radius grows, stroke thins from 5 dp to 1
        // dp and alpha fades from 0.6 to 0.
        float waveProgress = (stateElapsed * 1.4f + i / 3f) % 1f;
        float radius = baseRadius * 0.6f + bounds.width() * waveProgress * 0.6f;
        float strokeWidth = dp(1) + dp(4) * (1f - waveProgress);
        backgroundRenderer.drawCircleGlow(
          centerX,
          centerY - dp(14),
          radius,
          strokeWidth,
          0.6f * (1f - waveProgress),
          -1,
          canvas
        );
      }
    } else if (stateElapsed < 0.6f) {
      // Result or too-early state: for 0.6 s, one ring widens from 0.5 to 1.5 base radii while
      // fading.
      float goProgress = ColorUtil.easeOut(stateElapsed / 0.6f);
      strokePaint.setStrokeWidth(dp(4));
      strokePaint.setColor(ColorUtil.withAlpha(0.45f * (1f - goProgress), -1));
      canvas.drawCircle(centerX, centerY - dp(14), baseRadius * (0.5f + goProgress), strokePaint);
    }
    canvas.restore();

    float textWidth = bounds.width() - dp(32);
    String mainText;
    String subText;
    switch (state) {
      case STATE_READY:
        mainText = getLocalizedString(new Object[] {}, R.string.g_reaction_go);
        subText = null;
        break;
      case STATE_RESULT:
        // roundIndex is at least 1 here because the result state follows only a recorded round.
        mainText = getLocalizedString(new Object[] {roundTimes[roundIndex - 1]}, R.string.g_reaction_ms);
        subText = getLocalizedString(new Object[] {}, R.string.g_reaction_next);
        break;
      case STATE_TOO_EARLY:
        mainText = getLocalizedString(new Object[] {}, R.string.g_reaction_foul);
        subText = getLocalizedString(new Object[] {}, R.string.g_reaction_foul_detail);
        break;
      default:
        mainText = getLocalizedString(new Object[] {}, R.string.g_reaction_wait);
        subText = getLocalizedString(new Object[] {}, R.string.g_reaction_howto);
        break;
    }

    // Waiting text stays at full size. Other states scale the main text by 0.6 plus 0.4 times an
    // eased progress over 0.28 s.
    float pop = state == STATE_WAITING ? 1f : 0.6f + 0.4f * ColorUtil.easeOutBack(stateElapsed / 0.28f);
    // Only a foul shakes the text sideways.
    float shake = state == STATE_TOO_EARLY
      ? shakeOffset(stateElapsed, 0.4f)
      : 0;
    canvas.save();
    canvas.translate(shake, 0);
    canvas.scale(pop, pop, centerX, centerY - dp(14));
    applyTypeface(true);
    // Go gets the larger 64 dp size, fitted to the card width less 32 dp.
    float textSize = fitTextSize(mainText, dp(state == STATE_READY ? 64f : 40f), textWidth);
    WeatherPage.drawOutlinedText(
      canvas,
      textPaint,
      mainText,
      centerX,
      centerY - dp(14),
      textSize,
      -1,
      ColorUtil.blend(ACCENT_COLORS[state], 0.5f, -1)
    );
    applyTypeface(false);
    canvas.restore();

    if (subText != null) {
      // The sub line fades in from 0.1 s after the state change, over 0.3 s.
      float alpha = state == STATE_WAITING
        ? 1f
        : ColorUtil.easeOut((stateElapsed - 0.1f) / 0.3f);
      float subBaseY = dp(32) + centerY;
      drawLabel(
        canvas,
        subText,
        centerX,
        MathUtils3.blend(1f, alpha, dp(8), subBaseY),
        fitTextSize(subText, dp(16), textWidth),
        ColorUtil.withAlpha(alpha, -419430401)
      );
    }

    StringBuilder summary = new StringBuilder();
    // Five slots, recorded times or dashes, such as "245  ·  312  ·  –  ·  –  ·  –".
    for (int i = 0; i < 5; i++) {
      if (i > 0) summary.append("  ·  ");
      summary.append(i < roundIndex ? String.valueOf(roundTimes[i]) : "–");
    }
    String summaryText = summary.toString();
    float summaryTextSize = fitTextSize(summaryText, dp(16), textWidth - dp(24));
    // The size is set before measuring, so the pill width matches the drawn text.
    textPaint.setTextSize(summaryTextSize);
    float summaryWidth = textPaint.measureText(summaryText);
    // The pill hugs the text with 36 dp of padding but never exceeds the text width. It sits 16 to
    // 50 dp above the card bottom.
    float pillWidth = Math.min(textWidth, summaryWidth + dp(36));
    boundsRect.set(
      centerX - pillWidth / 2f,
      bounds.bottom - dp(50),
      centerX + pillWidth / 2f,
      bounds.bottom - dp(16)
    );
    effectSettings.drawHeader(boundsRect.height() / 2f, 0x40000000, canvas, boundsRect);
    backgroundRenderer.drawGloss(canvas, boundsRect, boundsRect.height() / 2f, 0.5f);
    backgroundRenderer.drawPlainGlow(
      boundsRect.height() / 2f,
      0.35f,
      accentLight,
      canvas,
      boundsRect
    );
    applyTypeface(true);
    WeatherPage.drawOutlinedText(
      canvas,
      textPaint,
      summaryText,
      centerX,
      boundsRect.centerY(),
      summaryTextSize,
      0xF2FFFFFF,
      accentLight
    );
    applyTypeface(false);
    canvas.restore();
    drawFlash(canvas);
  }

  public final int averageTime() {
    // With no rounds recorded the average is 0, which also avoids dividing by zero.
    if (roundIndex == 0) return 0;
    int sum = 0;
    for (int i = 0; i < roundIndex; i++) {
      sum += roundTimes[i];
    }
    // Rounded mean of the recorded rounds: 250 and 301 give 275.5, rounded to 276. At most five
    // times of 2000 ms each, so the int sum cannot overflow.
    return Math.round((float) sum / roundIndex);
  }

  public final void startRound() {
    // Each round gets its own seeded random so the wait time is fixed per round
    if (seedRound != roundIndex) {
      // The seed for round 0 is 17 and for round 2 it is 49. After a foul the marker still
      // matches, so the retry draws the next value from the same random instead of repeating the
      // wait.
      random = createRandom((roundIndex + 1) * 16 + 1);
      seedRound = roundIndex;
    }
    state = STATE_WAITING;
    stateTimer = 0;
    goStartTime = 0;
    // The wait is drawn fresh each time a round starts, including retries after a foul.
    waitDuration = PrefsHelper.randomFloat(random, 2.8f, 1.2f);
  }
}
