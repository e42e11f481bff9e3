/*
 * Holds up to four seats, a difficulty, a dice mode and an auto-roll flag loaded from one
 * preferences file, and draws a canvas menu that edits the seats and difficulty. drawMenu lays out
 * the seat, difficulty and start rows and stores their rectangles, which handleMenuTap then
 * hit-tests, so a menu must be drawn before its taps mean anything. A start tap with a playable
 * setup saves the seats and sets the configured flag, after which isConfigured lets a game skip
 * the menu.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * The seats of a local table game and its setup menu, kept in the game's preferences. A seat type
 * is 0 for an empty seat, 1 for a local human, 2 for the phone and 3 for an online player.
 */
public final class DiceGameSetup {
    /**
     * Default seat colours; drawMenu picks colors[i % colors.length], so a shorter array repeats.
     */
    public static final int[] seatColors = {0xFFE8343C, 0xFF2D7BEB, 0xFF20A746, 0xFFF6B40C};

    public final Context context;
    public final SharedPreferences prefs;
    public final int[] seatTypes = new int[4];
    public final int[] colors;
    public final int[] nameIds;
    public int[] difficultyLabels;
    public int difficulty;
    public int diceMode;
    public boolean autoRoll;
    public boolean localOnly = true;
    /**
     * Filled by drawMenu each frame and read by handleMenuTap; empty until the first draw.
     */
    public final RectF[] seatRects = {new RectF(), new RectF(), new RectF(), new RectF()};
    public final RectF difficultyRect = new RectF();
    public final RectF startRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiceGameSetup(Context context, String key) {
        this(context, key, "1200", seatColors, null);
    }

    /** defaults: the seat types used until the player sets them, e.g. "1020". */
    public DiceGameSetup(Context context, String key, String defaults, int[] colors, int[] nameIds) {
        this.context = context;
        this.prefs = context.getSharedPreferences(key, 0);
        this.colors = colors;
        this.nameIds = nameIds;
        String saved = prefs.getString("seats", defaults);
        for (int i = 0; i < 4; i++) {
            // Each character is a seat type, clamped to 0..2, so a saved 3 never loads back;
            // missing characters give empty seats, e.g. "12" gives 1, 2, 0, 0.
            seatTypes[i] = i < saved.length() ? Math.max(0, Math.min(2, saved.charAt(i) - '0')) : 0;
        }
        difficulty = prefs.getInt("difficulty", 1);
        diceMode = prefs.getInt("dice", 1);
        autoRoll = prefs.getBoolean("auto_roll", false);
    }

    public static String diceLabel(View view, int count) {
        return view.getContext().getString(count == 2 ? R.string.g_dice_two : R.string.g_dice_one);
    }

    public final int countSeats(int type) {
        int n = 0;
        for (int t : seatTypes) if (t == type) n++;
        return n;
    }

    /** Whether the seats were set up and confirmed once, so a game can start without the menu. */
    public final boolean isConfigured() {
        // Playable means at most two of the four seats empty (at least two players) and at least
        // one local human.
        return prefs.getBoolean("configured", false) && countSeats(0) <= 2 && countSeats(1) > 0;
    }

    public final String playerName(View view, int seat) {
        if (nameIds != null) return view.getContext().getString(nameIds[seat]);
        // Seats are shown 1-based, so seat 0 reads as number 1.
        if (seatTypes[seat] == 2) return view.getContext().getString(R.string.g3_seat_phone_n, seat + 1);
        return view.getContext().getString(R.string.g3_seat_player_n, seat + 1);
    }

    public final void save() {
        StringBuilder s = new StringBuilder();
        // Online seats are written as empty, so they come back empty on the next load.
        for (int t : seatTypes) s.append(t == 3 ? 0 : t);
        // Only seats, difficulty and the configured flag are written; diceMode and autoRoll keep
        // whatever else stored them.
        prefs.edit().putString("seats", s.toString()).putInt("difficulty", difficulty)
                .putBoolean("configured", true).apply();
    }

    public final float dp(View view, float v) {
        return v * view.getResources().getDisplayMetrics().density;
    }

    /** The setup menu: a row per seat (tap to cycle empty / player / phone), difficulty, start. */
    public final void drawMenu(View view, Canvas canvas) {
        // The panel is 24dp narrower than the view but no wider than 360dp.
        float w = Math.min(view.getWidth() - dp(view, 24), dp(view, 360));
        float rowH = dp(view, 48);
        float gap = dp(view, 8);
        int rows = 4 + (difficultyLabels != null ? 1 : 0) + 1;
        // With a difficulty row there are six rows: 6 × (48 + 8) + 8 = 344dp tall.
        float h = rows * (rowH + gap) + gap;
        float left = (view.getWidth() - w) / 2F;
        // Centred vertically, but never closer than 12dp to the top when the view is short.
        float top = Math.max(dp(view, 12), (view.getHeight() - h) / 2F);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(view, 16));
        paint.setColor(0xEE1C1C1E);
        canvas.drawRoundRect(left, top, left + w, top + h, dp(view, 16), dp(view, 16), paint);
        float y = top + gap;
        for (int i = 0; i < 4; i++) {
            seatRects[i].set(left + gap, y, left + w - gap, y + rowH);
            int type = seatTypes[i];
            paint.setColor(type == 0 ? 0xFF3A3A3C : colors[i % colors.length]);
            canvas.drawRoundRect(seatRects[i], dp(view, 12), dp(view, 12), paint);
            String label = type == 0 ? view.getContext().getString(R.string.g3_seat_off)
                    : playerName(view, i) + " · " + view.getContext().getString(type == 2 ? R.string.g3_seat_phone : R.string.g3_seat_human);
            paint.setColor(0xFFFFFFFF);
            // ascent is negative, so subtracting half of ascent + descent puts the text's middle
            // on the row's centre.
            canvas.drawText(label, seatRects[i].centerX(), seatRects[i].centerY() - (paint.ascent() + paint.descent()) / 2F, paint);
            y += rowH + gap;
        }
        if (difficultyLabels != null) {
            difficultyRect.set(left + gap, y, left + w - gap, y + rowH);
            paint.setColor(0xFF48484A);
            canvas.drawRoundRect(difficultyRect, dp(view, 12), dp(view, 12), paint);
            paint.setColor(0xFFFFFFFF);
            // difficulty is 1-based; it is clamped to the label count, e.g. with three labels a
            // difficulty of 5 shows the third label.
            String label = view.getContext().getString(difficultyLabels[Math.max(0, Math.min(difficultyLabels.length, difficulty) - 1)]);
            canvas.drawText(label, difficultyRect.centerX(), difficultyRect.centerY() - (paint.ascent() + paint.descent()) / 2F, paint);
            y += rowH + gap;
        } else {
            // An empty rectangle makes difficulty taps miss when there is no difficulty row.
            difficultyRect.setEmpty();
        }
        startRect.set(left + gap, y, left + w - gap, y + rowH);
        boolean ready = countSeats(1) > 0 && countSeats(0) <= 2;
        paint.setColor(ready ? 0xFF0A84FF : 0xFF3A3A3C);
        canvas.drawRoundRect(startRect, dp(view, 12), dp(view, 12), paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(view.getContext().getString(R.string.g3_seat_start), startRect.centerX(),
                startRect.centerY() - (paint.ascent() + paint.descent()) / 2F, paint);
    }

    /** A tap on the setup menu; true when the start button was tapped with a playable setup. */
    public final boolean handleMenuTap(View view, float x, float y) {
        for (int i = 0; i < 4; i++) {
            if (seatRects[i].contains(x, y)) {
                // Cycles empty, player, phone, empty; an online seat (3) becomes a player, since
                // (3 + 1) % 3 is 1.
                seatTypes[i] = (seatTypes[i] + 1) % 3;
                view.invalidate();
                return false;
            }
        }
        if (difficultyLabels != null && difficultyRect.contains(x, y)) {
            // Wraps after the last label, e.g. with three labels 1, 2, 3, 1.
            difficulty = difficulty % difficultyLabels.length + 1;
            view.invalidate();
            return false;
        }
        // The same playable test as isConfigured, so a tap with too few players or no human does
        // nothing.
        if (startRect.contains(x, y) && countSeats(1) > 0 && countSeats(0) <= 2) {
            save();
            return true;
        }
        return false;
    }
}
