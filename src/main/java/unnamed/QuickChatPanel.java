/*
 * Holds the open and enabled state of a quick-chat panel that offers 32 emoji and 32 phrase
 * choices. getQuickChatText maps a kind code and an index to display text. cacheRect records the
 * bounds of rows 1 to 4 during drawing. getRemainingCooldown combines a fixed cooldown with a cap
 * of 20 presses per 60-second window kept in pressTimes. reset clears the selection, press history
 * and cached rects and closes the panel, and setEnabled(false) also closes it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.system.launcher.ios14.R;

import java.util.ArrayDeque;

public final class QuickChatPanel {

  /**
   * Length in milliseconds of the sliding press window.
   */
  static final int MAX = 60_000;
  /**
   * Fixed delay in milliseconds, counted from cooldownStart.
   */
  static final int COOLDOWN = 1_500;
  static final String TAG = "quick_chat";

  // ordered 32 emojis. index 0..31
  public static final String[] EMOJIS = {
      "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22",
      "\uD83D\uDE21", "\uD83D\uDE0E", "\uD83E\uDD14", "\uD83D\uDE34",
      "\uD83D\uDC4F", "\uD83D\uDC4D", "\uD83D\uDE4F", "\uD83D\uDD25",
      "\uD83C\uDF89", "\u2764\uFE0F", "\uD83D\uDCAA", "\uD83C\uDF40",
      "\uD83E\uDD23", "\uD83D\uDE05", "\uD83D\uDE07", "\uD83D\uDE09",
      "\uD83D\uDE0D", "\uD83E\uDD17", "\uD83D\uDE1C", "\uD83D\uDE31",
      "\uD83D\uDE44", "\uD83D\uDE2D", "\uD83D\uDE2C", "\uD83E\uDD1E",
      "\uD83D\uDC4B", "\uD83E\uDD1D", "\uD83C\uDFC6", "\uD83D\uDCAF",
  };

  // ordered 32 phrases. index 0..31
  public static final int[] PHRASE_IDS = {
      R.string.qc_p_hello, R.string.qc_p_good_luck, R.string.qc_p_good_game, R.string.qc_p_well_played,
      R.string.qc_p_nice_move, R.string.qc_p_thanks, R.string.qc_p_oops, R.string.qc_p_wow,
      R.string.qc_p_your_turn, R.string.qc_p_hurry, R.string.qc_p_think, R.string.qc_p_sorry,
      R.string.qc_p_so_close, R.string.qc_p_lucky, R.string.qc_p_rematch, R.string.qc_p_bye,
      R.string.qc_p_hi_all, R.string.qc_p_ready, R.string.qc_p_lets_go, R.string.qc_p_great_shot,
      R.string.qc_p_good_one, R.string.qc_p_youre_good, R.string.qc_p_my_turn, R.string.qc_p_one_more,
      R.string.qc_p_moment, R.string.qc_p_back, R.string.qc_p_close_game, R.string.qc_p_unlucky,
      R.string.qc_p_fun, R.string.qc_p_have_fun, R.string.qc_p_congrats, R.string.qc_p_see_you
  };


  public final OnlineSession emojiHost;
  public final SharedPreferences prefs;
  public boolean open;
  public final ArrayDeque<Long> pressTimes = new ArrayDeque<>();
  public long cooldownStart;

  public int selectedIndex = -1;
  public long lastTouch;
  public final float[][] rectCache = new float[5][]; // 1..4


  public QuickChatPanel(OnlineSession host, Context ctx) {
    emojiHost = host;
    prefs = ctx.getApplicationContext().getSharedPreferences(TAG, 0);
  }

  /**
   * Kind "e" indexes EMOJIS and kind "p" resolves a string resource from PHRASE_IDS; an
   * out-of-range index or any other kind yields null.
   */
  public static String getQuickChatText(Context c, String kind, int index) {
    if ("e".equals(kind)) return index >= 0 && index < EMOJIS.length ? EMOJIS[index] : null;
    if ("p".equals(kind)) return index >= 0 && index < PHRASE_IDS.length ? c.getString(PHRASE_IDS[index]) : null;
    return null;
  }

  public final void cacheRect(Canvas canvas, BaseGameView v, int row, float x0, float y0, float x1, float y1, boolean unlocked) {
    // Ignores rows outside 1..4, and any canvas whose size differs from the view's.
    if (row < 1 || row >= rectCache.length || canvas.getWidth() != v.getWidth() || canvas.getHeight() != v.getHeight()) return;
    float[] r = rectCache[row];
    // Element 4 holds the unlocked flag. A stored unlocked rect is replaced only by another
    // unlocked one, while a stored locked rect is overwritten by any call.
    if (r == null) rectCache[row] = new float[]{x0, y0, x1, y1, unlocked ? 1f : 0f};
    else if (unlocked || r[4] == 0f) { r[0] = x0; r[1] = y0; r[2] = x1; r[3] = y1; r[4] = unlocked ? 1f : 0f; }
  }

  public final void reset() {
    selectedIndex = -1;
    pressTimes.clear();
    lastTouch = 0;
    for (int i = 0; i < rectCache.length; i++) rectCache[i] = null;
    setOpen(false);
  }

  /** Chat is offered only while a match round is live; turning it off closes the panel. */
  public boolean enabled;

  public final void setEnabled(boolean on) {
    if (enabled == on) return;
    enabled = on;
    if (!on) setOpen(false);
  }

  public final void setOpen(boolean next) {
    if (next == open) return;
    open = next;
  }

  public final long getRemainingCooldown() {
    // Old presses are pruned first, so the deque keeps only presses newer than MAX.
    long now = SystemClock.elapsedRealtime();
    while (!pressTimes.isEmpty() && now - pressTimes.peekFirst() >= MAX) pressTimes.pollFirst();
    // A zero cooldownStart means no fixed cooldown; otherwise, for example, start 5000 and now
    // 5600 leave 900 ms.
    long result = cooldownStart == 0 ? 0 : cooldownStart + COOLDOWN - now;
    // With 20 or more recent presses, waits until the oldest press leaves the window: a press at
    // 10000 seen at 30000 gives 10000 + 60000 - 30000 = 40000 ms.
    if (pressTimes.size() >= 20) result = Math.max(result, pressTimes.peekFirst() + MAX - now);
    return Math.max(0, result);
  }
}
