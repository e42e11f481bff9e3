/*
 * A four-seat dominoes table drawn on a canvas and played offline against phone bots or
 * pass-and-play, or online where a match controller pushes server state. resetBoard deals the 28
 * tiles and picks who leads. onPlayTouch turns taps into move strings ("draw", "pass", "a-b" with
 * an ":L" or ":R" suffix), which applyMove runs locally or playTile sends to the host online.
 * applyMove changes hands, chain and boneyard and hands the turn on through advanceTurn, which
 * schedules bot moves or raises the pass curtain. layoutViews plans screen rects and chain targets
 * through layoutChain, and drawGame eases each placed tile toward its target every frame.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DominoesView extends BaseGameView implements GameListener {
  /**
   * GROW_RATE moves animatedTileSize toward tileSize by the factor min(1, 8*dt); DRIFT_RATE gives
   * an exponential step for tile position, angle and scale: drift = 1 - exp(-9*dt), about 0.134
   * for a 16 ms frame.
   */
  private static final float GROW_RATE = 8f, DRIFT_RATE = 9f;

  // Tile encoded as low*7+high (low<=high)
  public static int encodeTile(int a, int b) {
    // Both pip orders give the same code, so a tile has one identity in hands, boneyard and
    // lookups; codes run 0 to 48 and decode as t/7 (low) and t%7 (high). Example: encodeTile(5, 2)
    // = 2*7+5 = 19.
    return Math.min(a, b) * 7 + Math.max(a, b);
  }

  // Parses "a-b" into an encoded tile, or -1.
  public static int parseTile(String s) {
    // Only a three-character string with a dash in the middle parses; "3-5" gives 3*7+5 = 26,
    // while "35", "3-56" or "x-5" fall through to -1 because they fail the length or the 0..6
    // range check.
    if (s != null && s.length() == 3 && s.charAt(1) == '-') {
      int a = s.charAt(0) - '0', b = s.charAt(2) - '0';
      if (a >= 0 && a <= 6 && b >= 0 && b <= 6) return encodeTile(a, b);
    }
    return -1;
  }

  /**
   * Source for shuffling the boneyard in resetBoard.
   */
  public final Random random = new Random();
  /**
   * One list per seat index 0..3, all created in the constructor; offline they hold encoded tiles,
   * and online an opponent's list may hold -1 for each tile whose face the server has not
   * revealed.
   */
  public final ArrayList<ArrayList<Integer>> hands = new ArrayList<>();
  /**
   * Offline the tiles still to draw, taken from the end of the list; online it is rebuilt from the
   * server's count in syncMatch.
   */
  public final ArrayList<Integer> boneyard = new ArrayList<>();
  /**
   * Placed tiles in table order: index 0 is the left open end and the last index the right one;
   * each PlacedTile's left and right are stored so that neighbouring values match.
   */
  public final ArrayList<PlacedTile> chain = new ArrayList<>();
  // Chain end values each seat could not answer.
  public final boolean[][] passed = new boolean[4][7];
  // Seat that last took over the device in pass-and-play.
  public int lastPlayer = -1;
  /**
   * Encoded tile waiting for the player to tap an end, or -1; only set when the tile fits both
   * ends and those ends differ.
   */
  public int selectedTile = -1;
  public final SharedPreferences prefs;
  public final DiceGameSetup seats;
  public final RectF[] seatRects = {new RectF(), new RectF(), new RectF(), new RectF()}, handRects = {
      new RectF(), new RectF(), new RectF(), new RectF()};
  public final RectF trayRect = new RectF(), handArea = new RectF(), boneyardRect = new RectF();
  public boolean landscape, menuOpen, roundOver, pendingMove, onlineMode, hostActive, passPending;
  /**
   * openIndex is the chain index of the opening tile and is bumped on every left-side placement so
   * it keeps pointing at the same tile; passCount counts passes in a row and returns to 0 on any
   * placement.
   */
  public int difficulty, currentPlayer, openIndex, passCount;
  /**
   * Zero-based seat of this device in an online match.
   */
  public int localSeat;
  public float tableCenterX, infoY, infoWidth;
  /**
   * animationToken is incremented on reset, menu open and detach; each delayed task is given the
   * value current when it was posted.
   */
  public int sessionWins, animationToken;
  public boolean detached;
  /**
   * tileSize is the chain tile size chosen by layoutChain, animatedTileSize eases toward it, and
   * pieceSize is the size of hand tiles; a tile's drawn half-length is the size passed to
   * drawTile.
   */
  public float tileSize, pieceSize, animatedTileSize;
  /**
   * A lastChainSize of -1 forces layoutViews to replan the chain on its next run; lastWidth and
   * lastHeight catch view resizes.
   */
  public int lastChainSize = -1, lastWidth, lastHeight;
  // Tile whose draw-in bounce is currently rolling.
  public int newTile = -1;
  /**
   * Copy of seats.seatTypes taken when entering online mode, restored by resetMatch.
   */
  public final int[] savedCounts = new int[4];
  public String statusText = "";
  public long lastFrameTime, slideStartTime;
  public LinearGradient faceGradient, backGradient;
  public final ButtonPainter2 buttonPainter;
  /**
   * Centres of the hand tiles of the seat from findCurrentSeat, in hand order; used for hit tests
   * and as fly-in start points.
   */
  public final ArrayList<float[]> tileCenters = new ArrayList<>();
  /**
   * Scratch outputs of computeChainEnd, shared by drawing and touch handling.
   */
  public final float[] leftEndPoint = new float[2], rightEndPoint = new float[2];
  public final Paint strokePaint = new Paint(1);
  public final Matrix gradientMatrix = new Matrix();
  public final CardRenderer tableTexture;
  public final Path clipPath = new Path();
  /**
   * Tray rect that clipPath was last built for, so the rounded path is rebuilt only when the tray
   * moves or resizes.
   */
  public final RectF lastClipRect = new RectF();
  public DashPathEffect dashEffect;
  /**
   * Scratch output of computeSeatPoint; each call overwrites it, so callers read it right away.
   */
  public final float[] handPoint = new float[2];

  public DominoesView(GameActivity activity) {
    super(activity);
    buttonPainter = new ButtonPainter2(getResources().getDisplayMetrics().density);
    tableTexture = new CardRenderer(getResources().getDisplayMetrics().density);
    seats = new DiceGameSetup(activity, "game_dominoes");
    seats.localOnly = false;
    prefs = activity.getSharedPreferences("game_dominoes", 0);
    // Any stored level other than 1 is treated as level 2, so difficulty only ever holds 1 or 2.
    difficulty = (prefs.getInt("level", 2) == 1) ? 1 : 2;
    // Four lists are made up front so hands.get(i) is valid for every seat index before any deal.
    for (int i = 0; i < 4; i++) hands.add(new ArrayList<>());
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    hostView = new MatchController(this, this);
  }

  @Override
  public final void drawGame(Canvas canvas) {
    // Layout runs first so rects, tile centres and chain targets match the current size and the
    // seat holding the device.
    layoutViews();
    boolean dark = isDarkMode();
    int w = getWidth(), h = getHeight();
    IconRenderer2 painter = effectSettings;

    // Table background: banded wood with grain and seams.
    {
      float density = painter.density;
      RectF bandRect = painter.rect;
      Paint bandPaint = painter.fillPaint;
      int c0 = dark ? -12965346 : -2508402;
      int c1 = dark ? -14017260 : -3561867;
      float band = 96f * density;
      // Bands are 96dp tall and the last one is cut at the view bottom; at density 2 and h = 1000
      // px the band is 192 px, bands = ceil(5.2) = 6, and the sixth spans 960 to 1000.
      int bands = (int) Math.ceil(h / band);
      for (int i = 0; i < bands; i++) {
        bandRect.set(0, i * band, w, Math.min(h, (i + 1) * band));
        bandPaint.setShader(null);
        bandPaint.setStyle(Paint.Style.FILL);
        // Band shade comes from hashFraction of the band index, so the pattern stays the same from
        // frame to frame.
        bandPaint.setColor(ColorUtil.blend(c0, IconRenderer2.hashFraction(i * 7 + 3) * 0.6f, c1));
        canvas.drawRect(bandRect, bandPaint);
        painter.drawWaves(canvas, bandRect, 5, dark ? 805306368 : 711672352, i * 11 + 1);
        bandPaint.setColor(dark ? 1711276032 : 1079523868);
        // A dark strip at each band top and a light one just under it form the seam between
        // boards.
        canvas.drawRect(0, bandRect.top, w, bandRect.top + Math.max(1f, 1.5f * density), bandPaint);
        bandPaint.setColor(dark ? 352321535 : 872415231);
        canvas.drawRect(0, bandRect.top + 1.5f * density, w, bandRect.top + 2.5f * density, bandPaint);
      }
    }
    painter.drawVignette(canvas, w, h, dark ? Integer.MIN_VALUE : 1073741824);

    long now = SystemClock.uptimeMillis();
    // Frame time is capped at 50 ms; lastFrameTime is set back to 0 when nothing animates, so the
    // first frame after an idle spell uses 16 ms instead of the whole gap.
    float dt = lastFrameTime == 0 ? 0.016f : Math.min(0.05f, (now - lastFrameTime) / 1000f);
    lastFrameTime = now;
    int textPrimary = getColorCompat(R.color.tg_text_primary),
        textSecondary = getColorCompat(R.color.tg_text_secondary);
    int[] seatColors = DiceGameSetup.seatColors;

    // seat labels + hand counts
    drawSeatButton(canvas, seatRects[0],
            getLocalizedString(new Object[0], R.string.g_ludo_players), false);
    drawSeatButton(canvas, seatRects[1],
            getLocalizedString(new Object[0], R.string.game_vs_easy), difficulty == 1 && !onlineMode);
    drawSeatButton(canvas, seatRects[2],
            getLocalizedString(new Object[0], R.string.game_vs_hard), difficulty == 2 && !onlineMode);
    drawSeatButton(canvas, seatRects[3],
            getLocalizedString(new Object[0], R.string.game_online), onlineMode);
    // slot counts only active seats, so badges pack into the first handRects in seat order;
    // computeSeatPoint repeats this count to find the same badge.
    for (int i = 0, slot = 0; i < 4; i++) {
      if (!isSeatActive(i)) continue;
      RectF r = handRects[Math.min(3, slot)];
      slot++;
      boolean current = i == currentPlayer && !gameEnded && !roundOver && !menuOpen;
      if (current) painter.drawGlowCircle(r.left + dp(16), r.centerY(), dp(26f), 0.6f, seatColors[i], canvas);
      // The current turn gets a stronger seat-coloured fill plus the outline.
      float radius = r.height() / 2f;
      int fill = ColorUtil.blend(-14539219, current ? 0.22f : 0.10f, seatColors[i]);
      buttonPainter.drawCard(canvas, r, radius, fill, false, false);
      if (current) buttonPainter.drawOutline(r.height() / 2f, seatColors[i], canvas, r);
      UiParcelUtils.drawThumb(canvas, this, r.left + dp(15), r.centerY() - dp(1), dp(8f), seatColors[i]);
      // The count sits 14dp from the right edge; the small tile pictogram at 30dp is only drawn
      // when the badge is at least 104dp wide, otherwise the name may run up to 18dp from the
      // edge.
      float cardX = r.right - dp(30);
      // Card pictogram only when the row can afford it, so it never crowds the name.
      if (r.width() >= dp(104f)) {
        drawTile(canvas, cardX, r.centerY() - dp(1), dp(6.5f), 90f, 0, 0, false, 1f);
      } else cardX = r.right - dp(18);
      drawLabel(canvas, String.valueOf(hands.get(i).size()), r.right - dp(14),
              r.centerY() - dp(1.5f), dp(14), -594213);
      // Give the name a fixed slot between the colour dot and the count badge so long names shrink instead of clipping.
      String who = seatName(i);
      // The name slot runs from 27dp past the left edge to 8dp before cardX; text over that width
      // shrinks in proportion with a 9dp floor. At density 1, with nw = 60 and a 90 px measure,
      // 13*60/90 = 8.67 is raised to 9.
      float nx = r.left + dp(27), nw = (cardX - dp(8)) - nx;
      textPaint.setTextSize(dp(13));
      float tw = dp(13);
      float ms = textPaint.measureText(who);
      if (ms > nw && nw > 0) tw = Math.max(dp(9), tw * nw / ms);
      textPaint.setTextSize(tw);
      textPaint.setTextAlign(Paint.Align.LEFT);
      textPaint.setColor(-594213);
      canvas.drawText(who, nx, MathUtils3.baseline(textPaint.descent(), 2.0f, r.centerY() - dp(1.5f), textPaint), textPaint);
      // Centre alignment is restored because drawLabel and other text helpers share textPaint.
      textPaint.setTextAlign(Paint.Align.CENTER);
    }
    // info line (also refreshes the waiting-for-server message while online).
    if (onlineMode) {
      String status;
      if (!roundOver && !gameEnded && hostView.isLocalTurnActive()) {
        if (currentPlayer == localSeat) {
          status = hostView.getTurnStatus(true);
          if (!pendingMove) {
            // On the local turn, with no move in flight: a playable tile gives the your-turn text,
            // an empty boneyard the pass text, otherwise the draw prompt.
            if (hasPlayableTile(localSeat)) {
              status = getLocalizedString(new Object[]{status}, R.string.g_dominoes_your_turn);
            } else if (boneyard.isEmpty()) {
              status = getLocalizedString(
                      new Object[]{getLocalizedString(new Object[0], R.string.lan_you)},
                      R.string.g_dominoes_passes);
            } else {
              status = getLocalizedString(new Object[]{status}, R.string.g_dominoes_draw);
            }
          }
        } else if (hostView.isParty()) {
          status = getLocalizedString(new Object[]{seatName(currentPlayer)}, R.string.ludo2_turn);
        } else {
          status = hostView.getTurnStatus(false);
        }
      } else {
        status = statusText;
      }
      statusText = status;
      // A redraw each second keeps the waiting text current while the match runs.
      if (!gameEnded && !roundOver) postInvalidateDelayed(1000L);
    }
    UiParcelUtils.drawWrappedText(canvas, this,
            selectedTile >= 0 ? getLocalizedString(new Object[0], R.string.g_dominoes_pick_end) : statusText,
            tableCenterX, infoY, infoWidth, dp(landscape ? 13 : 14),
            passPending ? textPrimary : textSecondary, 2);
    // The how-to text only appears in landscape and only when 44dp below the info line still
    // leaves 20dp above the bottom.
    if (landscape && infoY + dp(44) < getHeight() - dp(20)) {
      UiParcelUtils.drawWrappedText(canvas, this,
              getLocalizedString(new Object[0], R.string.g_dominoes_how),
              tableCenterX, infoY + dp(44), infoWidth, dp(11), textSecondary, 7);
    }

    // table surface: felt clipped to the rounded tray, with a double border and dashed inlay.
    {
      float tr = dp(18);
      float shadowInset = dp(6);
      painter.drawRoundRectShadow(canvas, trayRect, tr, shadowInset);
      if (!trayRect.equals(lastClipRect)) {
        lastClipRect.set(trayRect);
        clipPath.reset();
        clipPath.addRoundRect(trayRect, dp(18), dp(18), Path.Direction.CW);
      }
      canvas.save();
      canvas.clipPath(clipPath);
      // Moving to the tray's corner lets the table texture be drawn in tray-local coordinates
      // inside the rounded clip.
      canvas.translate(trayRect.left, trayRect.top);
      int trayW = Math.round(trayRect.width());
      int trayH = Math.round(trayRect.height());
      int trayColor = dark ? -15579856 : -15245251;
      tableTexture.drawTableBackground(canvas, trayW, trayH, trayColor);
      canvas.restore();
      float strokeW = dp(2);
      strokePaint.setStrokeWidth(strokeW);
      strokePaint.setColor(872415231);
      // boundsRect is reused for three outlines: 1dp inset edge, 13dp inset double line (second
      // offset 1.2dp down), and 6dp inset dashed inlay.
      boundsRect.set(trayRect);
      boundsRect.inset(dp(1), dp(1));
      canvas.drawRoundRect(boundsRect, dp(17), dp(17), strokePaint);
      boundsRect.set(trayRect);
      boundsRect.inset(dp(13), dp(13));
      strokePaint.setStrokeWidth(dp(1.4f));
      strokePaint.setColor(1493172224);
      canvas.drawRoundRect(boundsRect, dp(9), dp(9), strokePaint);
      boundsRect.offset(0, dp(1.2f));
      strokePaint.setColor(536870911);
      canvas.drawRoundRect(boundsRect, dp(9), dp(9), strokePaint);
      boundsRect.set(trayRect);
      boundsRect.inset(dp(6), dp(6));
      strokePaint.setStrokeWidth(dp(1.3f));
      strokePaint.setColor(-1277578658);
      // The dash pattern is built once, so its dp lengths are fixed at first draw.
      if (dashEffect == null) dashEffect = new DashPathEffect(new float[]{dp(5f), dp(4f)}, 0);
      strokePaint.setPathEffect(dashEffect);
      canvas.drawRoundRect(boundsRect, dp(14), dp(14), strokePaint);
      // The effect is cleared because strokePaint also draws the end rings and the selection
      // outline.
      strokePaint.setPathEffect(null);

      // hint only on the empty table before the first tile starts the round.
      if (chain.isEmpty() && !menuOpen && !onlineMode)
        drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_dominoes_first), trayRect.centerX(),
                trayRect.centerY(), dp(14), -1711276033);
    }

    // ease live values toward their targets; placed tiles grow/drift here.
    animatedTileSize += (tileSize - animatedTileSize) * Math.min(1f, GROW_RATE * dt);
    // Any change still larger than 0.2 px keeps frames coming through postInvalidateOnAnimation at
    // the end.
    boolean animating = Math.abs(tileSize - animatedTileSize) > 0.2f;
    float drift = 1f - (float) Math.exp(-DRIFT_RATE * dt);
    for (int i = 0; i < chain.size(); i++) {
      PlacedTile tile = chain.get(i);
      float da = tile.targetAngle - tile.angle;
      while (da > 180f) da -= 360f;
      while (da < -180f) da += 360f;
      float x = tile.x;
      tile.x = MathUtils3.blend(tile.targetX, x, drift, x);
      float y = tile.y;
      tile.y = MathUtils3.blend(tile.targetY, y, drift, y);
      // Angle moves the same drift fraction of the remaining short-way difference.
      tile.angle = da * drift + tile.angle;
      float s = tile.scale;
      tile.scale = MathUtils3.blend(1f, s, drift, s);
      // A tile more than half a pixel, half a degree or 1% of scale from its target keeps the
      // animation loop alive.
      if (Math.abs(tile.targetX - tile.x) > 0.5f || Math.abs(tile.targetY - tile.y) > 0.5f
              || Math.abs(da) > 0.5f || Math.abs(1f - tile.scale) > 0.01f) animating = true;
    }

    // while a tile is selected, pulse a seat-coloured glow and a ring on both chain ends.
    boolean localEndsEligible = selectedTile >= 0 && !chain.isEmpty();
    // pulse swings between 0.2 and 0.9 with a period of about 1.38 s (2π × 220 ms).
    float pulse = (float) Math.sin(now / 220.0) * 0.35f + 0.55f;
    float[] lEnd = leftEndPoint, rEnd = rightEndPoint;
    if (localEndsEligible) {
      computeChainEnd(true, lEnd);
      computeChainEnd(false, rEnd);
      // Glows are drawn before the chain so they sit under the tiles, while the rings below are
      // drawn after, on top.
      painter.drawGlowCircle(lEnd[0], lEnd[1], animatedTileSize * 1.7f, pulse, seatColors[currentPlayer], canvas);
      painter.drawGlowCircle(rEnd[0], rEnd[1], animatedTileSize * 1.7f, pulse, seatColors[currentPlayer], canvas);
      animating = true;
    }
    // draw the chain
    for (int i = 0; i < chain.size(); i++) {
      PlacedTile tile = chain.get(i);
      // Pips come from targetLeft and targetRight as set by layoutChain, not from the stored left
      // and right, so each tile shows its values facing the way it was laid.
      drawTile(canvas, tile.x, tile.y, animatedTileSize * tile.scale, tile.angle, tile.targetLeft, tile.targetRight, true, 1f);
    }
    if (localEndsEligible) {
      strokePaint.setColor(ColorUtil.withAlpha(pulse * 0.4f + 0.6f, -1));
      strokePaint.setStrokeWidth(dp(2.5f));
      canvas.drawCircle(lEnd[0], lEnd[1], animatedTileSize * 0.75f, strokePaint);
      canvas.drawCircle(rEnd[0], rEnd[1], animatedTileSize * 0.75f, strokePaint);
    }

    // boneyard stack
    int n = boneyard.size();
    // Highlight the boneyard when the local player has nothing to play and must draw.
    if (!menuOpen && !passPending && !roundOver
        && !gameEnded && isHuman(currentPlayer)
        && findCurrentSeat() == currentPlayer && n > 0
        && !hasPlayableTile(currentPlayer) && (!onlineMode || !pendingMove)) {
      float bGlow = (float) Math.sin(now / 260.0) * 0.3f + 0.5f;
      painter.drawGlowCircle(boneyardRect.centerX(), boneyardRect.centerY(),
              boneyardRect.width() * 0.8f, bGlow, seatColors[currentPlayer], canvas);
      postInvalidateDelayed(40L);
    }
    // Stack tiles are at most 11dp and at most a sixth of the boneyard width.
    float stackStep = Math.min(dp(11), boneyardRect.width() / 6f);
    // At most 8 backs are drawn whatever the count; the jitter comes from hashFraction of the
    // index so the heap holds still between frames, and every other tile is turned 90°.
    for (int i = 0, show = Math.min(n, 8); i < show; i++) {
      float jitterX = (IconRenderer2.hashFraction(i * 7 + 3) - 0.5f);
      float jitterY = (IconRenderer2.hashFraction(i * 11 + 5) - 0.5f);
      float jitterA = (IconRenderer2.hashFraction(i * 13 + 1) - 0.5f) * 70f;
      drawTile(canvas, boneyardRect.centerX() + boneyardRect.width() * jitterX * 0.45f,
              boneyardRect.centerY() - dp(8) + boneyardRect.height() * jitterY * 0.35f, stackStep,
              jitterA + (i % 2) * 90, 0, 0, false, 1f);
    }
    // An empty boneyard shows an empty slot where the stack was.
    if (n == 0) {
      float slotR = stackStep * 1.4f;
      boundsRect.set(boneyardRect.centerX() - slotR, boneyardRect.centerY() - dp(8) - stackStep,
              boneyardRect.centerX() + slotR, boneyardRect.centerY() - dp(8) + stackStep);
      painter.drawHeader(dp(6), 855638016, canvas, boundsRect);
    }
    UiParcelUtils.drawFittedText(boneyardRect.centerX(),
            boneyardRect.bottom - dp(6), boneyardRect.width() + dp(8), dp(12), textPrimary, this, canvas,
            getLocalizedString(new Object[]{n}, R.string.g_dominoes_boneyard));

    // hand of the seat holding the device
    int cur = findCurrentSeat();
    if (cur >= 0 && !menuOpen) {
      List<Integer> hand = hands.get(cur);
      boolean myTurn = cur == currentPlayer && !roundOver && !gameEnded;
      // Dimming applies only when the player has some playable tile; then non-playable tiles are
      // drawn at 0.55 alpha.
      boolean eligible = myTurn && hasPlayableTile(cur);
      for (int i = 0; i < hand.size() && i < tileCenters.size(); i++) {
        int t = hand.get(i);
        float[] c = tileCenters.get(i);
        boolean playable = myTurn && (canAttach(t, true) || canAttach(t, false));
        // Playable tiles rise 6dp and the selected tile 14dp, and hit tests in onPlayTouch use the
        // unlifted centres.
        float lift = playable ? dp(6) : 0f;
        if (t == selectedTile) {
          lift = dp(14);
          painter.drawGlowCircle(c[0], c[1] - lift, pieceSize * 1.6f, 0.7f, seatColors[cur], canvas);
        }
        float scale = pieceSize;
        // The newest tile grows from 0.6 to 1.0 of pieceSize over 360 ms after slideStartTime,
        // then draws at full size.
        if (t == newTile) {
          long sa = now - slideStartTime;
          if (sa < 360L) {
            scale *= ColorUtil.easeInOut(sa / 360f) * 0.4f + 0.6f;
            postInvalidateOnAnimation();
          }
        }
        // Hand tiles are drawn upright (90°) with the low value first and the high value second.
        drawTile(canvas, c[0], c[1] - lift, scale, 90f, t / 7, t % 7, true, (eligible && !playable) ? 0.55f : 1f);
        if (t == selectedTile) {
          strokePaint.setColor(seatColors[cur]);
          strokePaint.setStrokeWidth(dp(2.5f));
          // An upright tile spans scale/2 each side across and scale each side along its length,
          // so the outline adds 3dp around that box.
          boundsRect.set(c[0] - scale / 2 - dp(3), c[1] - lift - scale - dp(3),
                  c[0] + scale / 2 + dp(3), c[1] - lift + scale + dp(3));
          canvas.drawRoundRect(boundsRect, scale * 0.2f, scale * 0.2f, strokePaint);
        }
      }
    } else if (!menuOpen && seats.countSeats(1) >= 2 && !passPending) {
      drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_dominoes_hidden),
              handArea.centerX(), handArea.centerY(), dp(13),
              getColorCompat(R.color.tg_text_secondary));
    }

    // pass-and-play curtain: the device is handed to the next player
    if (passPending) {
      Paint sp = fillPaint;
      sp.setColor(-435152864);
      canvas.drawRect(0, 0, getWidth(), getHeight(), sp);
      // The curtain card is min(width - 48dp, 320dp) wide and 170dp tall, centred on the view.
      float cw = Math.min(getWidth() - dp(48), dp(320)), ch = dp(170);
      boundsRect.set((getWidth() - cw) / 2f, (getHeight() - ch) / 2f, (getWidth() + cw) / 2f, (getHeight() + ch) / 2f);
      painter.drawRoundRectShadow(canvas, boundsRect, dp(24), dp(6));
      sp.setColor(getColorCompat(R.color.tg_sheet_group));
      canvas.drawRoundRect(boundsRect, dp(24), dp(24), sp);
      UiParcelUtils.drawThumb(canvas, this, boundsRect.centerX(), boundsRect.top + dp(42), dp(18f), seatColors[currentPlayer]);
      UiParcelUtils.drawFittedText(boundsRect.centerX(),
              boundsRect.top + dp(92), cw - dp(28), dp(18), getColorCompat(R.color.tg_text_primary), this, canvas,
              getLocalizedString(new Object[]{seats.playerName(this, currentPlayer)}, R.string.g_dominoes_pass_to));
      UiParcelUtils.drawFittedText(boundsRect.centerX(),
              boundsRect.top + dp(128), cw - dp(28), dp(14),
              getColorCompat(R.color.tg_text_secondary), this, canvas,
              getLocalizedString(new Object[0], R.string.g_dominoes_tap_ready));
    }

    // The menu is drawn last so it covers the table.
    if (menuOpen) seats.drawMenu(this, canvas);
    if (animating) postInvalidateOnAnimation();
    else lastFrameTime = 0;
  }

  @Override
  public final void resetBoard() {
    // Changing the token means delayed tasks from the old round hold a stale value.
    animationToken++;
    seats.localOnly = false;
    selectedTile = -1;
    passPending = false;
    lastPlayer = -1;
    roundOver = false;
    newTile = -1;
    passCount = 0;
    chain.clear();
    openIndex = 0;
    boneyard.clear();
    lastChainSize = -1;
    for (boolean[] row : passed) Arrays.fill(row, false);
    for (List<Integer> h : hands) h.clear();
    pendingMove = false;

    // Online the server owns the deal; just wait for the first state push.
    if (onlineMode) {
      menuOpen = false;
      statusText = "";
      currentPlayer = localSeat;
      return;
    }
    // An unconfigured setup opens the seat menu instead of dealing.
    menuOpen = !seats.isConfigured();
    if (menuOpen) {
      statusText = "";
      return;
    }
    // Pairs with a <= b give 7+6+5+4+3+2+1 = 28 distinct tiles.
    for (int a = 0; a <= 6; a++)
      for (int b = a; b <= 6; b++) boneyard.add(encodeTile(a, b));
    Collections.shuffle(boneyard, random);
    // Two players get 7 tiles each; three or four get 5, leaving 13 or 8 in the boneyard.
    int perHand = countActiveSeats() == 2 ? 7 : 5;
    for (int i = 0; i < 4; i++) {
      if (!isSeatActive(i)) continue;
      for (int j = 0; j < perHand; j++) hands.get(i).add(MathUtils3.removeFromEnd(1, boneyard));
      // Sorting by code orders a hand by low pip, then high pip.
      Collections.sort(hands.get(i));
    }
    // Holder of the highest double leads; otherwise holder of the heaviest tile.
    int bestScore = -1, first = 0;
    for (int i = 0; i < 4; i++)
      for (int t : hands.get(i)) {
        int a = t / 7, b = t % 7;
        // A double scores 100 plus its pip, above any non-double, whose best is (5+6)*2+1 = 23;
        // e.g. 3-3 scores 103 and beats 5-6. Non-doubles can tie (2-6 and 3-5 both score 17), and
        // then the seat scanned first keeps the lead because the test is strict.
        int score = (a == b) ? 100 + a : (a + b) * 2 + (b > 3 ? 1 : 0);
        if (score > bestScore) {
          bestScore = score;
          first = i;
        }
      }
    currentPlayer = first;
    // The leader is only given the turn; no tile is placed for them.
    advanceTurn();
  }

  @Override
  public final void onPlayTouch(MotionEvent event) {
    // Only the finger lift counts as a tap.
    if (event.getActionMasked() != MotionEvent.ACTION_UP) return;
    layoutViews();
    float px = event.getX(), py = event.getY();
    if (menuOpen) {
      if (seats.handleMenuTap(this, px, py)) {
        menuOpen = false;
        resetBoard();
      }
      return;
    }
    // Top buttons are handled before the round-over and curtain checks, so they work at any time:
    // index 3 opens the online menu, 0 the seat menu, 1 and 2 pick the difficulty.
    if (seatRects[3].contains(px, py)) {
      notifyState(FeedbackType.TAP);
      hostView.refreshMenu();
      return;
    }
    if (seatRects[0].contains(px, py)) {
      notifyState(FeedbackType.TAP);
      if (onlineMode) hostView.cancel();
      menuOpen = true;
      animationToken++;
      return;
    }
    for (int lvl = 1; lvl <= 2; lvl++) {
      if (seatRects[lvl].contains(px, py)) {
        if (difficulty != lvl) {
          difficulty = lvl;
          // The chosen level is saved under "level", which the constructor reads back.
          prefs.edit().putInt("level", lvl).apply();
          notifyState(FeedbackType.TAP);
        }
        return;
      }
    }
    if (roundOver) return;
    // Pass-and-play handoff: the tap lifts the curtain and the waiting seat takes the device.
    if (passPending) {
      notifyState(FeedbackType.TAP);
      passPending = false;
      lastPlayer = currentPlayer;
      advanceTurn();
      return;
    }

    // Taps only act for a human whose hand is on screen.
    if (!isHuman(currentPlayer) || findCurrentSeat() != currentPlayer) return;

    // Online, ignore taps while a move is in flight or the session is not ready.
    if (onlineMode && (pendingMove || gameEnded || !hostView.isLocalTurnActive()))
      return;

    // nothing to play: tap the boneyard to draw.
    if (!hasPlayableTile(currentPlayer)) {
      // The boneyard hit area is widened by 10dp on each side; missing it with tiles left gives
      // the wrong-tap feedback, and with an empty boneyard the pass is left to the task
      // advanceTurn schedules.
      float slop = dp(10);
      if (!boneyard.isEmpty() &&
              px > boneyardRect.left - slop && px < boneyardRect.right + slop &&
              py > boneyardRect.top - slop && py < boneyardRect.bottom + slop) {
        if (onlineMode) {
          pendingMove = true;
          selectedTile = -1;
          reportState(FeedbackType.TAP, 0.6f);
          hostView.sendMessage("draw");
          invalidate();
        } else applyMove(currentPlayer, "draw");
        return;
      }
      if (!boneyard.isEmpty()) reportState(FeedbackType.WRONG, 0.5f);
      return;
    }
    if (selectedTile >= 0) {
      // Tap near an open end to place the selected tile.
      float[] lEnd = leftEndPoint;
      // Each tap recomputes both end points from the current animated positions.
      computeChainEnd(true, lEnd);
      float[] rEnd = rightEndPoint;
      computeChainEnd(false, rEnd);
      float dl = (float) Math.hypot(px - lEnd[0], py - lEnd[1]);
      float dr = (float) Math.hypot(px - rEnd[0], py - rEnd[1]);
      // Ends accept taps within max(40dp, 1.6 × animatedTileSize), and the nearer end wins.
      float maxDist = Math.max(dp(40), animatedTileSize * 1.6f);
      if (Math.min(dl, dr) < maxDist) {
        playTile(selectedTile, dl < dr);
        return;
      }
    }
    // otherwise pick a tile from the hand.
    List<Integer> hand = hands.get(currentPlayer);
    for (int i = 0; i < hand.size() && i < tileCenters.size(); i++) {
      float[] c = tileCenters.get(i);
      // The hit box is half a tile wide plus 3dp, and a full half-length plus 8dp above and below
      // the centre, matching an upright tile.
      if (Math.abs(px - c[0]) < pieceSize / 2 + dp(3) &&
              Math.abs(py - c[1]) < pieceSize + dp(8)) {
        int t = hand.get(i);
        boolean a1 = canAttach(t, true), a2 = canAttach(t, false);
        if (!a1 && !a2) {
          reportState(FeedbackType.WRONG, 0.6f);
          selectedTile = -1;
        } else if (selectedTile == t) {
          selectedTile = -1;
        } else if (a1 && a2 && !chain.isEmpty() && leftEndValue() != rightEndValue()) {
          selectedTile = t;
          reportState(FeedbackType.TAP, 0.7f);
        } else playTile(t, a1 && !a2);
        return;
      }
    }
    // A tap that hits no end and no tile clears the selection.
    selectedTile = -1;
  }

  public final String seatName(int i) {
    return onlineMode
            ? hostView.state.playerName(i + 1) : seats.playerName(this, i);
  }

  /**
   * Seat types seen here: 0 empty, 1 human at this device, 2 phone bot, 3 another online player.
   */
  public final boolean isSeatActive(int i) { return seats.seatTypes[i] != 0; }

  public final int countActiveSeats() { int c = 0; for (int i = 0; i < 4; i++) if (isSeatActive(i)) c++; return c; }

  public final boolean isHuman(int i) { return seats.seatTypes[i] == 1; }

  // Seat whose hand is shown: the lone human, or the human seat that has taken the device.
  public final int findCurrentSeat() {
    // With one human that seat's hand always shows; with several, only the current human's and
    // only after the curtain is dismissed; otherwise -1 and no hand is drawn.
    if (seats.countSeats(1) == 1) {
      for (int i = 0; i < 4; i++) if (isHuman(i)) return i;
    }
    if (isHuman(currentPlayer) && !passPending && lastPlayer == currentPlayer) return currentPlayer;
    return -1;
  }

  /**
   * Tiles are stored so the first tile's left value is the open left end; an empty chain yields
   * -1.
   */
  public final int leftEndValue() { return chain.isEmpty() ? -1 : chain.get(0).left; }

  public final int rightEndValue() {
    return chain.isEmpty() ? -1 : MathUtil.fromEnd(1, chain).right;
  }

  /**
   * Returns true when any tile in the hand fits either end; on an empty chain any non-empty hand
   * counts.
   */
  public final boolean hasPlayableTile(int player) {
    for (int t : hands.get(player))
      if (canAttach(t, true) || canAttach(t, false)) return true;
    return false;
  }

  public final boolean canAttach(int tile, boolean end) {
    // An empty chain accepts every tile at either end.
    if (chain.isEmpty()) return true;
    int v = end ? leftEndValue() : rightEndValue();
    return tile / 7 == v || tile % 7 == v;
  }

  // --- turn flow -----------------------------------------------------------

  public final void advanceTurn() {
    // The selection is dropped at every turn change, even when the round is over.
    selectedTile = -1;
    if (roundOver || gameEnded) return;
    int humans = seats.countSeats(1);
    // With two or more humans, a human seat that has not yet taken the device raises the curtain
    // instead of starting its turn.
    if (humans >= 2 && isHuman(currentPlayer) && lastPlayer != currentPlayer) {
      // Another human must take the device first: show the curtain.
      passPending = true;
      statusText = getLocalizedString(
              new Object[]{seats.playerName(this, currentPlayer)}, R.string.g_dominoes_pass_to);
      invalidate();
      return;
    }
    String pname = seats.playerName(this, currentPlayer);
    if (hasPlayableTile(currentPlayer)) {
      // A bot seat with a playable tile plays after 750 ms, a bot that must draw does so after 520
      // ms, and any seat with nothing to play and no boneyard passes through the task after 1000
      // ms, humans included.
      if (seats.seatTypes[currentPlayer] == 2) {
        statusText = getLocalizedString(new Object[]{pname},
                R.string.g_ludo_phone_turn);
        BotTurnTask task = new BotTurnTask(this, (byte) 0);
        int token = animationToken;
        // The task is wrapped with the token captured now.
        postDelayed(new DeferredUpdate(this, token, task, (byte) 15), 750L);
      } else statusText = getLocalizedString(new Object[]{pname}, R.string.g_dominoes_your_turn);
    } else if (!boneyard.isEmpty()) {
      if (seats.seatTypes[currentPlayer] == 2) {
        statusText = getLocalizedString(new Object[]{pname}, R.string.g_dominoes_phone_draws);
        BotTurnTask task = new BotTurnTask(this, (byte) 1);
        int token = animationToken;
        postDelayed(new DeferredUpdate(this, token, task, (byte) 15), 520L);
      } else statusText = getLocalizedString(new Object[]{pname}, R.string.g_dominoes_draw);
    } else {
      statusText = getLocalizedString(new Object[]{pname}, R.string.g_dominoes_passes);
      BotTurnTask task = new BotTurnTask(this, (byte) 2);
      int token = animationToken;
      postDelayed(new DeferredUpdate(this, token, task, (byte) 15), 1000L);
    }
    invalidate();
  }

  public final void applyMove(int player, String move) {
    // Online every move comes back through syncMatch, so nothing is applied here.
    if (onlineMode) return; // the server owns the moves online
    if (player != currentPlayer || roundOver || gameEnded || menuOpen || passPending || !isSeatActive(player))
      return;
    List<Integer> hand = hands.get(player);
    if (move.equals("draw")) {
      // Drawing is only legal with no playable tile and a non-empty boneyard. One "draw" takes
      // tiles until one fits or the pile is empty: three misses and a hit add four tiles and float
      // "+4".
      if (hasPlayableTile(player) || boneyard.isEmpty()) return;
      // Remember the ends this seat could not answer.
      if (!chain.isEmpty()) {
        // The two end values this seat could not answer are recorded before the draw changes the
        // hand.
        passed[player][leftEndValue()] = true;
        passed[player][rightEndValue()] = true;
      }
      int drawn = 0;
      while (!boneyard.isEmpty() && !hasPlayableTile(player)) {
        Integer t = MathUtils3.removeFromEnd(1, boneyard);
        // Drawn tiles go at the end of the hand unsorted, and newTile ends up as the last one
        // drawn so only it bounces.
        hand.add(t);
        newTile = t;
        drawn++;
      }
      slideStartTime = SystemClock.uptimeMillis();
      reportState(FeedbackType.CARD_SLIDE, 0.8f);
      computeSeatPoint(player);
      float[] seatPt = handPoint;
      particles.floatText(seatPt[0], seatPt[1], StringFormatter.concat("+", drawn), DiceGameSetup.seatColors[player]);
      // currentPlayer is unchanged, so advanceTurn gives the same seat its play or its pass.
      advanceTurn();
      return;
    }
    if (move.equals("pass")) {
      // Passing is only legal with no playable tile and an empty boneyard.
      if (hasPlayableTile(player) || !boneyard.isEmpty()) return;
      if (!chain.isEmpty()) {
        passed[player][leftEndValue()] = true;
        passed[player][rightEndValue()] = true;
      }
      passCount++;
      reportState(FeedbackType.TAP, 0.6f);
      // Placements reset passCount, so reaching the number of active seats means every seat passed
      // in a row and the board is locked.
      if (passCount >= countActiveSeats()) {
        // locked board: lowest pip total wins.
        int bestPips = Integer.MAX_VALUE, winner = -1, ties = 0;
        for (int i = 0; i < 4; i++) {
          if (!isSeatActive(i)) continue;
          int pips = 0;
          for (int t : hands.get(i)) pips += t % 7 + t / 7;
          // Lowest pip total wins; an equal later total sets ties, while a lower one clears it.
          // Totals 12, 9, 9 give a draw at 9; totals 9, 9, 5 give the seat with 5.
          if (pips < bestPips) {
            bestPips = pips;
            winner = i;
            ties = 0;
          } else if (pips == bestPips) ties = 1;
        }
        finishRound(ties == 0 ? winner : -1, bestPips, true);
        return;
      }
      // Seats are searched in index order after the current one, wrapping at 4; with a single
      // active seat the loop lands back on it.
      for (int s = 1; s <= 4; s++) {
        int next = (currentPlayer + s) % 4;
        if (isSeatActive(next)) {
          currentPlayer = next;
          break;
        }
      }
      advanceTurn();
      return;
    }
    // "a-b" places a tile, with an ":L"/":R" suffix once the chain is started.
    String[] parts = move.split(":");
    if (parts.length < 1 || parts.length > 2) return;
    if (parts[0].length() != 3 || parts[0].charAt(1) != '-') return;
    int a = parts[0].charAt(0) - '0', b = parts[0].charAt(2) - '0';
    boolean left = parts.length == 2 && parts[1].equals("L");
    boolean right = parts.length == 2 && parts[1].equals("R");
    if (a < 0 || a > 6 || b < 0 || b > 6 || (!left && !right && !chain.isEmpty())) return;
    int t = encodeTile(a, b);
    int idx = hand.indexOf(t);
    // The tile must be in this player's hand and fit the chosen end; on an empty chain canAttach
    // is true for either side.
    if (idx < 0 || !canAttach(t, left)) return;

    // Fly in from the player's actual hand tile when it is on screen, else from the seat badge.
    float fx, fy, fs;
    if (findCurrentSeat() == player && idx < tileCenters.size()) {
      fx = tileCenters.get(idx)[0];
      fy = tileCenters.get(idx)[1];
      // Starting at pieceSize/tileSize of scale keeps the tile at its hand size, since chain tiles
      // draw at animatedTileSize × scale.
      fs = tileSize > 0 ? pieceSize / tileSize : 1f;
    } else {
      computeSeatPoint(player);
      float[] seatPt = handPoint;
      fx = seatPt[0];
      fy = seatPt[1];
      fs = 0.5f;
    }
    hand.remove(idx);
    PlacedTile pt;
    if (chain.isEmpty()) {
      pt = new PlacedTile(t / 7, t % 7);
      chain.add(pt);
      openIndex = 0;
    } else if (left) {
      int connect = leftEndValue();
      // The new tile's matching value must face right; with left end 4, tile 2-4 stays (2,4) and
      // opens 2, while 4-6 becomes (6,4) and opens 6.
      pt = t % 7 == connect ? new PlacedTile(t / 7, t % 7) : new PlacedTile(t % 7, t / 7);
      chain.add(0, pt);
      // Prepending shifts every index by one, so openIndex moves with the opening tile.
      openIndex++;
    } else {
      int connect = rightEndValue();
      // On the right the matching value must face left: with right end 3, tile 3-6 stays (3,6) and
      // 1-3 becomes (3,1).
      pt = t / 7 == connect ? new PlacedTile(t / 7, t % 7) : new PlacedTile(t % 7, t / 7);
      chain.add(pt);
    }
    pt.x = fx;
    pt.y = fy;
    // The placed tile starts upright like a hand tile and turns to its target angle as it drifts.
    pt.angle = 90f;
    pt.scale = fs;
    // Forcing a replan lets layoutViews give every tile new targets on the next frame.
    lastChainSize = -1; // chain reflows and the whole layout is replanned
    selectedTile = -1;
    passCount = 0;
    reportState(FeedbackType.TILE_SLIDE, 0.8f);
    int token = animationToken;
    // A settle task follows 260 ms later with the token of this round.
    postDelayed(new ChainSettleTask(this, token, (byte) 0), 260L);
    if (hand.isEmpty()) {
      // An emptied hand wins the round outright with 0 pips in the detail text.
      finishRound(player, 0, false);
      return;
    }
    for (int s = 1; s <= 4; s++) {
      int next = (currentPlayer + s) % 4;
      if (isSeatActive(next)) {
        currentPlayer = next;
        break;
      }
    }
    advanceTurn();
  }

  // --- end of round --------------------------------------------------------

  public final void finishRound(int winner, int bestPips, boolean blocked) {
    roundOver = true;
    statusText =
            blocked ? getLocalizedString(new Object[0], R.string.g_dominoes_blocked_now) : "";
    boolean singleHuman = seats.countSeats(1) == 1;
    boolean hasBot = seats.countSeats(2) > 0;
    String result;
    FeedbackType outcome;
    if (winner < 0) {
      result = getLocalizedString(new Object[0], R.string.game_draw);
      outcome = FeedbackType.DRAW;
    } else if (isHuman(winner)) {
      // Only games against the phone keep a session score.
      if (hasBot) sessionWins++;
      result =
              singleHuman && hasBot ? getLocalizedString(new Object[0], R.string.game_you_win)
                      : getLocalizedString(
                      new Object[]{seats.playerName(this, winner)}, R.string.g_ludo_wins);
      outcome = FeedbackType.WIN;
    } else {
      result =
              singleHuman ? getLocalizedString(new Object[0], R.string.game_phone_wins)
                      : getLocalizedString(
                      new Object[]{seats.playerName(this, winner)}, R.string.g_ludo_wins);
      outcome = FeedbackType.LOSE;
    }
    // The detail reads as a tie at bestPips, a blocked win with the winner's pips, or a player
    // going out.
    String detail =
            winner < 0
                    ? getLocalizedString(new Object[]{bestPips}, R.string.g_dominoes_tie)
                    : blocked
                    ? getLocalizedString(
                    new Object[]{seats.playerName(this, winner), bestPips},
                    R.string.g_dominoes_blocked)
                    : getLocalizedString(
                            new Object[]{seats.playerName(this, winner)}, R.string.g_dominoes_out);
    if (hasBot)
      detail = StringFormatter.builderOf(detail, "\n").append(getLocalizedString(
              new Object[]{Integer.valueOf(sessionWins)}, R.string.g_ludo_session_wins)).toString();
    updateScore(sessionWins);
    int token = animationToken;
    if (winner >= 0) {
      computeSeatPoint(winner);
      float[] seatPt = handPoint;
      float sx = seatPt[0];
      float sy = seatPt[1];
      // Winner flight starts at 450 ms and the result callback at 1300 ms, both carrying this
      // round's token.
      postDelayed(new WinFlightTask(this, token, sx, sy, winner, (byte) 0), 450L);
    }
    postDelayed(new PendingCallback(this, token, result, detail, outcome, (byte) 0), 1300L);
    invalidate();
  }

  // --- online host bridge --------------------------------------------------

  @Override
  public final boolean supportsOnline() { return true; }

  @Override
  public final void resetMatch() {
    if (!onlineMode) return;
    onlineMode = false;
    pendingMove = false;
    // Puts back the offline seat setup saved by startMatch before redealing.
    System.arraycopy(savedCounts, 0, seats.seatTypes, 0, 4);
    resetBoard();
    invalidate();
  }

  @Override
  public final void setReplaying(boolean on) {
    // While this is on, syncMatch treats updates as seeding: no animations, no matching against
    // the current chain, and applyLocalMove keeps pendingMove set.
    hostActive = on;
  }

  @Override
  public final String gameKey() {
    return "DOMINOES";
  }

  @Override
  public final String settingsString() {
    return "";
  }

  @Override
  public final int getSeatCount() {
    return 4;
  }

  @Override
  public final boolean hasEndAnimation() {
    return false;
  }

  @Override
  public final boolean applyRemoteMove(String s) {
    // Online moves are not applied one by one; the board is rebuilt from the state given to
    // syncMatch.
    return onlineMode;
  }

  @Override
  public final boolean applyLocalMove(String s) {
    boolean online = onlineMode;
    // Outside seeding, a confirmed local move clears pendingMove so taps are accepted again.
    if (online && !hostActive) pendingMove = false;
    return online;
  }

  @Override
  public final void onDetachedFromWindow() {
    // Bumping the token and marking detached happen before the superclass detach.
    animationToken++;
    detached = true;
    super.onDetachedFromWindow();
  }

  @Override
  public final void startMatch(int seat, String gameModes) {
    // Seat types are saved only on first entry, so a second startMatch does not overwrite the
    // offline setup with online types.
    if (!onlineMode) System.arraycopy(seats.seatTypes, 0, savedCounts, 0, 4);
    onlineMode = true;
    localSeat = MathUtil.clampPosition(seat, 1, 3, 0);
    // All seats are cleared, then the room's players are marked as other online players (type 3).
    Arrays.fill(seats.seatTypes, 0);
    if (hostView.isParty()) { // the room's real occupants keep their badges
      for (int s : hostView.getMoveOrder())
        if (s >= 1 && s <= 4) seats.seatTypes[s - 1] = 3;
    } else seats.seatTypes[(seat == 1) ? 1 : 0] = 3; // single opponent
    // The local seat is written last, so it wins over any opponent marking at the same index.
    seats.seatTypes[localSeat] = 1;
    resetBoard();
    invalidate();
  }

  /**
   * Used by syncMatch to show "+count" over a seat badge when its hand grows; the sound plays even
   * for an inactive seat.
   */
  public final void animateDrawn(int player, int count) {
    reportState(FeedbackType.CARD_SLIDE, 0.8f);
    if (isSeatActive(player)) {
      computeSeatPoint(player);
      float[] pt = handPoint;
      particles.floatText(pt[0], pt[1], StringFormatter.concat("+", count), DiceGameSetup.seatColors[player]);
    }
  }

  @Override
  public final void syncMatch(ChatState st) {
    if (!onlineMode) return;
    JSONObject payload = st.payload;
    ArrayList moves = st.moves;
    JSONObject counts = payload.optJSONObject("counts");
    // Without per-seat counts the update is ignored and the board is left unchanged.
    if (counts == null) return;

    layoutViews();
    boolean seedPhase = hostActive;

    // Seat activity follows the counts object (keys are 1-based); a seat that drops out while the
    // match runs and is not seeding gets an out message.
    for (int i = 0; i < 4; i++) {
      boolean has = counts.has(String.valueOf(i + 1));
      if (!has && isSeatActive(i) && !seedPhase && !st.isFinal())
        hostView.state.showMessage(i == localSeat
                ? getLocalizedString(new Object[0], R.string.online_party_you_out)
                : getLocalizedString(new Object[]{seatName(i)}, R.string.online_party_out));
      seats.seatTypes[i] = !has ? 0 : i == localSeat ? 1 : 3;
    }

    // Replay the record to recover each on-table tile's owner.
    HashMap<Integer, Integer> tileSeats = new HashMap<>();
    int moveLeft = 0;
    for (int k = 0; k < moves.size(); k++) {
      MatchEntry move = (MatchEntry) moves.get(k);
      int tile = parseTile(move.data.optString("tile", ""));
      if (tile < 0) continue;
      tileSeats.put(tile, move.side);
      if ("L".equals(move.data.optString("end"))) moveLeft++;
    }
    // Server's authoritative tile line.
    ArrayList<int[]> serverLine = new ArrayList<>();
    JSONArray line = payload.optJSONArray("line");
    for (int i = 0; line != null && i < line.length(); i++) {
      JSONArray pair = line.optJSONArray(i);
      if (pair != null && pair.length() == 2) serverLine.add(new int[]{pair.optInt(0), pair.optInt(1)});
    }

    // Reconcile by subsequence: accept the tiles we hold as a contiguous run of the server's line.
    int m = chain.size();
    int at = -1;
    for (int s = 0; !seedPhase && s + m <= serverLine.size() && at < 0; s++) {
      boolean ok = true;
      for (int j = 0; j < m && ok; j++) ok = chain.get(j).left == serverLine.get(s + j)[0] && chain.get(j).right == serverLine.get(s + j)[1];
      if (ok) at = s;
    }
    if (at < 0) { // diverged: replace
      // Replaced tiles start at PlacedTile's initial position, and layoutViews snaps any tile
      // still at (0,0) straight to its target without animation.
      chain.clear();
      for (int[] pair : serverLine) chain.add(new PlacedTile(pair[0], pair[1]));
      // Five tiles with two left plays put the opener at index 2; the clamp keeps openIndex inside
      // the chain.
      openIndex = Math.max(0, Math.min(Math.max(0, chain.size() - 1), moveLeft));
      lastChainSize = -1;
    } else if (serverLine.size() > m) { // grow: fly each new tile in from its player
      // Tiles before the match are prepended from nearest to farthest, keeping server order and
      // moving openIndex with each one.
      for (int j = at - 1; j >= 0; j--) {
        chain.add(0, tileFromServer(serverLine.get(j), tileSeats));
        openIndex++;
      }
      for (int j = at + m; j < serverLine.size(); j++)
        chain.add(tileFromServer(serverLine.get(j), tileSeats));
      lastChainSize = -1;
      reportState(FeedbackType.TILE_SLIDE, 0.8f);
      int token = animationToken;
      postDelayed(new ChainSettleTask(this, token, (byte) 1), 260L);
    }

    // The local hand is taken from the server; only new tiles are animated.
    List<Integer> mine = hands.get(localSeat);
    ArrayList<Integer> truth = new ArrayList<>();
    JSONArray handJson = payload.optJSONArray("hand");
    for (int j = 0; handJson != null && j < handJson.length(); j++) {
      int t = parseTile(handJson.optString(j));
      if (t >= 0) truth.add(t);
    }
    Collections.sort(truth);
    int fly = 0;
    // fly counts new tiles; the hand is sorted, so newTile becomes the highest new tile.
    for (Integer t : truth) if (!mine.contains(t)) {
      fly++;
      newTile = t;
    }
    boolean firstFill = mine.isEmpty();
    mine.clear(); mine.addAll(truth);
    // No draw animation on the first fill, on a seeding update, or when nothing new arrived.
    if (fly > 0 && !firstFill && !seedPhase) {
      slideStartTime = SystemClock.uptimeMillis();
      animateDrawn(localSeat, fly);
    }

    // Opponent hands: counts from the server, tile faces only when revealed.
    JSONObject handsJson = payload.optJSONObject("hands");
    for (int s = 0; s < 4; s++) {
      if (s == localSeat) continue;
      List<Integer> h = hands.get(s);
      int c = seats.seatTypes[s] == 0 ? 0 : counts.optInt(String.valueOf(s + 1));
      // Growth of a non-empty opponent hand shows as a draw; face values come from "hands" when
      // the server reveals them, otherwise each tile is -1.
      if (!seedPhase && !h.isEmpty() && c > h.size()) animateDrawn(s, c - h.size());
      h.clear();
      JSONArray realHand = handsJson == null ? null : handsJson.optJSONArray(String.valueOf(s + 1));
      for (int j = 0; j < c; j++) h.add(realHand != null && j < realHand.length() ? parseTile(realHand.optString(j)) : -1);
    }

    // Only the boneyard's size is used online; it is rebuilt from the server's count.
    boneyard.clear();
    for (int left = payload.optInt("boneyard"); left > 0; left = MathUtil.addAndStep(-1, boneyard, left, -1)) {}

    int serverSeat = st.seat;
    // The server seat is 1-based; out-of-range values leave currentPlayer unchanged.
    if (serverSeat >= 1 && serverSeat <= 4) currentPlayer = serverSeat - 1;

    // A move in flight ends once the turn leaves the local seat, and a selection is dropped if it
    // is no longer our turn or the tile left the hand.
    if (currentPlayer != localSeat) pendingMove = false;
    if (selectedTile >= 0 && (currentPlayer != localSeat || !mine.contains(selectedTile)))
      selectedTile = -1;

    // Final results are handled once, since roundOver is set below or endGame runs.
    if (st.isFinal() && !roundOver && !gameEnded
        && ("win".equals(st.outcome) || "draw".equals(st.outcome))) {
      int win = st.winnerSeat;
      boolean block = false;
      // The round counts as blocked when any recorded move has a "blocked" field.
      for (int k = 0; k < moves.size(); k++) block |= ((MatchEntry) moves.get(k)).data.has("blocked");
      JSONObject finalHands = st.payload.optJSONObject("hands");
      // Reported pips are the lowest total among the final hands, unreadable tiles adding 0; with
      // no hands given it falls back to 0.
      int pips = Integer.MAX_VALUE;
      if (finalHands != null) for (Iterator<String> it = finalHands.keys(); it.hasNext();) {
        JSONArray h = finalHands.optJSONArray(it.next());
        int sum = 0;
        for (int j = 0; h != null && j < h.length(); j++) {
          int t = parseTile(h.optString(j));
          sum += t < 0 ? 0 : t % 7 + t / 7;
        }
        pips = Math.min(pips, sum);
      }
      if (pips == Integer.MAX_VALUE) pips = 0;
      String result;
      FeedbackType outcome;
      // winnerSeat 0 means a draw; other values are 1-based and compared with the controller's
      // local player number.
      if (win == 0) {
        result = getLocalizedString(new Object[0], R.string.game_draw);
        outcome = FeedbackType.DRAW;
      } else if (win == hostView.getLocalPlayer()) {
        result = getLocalizedString(new Object[0], R.string.game_you_win);
        outcome = FeedbackType.WIN;
      } else {
        result = hostView.getWinText(win);
        outcome = FeedbackType.LOSE;
      }
      String detail =
              win == 0
                      ? getLocalizedString(new Object[]{pips}, R.string.g_dominoes_tie)
                      : block
                      ? getLocalizedString(
                      new Object[]{hostView.state.playerName(win), Integer.valueOf(pips)},
                      R.string.g_dominoes_blocked)
                      : getLocalizedString(
                              new Object[]{hostView.state.playerName(win)}, R.string.g_dominoes_out);
      detail = StringFormatter.builderOf(detail, "\n").append(hostView.getScoreText(win)).toString();
      statusText = block
              ? getLocalizedString(new Object[0], R.string.g_dominoes_blocked_now) : "";
      // While seeding the game ends at once; otherwise the same delayed flight and result sequence
      // as finishRound runs.
      if (hostActive) {
        endGame(-1, result, detail, outcome);
      } else {
        roundOver = true;
        int token = animationToken;
        int idx = win - 1;
        if (idx >= 0 && idx < 4 && isSeatActive(idx)) {
          computeSeatPoint(idx);
          float[] seatPt = handPoint;
          float sx = seatPt[0];
          float sy = seatPt[1];
          postDelayed(new WinFlightTask(this, token, sx, sy, idx, (byte) 1), 450L);
        }
        postDelayed(new PendingCallback(this, token, result, detail, outcome, (byte) 1), 1300L);
      }
    }
    invalidate();
  }

  // Centre of the seat's badge, written to handPoint.
  public final void computeSeatPoint(int i) {
    int slot = 0;
    for (int s = 0; s < i; s++) if (isSeatActive(s)) slot++;
    RectF seatRect = handRects[Math.min(3, slot)];
    handPoint[0] = seatRect.centerX();
    handPoint[1] = seatRect.centerY();
  }

  // A tile received from the server flies in from the player who played it.
  public final PlacedTile tileFromServer(int[] tile, HashMap seat) {
    PlacedTile pt = new PlacedTile(tile[0], tile[1]);
    int tv = encodeTile(tile[0], tile[1]);
    Integer w = (Integer) seat.get(tv);
    int mi = -1;
    int ws = w == null ? -1 : w.intValue() - 1;
    if (ws == localSeat) mi = hands.get(localSeat).indexOf(tv);
    if (mi >= 0 && mi < tileCenters.size()) {
      pt.x = tileCenters.get(mi)[0];
      pt.y = tileCenters.get(mi)[1];
      pt.scale = tileSize > 0 ? pieceSize / tileSize : 1f;
      pt.angle = 90f;
      return pt;
    }
    if (ws >= 0 && ws < 4 && isSeatActive(ws)) {
      computeSeatPoint(ws);
      float[] seatPt = handPoint;
      pt.x = seatPt[0];
      pt.y = seatPt[1];
      pt.scale = 0.5f;
      pt.angle = 90f;
    }
    return pt;
  }

  /**
   * Selected buttons get a glow, a lighter fill and an outline; the label is fitted to the width
   * less 14dp.
   */
  public final void drawSeatButton(Canvas canvas, RectF r, String label, boolean selected) {
    if (selected) {
      effectSettings.drawGlowCircle(r.centerX(), r.centerY(), r.width() * 0.62f, 0.45f, -11567617, canvas);
    }
    buttonPainter.drawCard(canvas, r, r.height() / 2f, selected ? -13672488 : -14539219, false, false);
    if (selected) {
      buttonPainter.drawOutline(r.height() / 2f, -8411393, canvas, r);
    }
    UiParcelUtils.drawFittedText(r.centerX(), r.centerY() - dp(1), r.width() - dp(14), dp(13),
            selected ? -1 : -594213, this, canvas, label);
  }

  // Position of the left or right open end of the chain.
  public final void computeChainEnd(boolean left, float[] out) {
    PlacedTile end = chain.get(left ? 0 : chain.size() - 1);
    int start = Math.max(0, Math.min(chain.size() - 1, openIndex));
    boolean dbl = end.left == end.right;
    float dir = 1f;
    // The opener (or a lone tile) lies at angle 0, so its left end is on the negative side and
    // needs dir = -1; left-side tiles already lie at 180°.
    if ((chain.size() == 1 || end == chain.get(start)) && left) dir = -1f;
    float reach = dbl ? 0f : animatedTileSize / 2f * dir;
    double rad = Math.toRadians(end.angle);
    out[0] = (float) Math.cos(rad) * reach + end.x;
    out[1] = (float) Math.sin(rad) * reach + end.y;
  }

  public final void playTile(int tile, boolean left) {
    if (onlineMode) {
      // The online move only has an end suffix once the chain has started; offline the suffix is
      // always sent and applyMove ignores it for the first tile.
      String move = new StringBuilder().append(tile / 7).append("-").append(tile % 7)
              .append(chain.isEmpty() ? "" : left ? ":L" : ":R").toString();
      pendingMove = true;
      selectedTile = -1;
      reportState(FeedbackType.TAP, 0.6f);
      hostView.sendMessage(move);
      invalidate();
      return;
    }
    applyMove(currentPlayer, new StringBuilder().append(tile / 7).append("-").append(tile % 7)
            .append(":").append(left ? "L" : "R").toString());
  }

  public final void layoutViews() {
    float w = getWidth();
    float h = getHeight();
    // Landscape only when the width is more than 1.05 times the height.
    landscape = w > 1.05f * h;
    float margin = dp(12);
    if (landscape) {
      // Landscape puts the buttons, a 2×2 badge grid and the info text in a left column min(250dp,
      // 0.3w) wide; the tray fills the right, with the hand and boneyard below.
      float colW = Math.min(dp(250), w * 0.3f);
      float y = dp(8);
      for (RectF r : seatRects) {
        r.set(margin, y, margin + colW, dp(34) + y);
        y += dp(39);
      }
      float half = (colW - dp(6)) / 2f;
      for (int i = 0; i < 4; i++) {
        float col = i % 2;
        float x = (dp(6) + half) * col + margin;
        float rowsTop = dp(4) + y;
        float row = i / 2;
        float top = dp(42) * row + rowsTop;
        handRects[i].set(x, top, x + half, dp(36) + top);
      }
      tableCenterX = colW / 2f + margin;
      infoWidth = colW;
      infoY = dp(100) + y;
      float left = dp(14) + (margin + colW);
      float handTop = h - Math.max(dp(74), Math.min(dp(96), 0.28f * h));
      handArea.set(left, handTop - dp(6), w - dp(96), h - dp(6));
      boneyardRect.set(w - dp(88), handTop - dp(2), w - dp(10), h - dp(10));
      trayRect.set(left, dp(8), w - dp(10), handArea.top - dp(8));
    } else {
      float inner = w - margin * 2f;
      // Portrait puts four buttons across the top, a centred badge row under them, and the tray
      // from 134dp down to the hand area.
      float btnW = (inner - dp(6) * 3f) / 4f;
      for (int i = 0; i < seatRects.length; i++) {
        float x = (dp(6) + btnW) * i + margin;
        seatRects[i].set(x, dp(8), x + btnW, dp(46));
      }
      int active = Math.max(1, countActiveSeats());
      float gaps = active - 1;
      float activeF = active;
      // Badges share the width of active seats only, up to 170dp each: 336dp inner with 3 seats
      // gives (336 - 12)/3 = 108dp.
      float slotW = Math.min(dp(170), (inner - dp(6) * gaps) / activeF);
      float start = (w - activeF * slotW - dp(6) * gaps) / 2f;
      for (int i = 0; i < 4; i++) {
        float x = (dp(6) + slotW) * i + start;
        handRects[i].set(x, dp(54), x + slotW, dp(92));
      }
      tableCenterX = w / 2f;
      infoWidth = inner;
      infoY = dp(112);
      float handTop = h - Math.max(dp(86), Math.min(dp(120), 0.17f * h));
      handArea.set(margin, handTop - dp(8), w - dp(98), h - dp(8));
      boneyardRect.set(w - dp(90), handTop - dp(4), w - margin, h - dp(12));
      trayRect.set(dp(8), dp(134), w - dp(8), handArea.top - dp(10));
    }
    // Hand tiles: one row, or two when a single row would make them too small.
    tileCenters.clear();
    int seat = findCurrentSeat();
    if (seat >= 0) {
      List<Integer> hand = hands.get(seat);
      int count = Math.max(1, hand.size());
      float width = handArea.width();
      float avail = handArea.height() - dp(12);
      float gap = dp(6);
      int rows;
      // Two rows are used when a single row would make tiles under 22dp, by height or by width,
      // and the hand has more than one tile. 14 tiles in 300 px with 6 px gaps give (300 - 78)/14
      // = 15.9, so two rows of 7.
      if (Math.min(avail / 2f, (width - (count - 1) * gap) / count) < dp(22) && count > 1) {
        rows = 2;
      } else {
        rows = 1;
      }
      int perRow = (count + rows - 1) / rows;
      float rowsF = rows;
      // An upright tile is 2 × size tall, so the height limit divides the free height by twice the
      // row count; 32dp is the cap.
      float size = Math.min(Math.min(dp(32), (avail - (rows - 1) * gap) / (rowsF * 2f)), (width - (perRow - 1) * gap) / perRow);
      pieceSize = size;
      float rowStep = size * 2f + gap;
      float top = LayoutMath.scaledSum(rowsF, rowStep, handArea.bottom, gap);
      for (int i = 0; i < hand.size(); i++) {
        int row = i / perRow;
        int col = i % perRow;
        int inRow = Math.min(perRow, hand.size() - row * perRow);
        tileCenters.add(new float[]{size / 2f + LayoutMath.offsetAt(size, gap, col, handArea.centerX() - ((inRow - 1) * gap + inRow * size) / 2f),
                GridMath.rowCenter(row, rowStep, top, size)});
      }
    }
    // Re-plan the chain only when it or the view size changed.
    if (lastChainSize != chain.size() || lastWidth != getWidth() || lastHeight != getHeight()) {
      lastChainSize = chain.size();
      lastWidth = getWidth();
      lastHeight = getHeight();
      if (chain.isEmpty()) {
        // An empty chain only needs a size for the end glow; the default is min(26dp, tray height
        // / 6).
        tileSize = Math.min(dp(26), trayRect.height() / 6f);
        return;
      }
      float size;
      // Start at min(32dp, tray width/9, tray height/4) and shrink by 7% a try (32, 29.76,
      // 27.68...) until the chain fits or the size is 7dp or less.
      for (size = Math.min(dp(32), Math.min(trayRect.width() / 9f, trayRect.height() / 4f)); size > dp(7) && !layoutChain(size); size *= 0.93f) {}
      if (!layoutChain(size)) {
        layoutChain(size);
      }
      tileSize = size;
      for (int i = 0; i < chain.size(); i++) {
        PlacedTile tile = chain.get(i);
        // A tile seen for the first time that is still at (0, 0) jumps to its target; tiles given
        // a fly-in start keep it and drift in.
        if (!tile.settled) {
          tile.settled = true;
          if (tile.x == 0f && tile.y == 0f) {
            tile.x = tile.targetX;
            tile.y = tile.targetY;
            tile.angle = tile.targetAngle;
          }
        }
      }
      // The first planned size is taken as is so the chain does not grow from zero.
      if (animatedTileSize == 0f) {
        animatedTileSize = tileSize;
      }
    }
  }

  // Lays out chain targets around the opening tile, snaking at the tray edges; false if it does not fit.
  public final boolean layoutChain(float size) {
    int count = chain.size();
    int start = Math.max(0, Math.min(count - 1, openIndex));
    PlacedTile openTile = chain.get(start);
    int openLeft = openTile.left;
    int openRight = openTile.right;
    boolean dbl = openLeft == openRight;
    openTile.targetX = 0f;
    openTile.targetY = 0f;
    // A double opener lies across the line (90°), any other along it (0°).
    openTile.targetAngle = dbl ? 90f : 0f;
    openTile.targetLeft = openLeft;
    openTile.targetRight = openRight;
    // startOffset is half the opener's width along the row: size/2 for a crossways double, size
    // for a tile lying along the line, whose length is 2 × size.
    float startOffset = dbl ? size / 2f : size;
    // Starting vertical bounds are the opener's half-height: size for a double, size/2 otherwise.
    float minY = -size;
    if (!dbl) minY /= 2f;
    float maxY = -minY;
    float rightReach = 0f, leftReach = 0f;
    // Each side's reach is the width it needs if laid in one straight line: size for a double, 2 ×
    // size for others.
    for (int i = 0; i < count; i++) {
      float frame = (chain.get(i).left == chain.get(i).right) ? size : size * 2f;
      if (i > start) rightReach += frame;
      else if (i < start) leftReach += frame;
    }
    float avail = trayRect.width() - 0.6f * size - startOffset * 2f;
    // The right side gets all the room it needs if that fits, or else at least half, and the left
    // keeps the rest. With avail 400, right need 300, left need 50: reserve = min(300, max(200,
    // 350)) = 300, so the right stops at startOffset + 300 and the left at startOffset + 100.
    float reserve = Math.min(rightReach, Math.max(avail / 2f, avail - leftReach));
    float rightLimit = startOffset + reserve;
    float leftLimit = avail + startOffset - reserve;
    for (int side = 0; side < 2; side++) {
      int dir = side == 0 ? 1 : -1;
      float dirF = dir;
      float edge = dirF * startOffset;
      float rowGap = dbl ? size : size / 2f;
      float row = 0f;
      int heading = dir;
      for (int step = side == 0 ? start + 1 : start - 1; step >= 0 && step < count; step += side == 0 ? 1 : -1) {
        PlacedTile tp = chain.get(step);
        int tl = tp.left;
        int trr = tp.right;
        boolean tdbl = tl == trr;
        // On the left side the values are swapped; with the 180° angle this still puts the
        // matching value beside the neighbour toward the opener.
        tp.targetLeft = side != 0 ? trr : tl;
        tp.targetRight = side == 0 ? trr : tl;
        float major = tdbl ? size : size * 2f;
        float headingF = heading;
        // A tile that would pass this side's limit by more than half a pixel turns the corner
        // instead.
        if (headingF * edge + major > (heading > 0 ? rightLimit : leftLimit) + 0.5f) {
          // No room: turn the corner onto the next row.
          float turnY = rowGap * dirF + row;
          float shift = headingF * size;
          tp.targetX = edge - shift / 2f;
          tp.targetY = dirF * size + turnY;
          // Corner tiles stand upright; the right side turns downward (90°) and the left upward
          // (270°), so the line snakes away from the centre row, then runs back the other way.
          tp.targetAngle = dir > 0 ? 90f : 270f;
          row = MathUtil.scaleOffset(dirF, 1.5f, size, turnY);
          edge -= shift;
          heading = -heading;
          float landing = dir * 2 * size + turnY;
          minY = Math.min(minY, Math.min(turnY, landing));
          maxY = Math.max(maxY, Math.max(turnY, landing));
          rowGap = size / 2f;
        } else {
          float span = headingF * major;
          tp.targetX = span / 2f + edge;
          tp.targetY = row;
          // Straight tiles lie at 0° heading right and 180° heading left; doubles stay crossways
          // at 90°.
          tp.targetAngle = tdbl ? 90f : heading > 0 ? 0f : 180f;
          edge += span;
          rowGap = tdbl ? size : size / 2f;
          minY = Math.min(minY, row - rowGap);
          maxY = Math.max(maxY, row + rowGap);
        }
      }
    }
    // Fails when the snake is taller than the tray less 0.4 × size, so layoutViews tries a smaller
    // size.
    if (maxY - minY > trayRect.height() - 0.4f * size) return false;
    // Center the chain in the tray as one unit.
    float cMinX = Float.MAX_VALUE, cMaxX = -Float.MAX_VALUE;
    for (int i = 0; i < chain.size(); i++) {
      PlacedTile pt = chain.get(i);
      // Upright tiles (90° or 270°) are size wide, so their half-width is size/2; others are 2 ×
      // size wide.
      float half = (int) pt.targetAngle % 180 != 0 ? size / 2f : size;
      cMinX = Math.min(cMinX, pt.targetX - half);
      cMaxX = Math.max(cMaxX, pt.targetX + half);
    }
    float shiftX = LayoutMath.centeredBaseline(cMinX, cMaxX, 2f, trayRect.centerX());
    float shiftY = LayoutMath.centeredBaseline(minY, maxY, 2f, trayRect.centerY());
    for (int i = 0; i < chain.size(); i++) {
      PlacedTile pt = chain.get(i);
      pt.targetX += shiftX;
      pt.targetY += shiftY;
    }
    return true;
  }

  /**
   * A tile spans -size to size along its length and -size/2 to size/2 across, rotated about its
   * centre by angle; 90° stands it upright. alpha scales every layer, and a size of zero or less
   * draws nothing.
   */
  public final void drawTile(Canvas canvas, float x, float y, float size, float angle, int leftPips, int rightPips,
                             boolean faceUp, float alpha) {
    if (size <= 0f) {
      return;
    }
    float half = size / 2f;
    float corner = 0.18f * size;
    int alphaInt = Math.round(255f * alpha);
    // drop shadow
    canvas.save();
    float shadowX = 0.06f * size;
    // The shadow sits 0.06 × size right and 0.12 × size down, before rotation, so it always falls
    // down-right on screen.
    canvas.translate(x + shadowX, 0.12f * size + y);
    canvas.rotate(angle);
    Paint p = fillPaint;
    p.setShader(null);
    p.setColor(1140850688);
    float left = -size;
    float top = -half;
    float lip = size * 0.08f;
    RectF r = boundsRect;
    r.set(left - 0.04f * size, top - 0.02f * size, shadowX + size, half + lip);
    canvas.drawRoundRect(r, corner, corner, p);
    canvas.restore();
    // body
    canvas.save();
    canvas.translate(x, y);
    canvas.rotate(angle);
    p.setColor(faceUp ? -2503762 : -15326673);
    p.setAlpha(alphaInt);
    r.set(left, top, size, half);
    canvas.drawRoundRect(r, corner, corner, p);
    float edge = size * 0.05f;
    float inset = Math.max(1f, edge);
    r.set(left + inset, top + inset, size - inset, half - inset * 1.6f);
    LinearGradient gradient;
    if (faceUp) {
      gradient = faceGradient;
      if (gradient == null) {
        gradient = new LinearGradient(0f, 0f, 0f, 1f, new int[]{-521, -265247, -1319489},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        faceGradient = gradient;
      }
    } else {
      gradient = backGradient;
      if (gradient == null) {
        gradient = backGradient = new LinearGradient(0f, 0f, 0f, 1f,
                new int[]{ColorUtil.blend(-14271921, 0.25f, -1), -14271921, ColorUtil.blend(-14271921, 0.25f, -16777216)},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
      }
    }
    float height = r.height();
    Matrix matrix = gradientMatrix;
    // The cached gradient runs over a unit height; the matrix stretches it to the inner rect and
    // moves it to its top, so one shader serves every tile size.
    matrix.setScale(1f, height);
    matrix.postTranslate(0f, r.top);
    gradient.setLocalMatrix(matrix);
    // With a shader set, only the paint's alpha matters, so opaque black plus alphaInt fades the
    // gradient with the tile.
    p.setColor(-16777216);
    p.setAlpha(alphaInt);
    p.setShader(gradient);
    float innerCorner = corner * 0.85f;
    canvas.drawRoundRect(r, innerCorner, innerCorner, p);
    p.setShader(null);
    if (!faceUp) {
      // back: inlaid frame and centre stud
      float lineW = Math.max(1f, edge);
      strokePaint.setStrokeWidth(lineW);
      strokePaint.setColor(1090519039);
      r.set(left * 0.72f, top * 0.6f, 0.72f * size, half * 0.6f);
      float frameCorner = size * 0.3f;
      canvas.drawRoundRect(r, frameCorner, frameCorner, strokePaint);
      p.setColor(-3169469);
      p.setAlpha(alphaInt);
      canvas.drawCircle(0f, 0f, lip, p);
      canvas.restore();
      return;
    }
    // face: divider line, pips and centre pin
    p.setColor(1426063360);
    p.setAlpha(Math.round(85f * alpha));
    float lineBottom = 0.78f * half;
    float lineRight = 0.025f * size;
    float lineTop = top * 0.78f;
    // The divider is a dark strip just left of centre and a light strip just right of it.
    canvas.drawRect(left * 0.025f, lineTop, lineRight, lineBottom, p);
    p.setColor(-1711276033);
    p.setAlpha(Math.round(153f * alpha));
    canvas.drawRect(lineRight, lineTop, edge, lineBottom, p);
    // Each half is centred size/2 from the middle: left pips at -size/2, right pips at +size/2.
    drawPips(left / 2f, size, alpha, leftPips, canvas);
    drawPips(half, size, alpha, rightPips, canvas);
    float pinR = 0.1f * size;
    p.setColor(ColorUtil.blend(-3169469, 0.35f, -16777216));
    p.setAlpha(alphaInt);
    canvas.drawCircle(0f, 0.15f * pinR, pinR, p);
    p.setColor(-3169469);
    p.setAlpha(alphaInt);
    canvas.drawCircle(0f, 0f, 0.85f * pinR, p);
    p.setColor(-855640363);
    p.setAlpha(Math.round(204f * alpha));
    float glint = -pinR * 0.3f;
    canvas.drawCircle(glint, glint, pinR * 0.3f, p);
    canvas.restore();
  }

  /**
   * A pip is three circles: a shadow offset 0.25r down, the body, and a small highlight up and
   * left.
   */
  public final void drawPip(Canvas canvas, float x, float y, float radius, float alpha) {
    Paint p = fillPaint;
    p.setColor(-1996488705);
    p.setAlpha(Math.round(136f * alpha));
    float drop = 0.25f * radius;
    canvas.drawCircle(x, y + drop, radius, p);
    p.setColor(-13753834);
    p.setAlpha(Math.round(255f * alpha));
    canvas.drawCircle(x, y, radius, p);
    p.setColor(1724490074);
    p.setAlpha(Math.round(alpha * 102f));
    canvas.drawCircle(x - drop, y - drop, radius * 0.4f, p);
  }

  // Draws the pip pattern for one half of a tile centred at (cx, 0).
  public final void drawPips(float cx, float size, float alpha, int count, Canvas canvas) {
    if (count > 0) {
      float step = size * 0.24f;
      float radius = size * 0.075f;
      if (count % 2 == 1) {
        drawPip(canvas, cx, 0f, radius, alpha);
      }
      if (count >= 2) {
        drawPip(canvas, cx - step, -step, radius, alpha);
        drawPip(canvas, cx + step, step, radius, alpha);
      }
      if (count >= 4) {
        drawPip(canvas, cx + step, -step, radius, alpha);
        drawPip(canvas, cx - step, step, radius, alpha);
      }
      if (count == 6) {
        drawPip(canvas, cx - step, 0f, radius, alpha);
        drawPip(canvas, cx + step, 0f, radius, alpha);
      }
    }
  }
}
