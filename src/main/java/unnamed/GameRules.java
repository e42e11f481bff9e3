package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.system.launcher.ios14.R;

/**
 * The seats of a local multi-player game and the setup panel that picks them: how many players
 * (one of the counts the game allows), whether the other seats are played by the phone (seat 0
 * is always a person), and the phone's level. Kept in the game's preferences; until the panel
 * has been confirmed once, setupRequired stays set and the panel shows first.
 */
public final class GameRules {
    private static final int[] SEAT_NAMES = {R.string.g_board3_red, R.string.g_board3_blue, R.string.g_board3_green,
            R.string.g_board3_yellow, R.string.g_board3_orange, R.string.g_board3_purple};

    public final SharedPreferences prefs;
    public final int[] counts;
    public int playerCount;
    /** True: only seat 0 is a person and the phone plays the others. */
    public boolean vsPhone;
    /** The phone's level: 0 easy, 1 medium, 2 hard. */
    public int difficulty;
    public boolean setupRequired;
    /** Same flag under the name the star game reads. */
    public boolean canRestart;

    private final RectF panel = new RectF();
    private final RectF[] countRects;
    private final RectF modeRect = new RectF();
    private final RectF[] levelRects = {new RectF(), new RectF(), new RectF()};
    private final RectF startRect = new RectF();

    public GameRules(Context context, String prefsName, int[] counts) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.counts = counts;
        this.countRects = new RectF[counts.length];
        for (int i = 0; i < counts.length; i++) countRects[i] = new RectF();
        int stored = prefs.getInt("players", counts[0]);
        playerCount = counts[0];
        for (int c : counts) if (c == stored) playerCount = c;
        vsPhone = prefs.getBoolean("vs_phone", true);
        difficulty = Math.max(0, Math.min(2, prefs.getInt("difficulty", 1)));
        setupRequired = !prefs.getBoolean("configured", false);
        canRestart = setupRequired;
    }

    public final boolean isComputer(int seat) {
        return vsPhone && seat > 0 && seat < playerCount;
    }

    public final boolean isAiPlayer(int seat) {
        return isComputer(seat);
    }

    /** The seats played by people. */
    public final int humanCount() {
        return vsPhone ? Math.min(1, playerCount) : playerCount;
    }

    public final int activeCount() {
        return humanCount();
    }

    /** A seat's colour name, or "you" for the only person. */
    public final String playerName(BaseGameView view, int seat) {
        if (seat == 0 && humanCount() == 1) return view.getLocalizedString(new Object[0], R.string.lan_you);
        return view.getLocalizedString(new Object[0], SEAT_NAMES[seat % SEAT_NAMES.length]);
    }

    /** Lays the panel out in the view and draws it: player counts, the phone toggle, levels, start. */
    public final void drawSetup(Canvas canvas, BaseGameView view, Object frameCallback) {
        layout(view);
        Paint fill = view.fillPaint;
        fill.setShader(null);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(0x99000000);
        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), fill);
        view.effectSettings.drawButton(view.dp(20), view.getColorCompat(R.color.tg_sheet_group), canvas, panel, true);
        float titleSize = view.dp(16);
        view.drawLabel(canvas, view.getLocalizedString(new Object[0], R.string.g_board3_players), panel.centerX(),
                panel.top + view.dp(26), titleSize, view.getColorCompat(R.color.tg_text_primary));
        for (int i = 0; i < counts.length; i++) {
            chip(canvas, view, countRects[i], String.valueOf(counts[i]), counts[i] == playerCount);
        }
        chip(canvas, view, modeRect, view.getLocalizedString(new Object[0],
                vsPhone ? R.string.g_rules_vs_phone : R.string.g_rules_friends), vsPhone);
        int[] levels = {R.string.game_easy, R.string.game_medium, R.string.game_hard};
        for (int i = 0; i < 3; i++) {
            chip(canvas, view, levelRects[i], view.getLocalizedString(new Object[0], levels[i]), vsPhone && i == difficulty);
        }
        view.effectSettings.drawButton(startRect.height() / 2f, 0xFF3CB25A, canvas, startRect, true);
        view.drawLabel(canvas, view.getLocalizedString(new Object[0], R.string.g_rules_start), startRect.centerX(),
                startRect.centerY(), view.dp(15), 0xFFFFFFFF);
    }

    public final void drawOverlay(Canvas canvas, BaseGameView view, Object frameCallback) {
        drawSetup(canvas, view, frameCallback);
    }

    /**
     * A tap while the panel shows: 1 the start button (the choice is saved), 2 outside the panel
     * (leave it, allowed once setup is done), 0 an option changed or nothing hit.
     */
    public final int handleTap(BaseGameView view, float x, float y) {
        layout(view);
        if (startRect.contains(x, y)) {
            prefs.edit().putInt("players", playerCount).putBoolean("vs_phone", vsPhone)
                    .putInt("difficulty", difficulty).putBoolean("configured", true).apply();
            setupRequired = false;
            canRestart = false;
            view.notifyState(FeedbackType.TAP);
            return 1;
        }
        if (!panel.contains(x, y)) return 2;
        for (int i = 0; i < counts.length; i++) {
            if (countRects[i].contains(x, y)) playerCount = counts[i];
        }
        if (modeRect.contains(x, y)) vsPhone = !vsPhone;
        for (int i = 0; i < 3; i++) {
            if (levelRects[i].contains(x, y)) difficulty = i;
        }
        view.notifyState(FeedbackType.TAP);
        view.invalidate();
        return 0;
    }

    public final int hitTest(BaseGameView view, float x, float y) {
        return handleTap(view, x, y);
    }

    private void chip(Canvas canvas, BaseGameView view, RectF r, String text, boolean selected) {
        view.effectSettings.drawButton(r.height() / 2f, selected ? 0xFF2D7BEB : view.getColorCompat(R.color.tg_sheet_cell),
                canvas, r, true);
        view.drawLabel(canvas, text, r.centerX(), r.centerY(), view.dp(13), selected ? 0xFFFFFFFF
                : view.getColorCompat(R.color.tg_text_primary));
    }

    private void layout(BaseGameView view) {
        float w = Math.min(view.getWidth() - view.dp(32), view.dp(340));
        float h = view.dp(250);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        panel.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        float pad = view.dp(16), gap = view.dp(8), rowH = view.dp(38);
        float inner = w - pad * 2;
        float top = panel.top + view.dp(48);
        float cw = (inner - gap * (counts.length - 1)) / counts.length;
        for (int i = 0; i < counts.length; i++) {
            float left = panel.left + pad + i * (cw + gap);
            countRects[i].set(left, top, left + cw, top + rowH);
        }
        top += rowH + gap;
        modeRect.set(panel.left + pad, top, panel.right - pad, top + rowH);
        top += rowH + gap;
        float lw = (inner - gap * 2) / 3f;
        for (int i = 0; i < 3; i++) {
            float left = panel.left + pad + i * (lw + gap);
            levelRects[i].set(left, top, left + lw, top + rowH);
        }
        startRect.set(cx - view.dp(80), panel.bottom - view.dp(52), cx + view.dp(80), panel.bottom - view.dp(12));
    }
}
