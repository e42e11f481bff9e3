package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.system.launcher.ios14.R;

/**
 * Draws the frame around a table game (carrom): backdrop, title, chips, status line and the two
 * seat cards. headerRect is the top strip of the last seat card drawn, where the caller adds the
 * team's coin and count.
 */
public final class PoolPainter {
    public static final int[] CHIP_COLORS = {-12692866, -13408734, -13615201, -11457112};
    public static final int[] AVATAR_COLORS = {-1499549, -54125, -6543440, -10011977, -12627531, -14575885,
            -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317, -16121, -26624, -43230};

    public final BaseGameView view;
    public final RectF headerRect = new RectF();
    public final RectF rect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PoolPainter(BaseGameView view) {
        this.view = view;
    }

    public final void prepare(Canvas canvas, int w, int h) {
        view.effectSettings.drawBackground(canvas, w, h, 0xFF3A2A1E, 0xFF140D08);
        view.effectSettings.drawVignette(canvas, w, h, 1073741824);
    }

    /** The title bar: 36 dp high, 8 dp below the top, between left and right. */
    public final void layoutHeader(RectF title, float left, float right) {
        title.set(left, view.dp(8f), right, view.dp(44f));
    }

    public final void drawTitle(Canvas canvas, RectF title, String text) {
        UiParcelUtils.drawFittedText(title.centerX(), title.centerY(), title.width(), view.dp(20f), -1, view, canvas, text);
    }

    /** A chip: style picks its colour, selected ones use the accent colour. */
    public final void drawCard(Canvas canvas, RectF r, String label, int style, boolean selected) {
        int color = selected ? view.getColorCompat(R.color.tg_accent) : CHIP_COLORS[style & 3];
        view.effectSettings.drawButton(r.height() / 2f, color, canvas, r, true);
        float lift = Math.min(r.height() * 0.07f, view.dp(3.5f)) / 2f;
        UiParcelUtils.drawFittedText(r.centerX(), r.centerY() - lift, r.width() - view.dp(14f), view.dp(13f), -1, view, canvas, label);
    }

    public final void drawStatus(Canvas canvas, String text, float cx, float y, float maxWidth) {
        if (text == null || text.isEmpty()) return;
        UiParcelUtils.drawFittedText(cx, y, maxWidth, view.dp(15f), -1, view, canvas, text);
    }

    /** The profile name once one is saved, else the plain "you". */
    public final String youLabel() {
        if (BackgroundExecutors.getPrefs(view.getContext()).getBoolean("named", false)) {
            LeaderboardResult p = BackgroundExecutors.getProfile(view.getContext());
            if (p != null && p.name != null && !p.name.trim().isEmpty()) return p.name.trim();
        }
        return view.getLocalizedString(new Object[0], R.string.lan_you);
    }

    /** No picture is kept for the local player; the card shows its lettered disc. */
    public final Bitmap youAvatar() {
        return null;
    }

    /**
     * A seat card: header strip (headerRect) over a row with the avatar (picture, or a disc in
     * AVATAR_COLORS[accent] with the name's initial; kind 1 phone, 2 online) and the name. The
     * active card gets a ring in ringColor.
     */
    public final void drawSeatCard(Canvas canvas, RectF card, String name, Bitmap avatar, int avatarKind, int accent,
                                   boolean active, int ringColor) {
        float radius = view.dp(14f);
        view.effectSettings.drawRoundRectShadow(canvas, card, radius, view.dp(4f));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(view.getColorCompat(R.color.tg_sheet_group));
        canvas.drawRoundRect(card, radius, radius, paint);
        headerRect.set(card.left, card.top, card.right, card.top + card.height() * 0.42f);
        paint.setColor(436207616);
        canvas.drawRect(headerRect.left + radius / 2f, headerRect.bottom - view.dp(1f), headerRect.right - radius / 2f,
                headerRect.bottom, paint);
        float ar = (card.bottom - headerRect.bottom) * 0.36f;
        float ax = card.left + view.dp(10f) + ar, ay = (headerRect.bottom + card.bottom) / 2f;
        if (avatar != null) {
            rect.set(ax - ar, ay - ar, ax + ar, ay + ar);
            paint.setAlpha(255);
            canvas.drawBitmap(avatar, null, rect, paint);
        } else {
            paint.setColor(AVATAR_COLORS[Math.abs(accent) % AVATAR_COLORS.length]);
            canvas.drawCircle(ax, ay, ar, paint);
            String mark = avatarKind == 1 ? "\u260e" : avatarKind == 2 ? "\u25cf" : name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
            view.drawLabel(canvas, mark, ax, ay, ar, -1);
        }
        view.textPaint.setTextAlign(Paint.Align.LEFT);
        float nx = ax + ar + view.dp(8f), nw = card.right - view.dp(8f) - nx;
        view.textPaint.setTextSize(view.dp(14f));
        float tw = view.textPaint.measureText(name);
        float size = tw > nw && nw > 0f ? Math.max(view.dp(9f), view.dp(14f) * nw / tw) : view.dp(14f);
        view.drawLabel(canvas, name, nx, ay, size, view.getColorCompat(R.color.tg_text_primary));
        view.textPaint.setTextAlign(Paint.Align.CENTER);
        if (active) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(view.dp(2.5f));
            paint.setColor(ringColor);
            canvas.drawRoundRect(card, radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /** Text in the header strip, left-aligned at x, shrunk to maxWidth. */
    public final void drawSeatLabel(Canvas canvas, String text, float x, float maxWidth) {
        Paint tp = view.textPaint;
        tp.setTextAlign(Paint.Align.LEFT);
        tp.setTextSize(view.dp(13f));
        float tw = tp.measureText(text);
        float size = tw > maxWidth && maxWidth > 0f ? Math.max(view.dp(8f), view.dp(13f) * maxWidth / tw) : view.dp(13f);
        view.drawLabel(canvas, text, x, headerRect.centerY(), size, view.getColorCompat(R.color.tg_text_secondary));
        tp.setTextAlign(Paint.Align.CENTER);
    }
}
