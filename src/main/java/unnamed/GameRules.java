package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * Who plays a board game: how many players (one of the offered counts), which seats the phone
 * plays, and how hard it plays; kept in the game's preferences. The setup sheet is drawn over the
 * board; setupRequired (also read as canRestart) is true until it has been confirmed once.
 */
public final class GameRules {
    public final SharedPreferences prefs;
    public final int[] counts;
    public int playerCount;
    /** Bit i set: seat i is played by a person. */
    public int humanSeats;
    public int difficulty;
    public boolean setupRequired;
    public boolean canRestart;
    public final RectF[] countRects;
    public final RectF[] seatRects = {new RectF(), new RectF(), new RectF(), new RectF(), new RectF(), new RectF()};
    public final RectF difficultyRect = new RectF();
    public final RectF startRect = new RectF();
    public final RectF closeRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameRules(Context context, String prefsName, int[] counts) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.counts = counts;
        this.countRects = new RectF[counts.length];
        for (int i = 0; i < counts.length; i++) {
            countRects[i] = new RectF();
        }
        int stored = prefs.getInt("players", counts[0]);
        playerCount = counts[0];
        for (int count : counts) {
            if (count == stored) {
                playerCount = stored;
            }
        }
        humanSeats = prefs.getInt("humans", 1);
        difficulty = prefs.getInt("difficulty", 0);
        setupRequired = canRestart = !prefs.contains("players");
    }

    public boolean isAiPlayer(int seat) {
        return (humanSeats & (1 << seat)) == 0;
    }

    public boolean isComputer(int seat) {
        return isAiPlayer(seat);
    }

    /** How many of the playing seats a person plays. */
    public int activeCount() {
        return Integer.bitCount(humanSeats & ((1 << playerCount) - 1));
    }

    public int humanCount() {
        return activeCount();
    }

    public String playerName(View view, int seat) {
        return (isAiPlayer(seat) ? view.getContext().getString(R.string.game_vs_phone) : view.getContext().getString(R.string.game_two_players))
                + " " + (seat + 1);
    }

    private static float dp(View view, float v) {
        return v * view.getResources().getDisplayMetrics().density;
    }

    /** Draws the setup sheet: the player counts, a row per seat (person or phone), the level, start and close. */
    public void drawOverlay(Canvas canvas, View view, Object frameSink) {
        float w = Math.min(view.getWidth() - dp(view, 24), dp(view, 360));
        float rowH = dp(view, 44);
        float gap = dp(view, 8);
        int rows = 1 + playerCount + 2;
        float h = rows * (rowH + gap) + gap;
        float left = (view.getWidth() - w) / 2f;
        float top = Math.max(dp(view, 12), (view.getHeight() - h) / 2f);
        canvas.drawColor(0x99000000);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(view, 15));
        paint.setColor(0xEE1C1C1E);
        canvas.drawRoundRect(left, top, left + w, top + h, dp(view, 16), dp(view, 16), paint);
        float y = top + gap;
        float cw = (w - gap * (counts.length + 1)) / counts.length;
        for (int i = 0; i < counts.length; i++) {
            countRects[i].set(left + gap + i * (cw + gap), y, left + gap + i * (cw + gap) + cw, y + rowH);
            button(canvas, countRects[i], String.valueOf(counts[i]), counts[i] == playerCount ? 0xFF0A84FF : 0xFF3A3A3C, view);
        }
        y += rowH + gap;
        for (int i = 0; i < seatRects.length; i++) {
            if (i < playerCount) {
                seatRects[i].set(left + gap, y, left + w - gap, y + rowH);
                button(canvas, seatRects[i], playerName(view, i), isAiPlayer(i) ? 0xFF48484A : 0xFF30B158, view);
                y += rowH + gap;
            } else {
                seatRects[i].setEmpty();
            }
        }
        float half = (w - gap * 3) / 2f;
        difficultyRect.set(left + gap, y, left + gap + half, y + rowH);
        button(canvas, difficultyRect, view.getContext().getString(difficulty == 0 ? R.string.game_easy : R.string.game_hard), 0xFF48484A, view);
        closeRect.set(left + gap * 2 + half, y, left + w - gap, y + rowH);
        button(canvas, closeRect, "\u2715", 0xFF3A3A3C, view);
        y += rowH + gap;
        startRect.set(left + gap, y, left + w - gap, y + rowH);
        button(canvas, startRect, view.getContext().getString(R.string.game_tap_to_start), 0xFF0A84FF, view);
    }

    public void drawSetup(Canvas canvas, View view, Object frameSink) {
        drawOverlay(canvas, view, frameSink);
    }

    private void button(Canvas canvas, RectF rect, String label, int color, View view) {
        paint.setColor(color);
        canvas.drawRoundRect(rect, dp(view, 12), dp(view, 12), paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(label, rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2f, paint);
    }

    /**
     * A tap on the setup sheet: 1 start (the setup is saved), 2 close, 0 a setting changed or the
     * tap hit nothing.
     */
    public int hitTest(View view, float x, float y) {
        for (int i = 0; i < counts.length; i++) {
            if (countRects[i].contains(x, y)) {
                playerCount = counts[i];
                view.invalidate();
                return 0;
            }
        }
        for (int i = 0; i < playerCount && i < seatRects.length; i++) {
            if (seatRects[i].contains(x, y)) {
                int toggled = humanSeats ^ (1 << i);
                // At least one seat stays with a person.
                if ((toggled & ((1 << playerCount) - 1)) != 0) {
                    humanSeats = toggled;
                }
                view.invalidate();
                return 0;
            }
        }
        if (difficultyRect.contains(x, y)) {
            difficulty = 1 - difficulty;
            view.invalidate();
            return 0;
        }
        if (startRect.contains(x, y)) {
            prefs.edit().putInt("players", playerCount).putInt("humans", humanSeats).putInt("difficulty", difficulty).apply();
            setupRequired = canRestart = false;
            return 1;
        }
        if (closeRect.contains(x, y)) {
            return 2;
        }
        return 0;
    }

    public int handleTap(View view, float x, float y) {
        return hitTest(view, x, y);
    }
}
