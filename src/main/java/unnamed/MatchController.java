/*
 * Coordinates one board game match that runs either over a local network connection
 * (LanConnectionManager in session) or through an online session (OnlineSession in state), and
 * draws the player panels shown on the board. Nearly every query and action first checks
 * state.isActive(): while the online session runs, its values win, and otherwise the LAN fields
 * here are used. LAN play is driven by short text lines sent through the session: "N" starts a
 * round, "S" sends a snapshot, "M" sends a move, "R" resigns and "B" says goodbye. A LAN match
 * needs createSession before beginMatch, and sendMessage, sendSnapshot, rematch and resign only
 * act once isLocalTurnActive holds. reset and cancel tear the LAN side down, while the online side
 * is left to OnlineSession.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;

/**
 * Holds the LAN round state in public fields and hands online work to the OnlineSession built in
 * the constructor, so the same calls serve both modes.
 */
public final class MatchController {
    public final BaseGameView board;
    public final GameListener transport;
    public final OnlineSession state;
    /**
     * Current LAN round number; 0 means no round has started, which makes isLocalTurnActive false.
     * It is put at the front of every "S", "M" and "R" line, and rematch moves it up by one.
     */
    public int moveNumber;
    /**
     * LAN connection set by createSession and set back to null by reset; the code only sends on it
     * after checking it is non-null or after isLocalTurnActive has passed.
     */
    public LanConnectionManager session;
    public OnlineMatchDialog menu;
    /**
     * Local seat in LAN play, 1 or 2. beginMatch derives it from round parity and hostFirst; seat
     * 1 gets the "you first" toast, and the other seat is 3 - currentPlayer.
     */
    public int currentPlayer = 1;
    /**
     * Together with round parity, decides which seat the local player takes in beginMatch.
     */
    public boolean hostFirst;
    /**
     * LAN opponent name; an empty value makes showGameOver fall back to the generic lost text.
     */
    public String opponentName = "";
    /**
     * Set while a LAN peer is connected; isLocalTurnActive needs it, and cancel only sends "B"
     * when it is set. reset and createSession clear it.
     */
    public boolean active;
    /**
     * Number of "M" lines sent in the current round; beginMatch sets it back to 0 and each LAN
     * sendMessage raises it after sending.
     */
    public int sentCount;
    public int pending;
    /**
     * Cleared whenever a round starts, a session is created or reset runs, so it never outlives a
     * round.
     */
    public String pendingText;
    public final ArrayList<String[]> history = new ArrayList<>();
    /**
     * LAN win tallies, raised only by getScoreText and zeroed only by createSession, so they last
     * across rounds and across reset.
     */
    public int myWins;
    public int theirWins;
    public boolean paused;

    /**
     * state is built last and receives this controller, so board and transport are already set by
     * the time OnlineSession sees it.
     */
    public MatchController(BaseGameView board, GameListener transport) {
        this.board = board;
        this.transport = transport;
        this.state = new OnlineSession(this, board, transport);
    }

    /**
     * Draws the two-seat panel: a rounded card centred on cx, the local player ("you") on the
     * start side and the opponent on the other, with a pill under the card saying whose turn it
     * is. selected is 1 for the local turn, 2 for the opponent's turn and 0 for neither. Each half
     * gets an optional highlight, a coloured rim, an avatar or coin, an online presence dot and
     * the name.
     */
    public static void drawPlayerBubbles(Canvas canvas, BaseGameView board, MatchController controller, float cx, float anchorY, float width, float scale, int localColorArg, int opponentColorArg, int selected) {
        float height = board.dp(50.0f);
        Paint text = board.textPaint;
        Paint fill = board.strokePaint;
        height *= scale;
        // The anchor can only move up, so the card and the pill hanging below it stay inside the
        // view; the 24dp offset covers that pill.
        float anchor = clampToView(board, anchorY, height, board.dp(24.0f) * scale, scale);
        anchorY = anchor;
        float half = width / 2.0f;
        float halfH = height / 2.0f;
        RectF rect = new RectF(cx - half, anchorY - halfH, cx + half, anchor + halfH);
        board.effectSettings.drawButton(board.dp(18.0f) * scale, board.getColorCompat(R.color.tg_sheet_group), canvas, rect, true);
        // Index 0 is always the local player and index 1 the opponent; colors, raw and widths use
        // the same order.
        String[] names = new String[] {board.getLocalizedString(new Object[0], R.string.lan_you), controller.getOpponentName()};
        OnlineSession state = controller.state;
        boolean online = state.isActive();
        // -1 means no clock, which turns off the time variant of the status text further down.
        int remaining = online ? state.remainingSeconds() : -1;
        // While the online session is active but not in play, neither half is highlighted and no
        // pill is drawn.
        if (online && !state.isPlaying()) {
            selected = 0;
        }
        int card = board.getColorCompat(R.color.tg_sheet_group);
        int[] raw = new int[] {localColorArg, opponentColorArg};
        // colors hold the shown rim and highlight colours, switched to the accent when a seat
        // colour is too close to the card; raw keeps the real seat colours for the coin and the
        // luminance tests.
        int[] colors = new int[] {pickContrastColor(localColorArg, card, board.getColorCompat(R.color.tg_accent)), pickContrastColor(opponentColorArg, card, board.getColorCompat(R.color.tg_accent))};
        // In right-to-left layouts the local player moves to the right half, because left is
        // computed as (w == 0) != rtl.
        boolean rtl = board.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int primary = board.getColorCompat(R.color.tg_text_primary);
        int dim = board.getColorCompat(R.color.tg_text_secondary);
        float pad = board.dp(6.0f) * scale;
        float dot = height * 0.30f;
        float textSize = board.dp(15.0f) * scale;
        text.setTextSize(textSize);
        float[] widths = new float[2];
        for (int i = 0; i < 2; i++) {
            // Room a half needs: the text width plus five pads plus the dot diameter. For example,
            // 100px of text with a 6px pad and a 15px dot radius needs 100 + 30 + 30 = 160px.
            widths[i] = text.measureText(names[i]) + (pad * 5.0f + dot * 2.0f);
        }
        // Give the longer name more room when the other one fits in its half.
        float nameShare = half;
        // Only when the opponent's name overflows its half and the local one fits does the local
        // share shrink toward what the local name needs. Example: width 400, widths 120 and 260
        // gives max(max(120, 140), 120) = 140, so the split is 140/260. The floor keeps it at 30%
        // or more.
        if (widths[1] > nameShare && widths[0] < nameShare) {
            float minName = Math.max(Math.max(widths[0], width - widths[1]), width * 0.30f);
            nameShare = minName;
        } else if (widths[0] > nameShare && widths[1] < nameShare) {
            // Mirror case: the local name overflows and the opponent's fits. Example: width 400,
            // widths 260 and 120 gives min(min(260, 280), 280) = 260, so the split is 260/140,
            // capped at 70%. When both fit, or both overflow, the halves stay equal.
            float maxName = Math.min(Math.min(widths[0], width - widths[1]), width * 0.70f);
            nameShare = maxName;
        }
        for (int w = 0; w < 2; w++) {
            boolean left = (w == 0) != rtl;
            // Half 0 is current when selected is 1 and half 1 when selected is 2; selected 0
            // matches neither.
            boolean current = selected == (w == 0 ? 1 : 2);
            float bw = w == 0 ? nameShare : width - nameShare;
            float bx = left ? rect.left : rect.right - bw;
            // The inner rectangle of the half is inset by pad on every side; the highlight, bubble
            // and text are all placed within it.
            RectF found = new RectF(bx + pad, rect.top + pad, (bx + bw) - pad, rect.bottom - pad);
            if (current) {
                fill.setColor(ColorUtil.withAlpha(0.20f, colors[w]));
                canvas.drawRoundRect(found, board.dp(13.0f) * scale, board.dp(13.0f) * scale, fill);
            }
            // The bubble sits pad + dot in from the outer edge of its half, so the text always
            // lies between the bubble and the centre line.
            float cxBubble = left ? found.left + pad + dot : found.right - pad - dot;
            float cyBubble = found.centerY();
            if (online) {
                // The opponent's seat is the other one of seats 1 and 2, found as 3 minus the
                // local seat.
                int seat = w == 0 ? controller.getLocalPlayer() : 3 - controller.getLocalPlayer();
                if (state.isActive()) {
                    // Passes the poller this seat's bubble span across the card's full height;
                    // drawAvatar passes true as the last argument where this passes false.
                    state.poller.cacheRect(canvas, board, seat, cxBubble - dot, rect.top, cxBubble + dot, rect.bottom, false);
                }
            }
            if (current) {
                fill.setColor(ColorUtil.withAlpha(0.35f, colors[w]));
                canvas.drawCircle(cxBubble, cyBubble, dot + board.dp(4.5f) * scale, fill);
            }
            fill.setColor(colors[w]);
            // The rim is drawn 2.2dp wider than the bubble, so the avatar or coin drawn next
            // leaves only a coloured ring of it showing.
            canvas.drawCircle(cxBubble, cyBubble, dot + board.dp(2.2f) * scale, fill);
            Bitmap avatarBitmap = null;
            // Only the online opponent can have an avatar; the local half always shows the coin.
            if (online && w == 1) {
                ItemRecord opponent = state.match == null ? null : state.match.opponent;
                avatarBitmap = state.opponentAvatar;
                if (opponent != null) {
                    if (opponent.key != null) {
                        // An opponent whose key is in the blocked set loses the avatar and falls
                        // through to the coin.
                        if (AvatarFilters.blocked.contains(opponent.key)) {
                            avatarBitmap = null;
                        }
                    }
                }
            }
            if (avatarBitmap != null) {
                RectF dst = new RectF(cxBubble - dot, cyBubble - dot, cxBubble + dot, cyBubble + dot);
                // The save, clip and restore steps cut the bitmap to the bubble circle, and
                // restore lifts the clip again so later draws on this canvas are not clipped.
                canvas.save();
                Path clip = new Path();
                clip.addCircle(cxBubble, cyBubble, dot, Path.Direction.CW);
                canvas.clipPath(clip);
                canvas.drawBitmap(avatarBitmap, null, dst, fill);
                canvas.restore();
            } else {
                double luminance = ColorMath.luminance(raw[w]);
                // The backdrop depends on the seat colour's luminance: below 0.30 and above 0.70
                // each get a fixed colour, and the band between uses the card colour, so the coin
                // drawn on top stays visible.
                fill.setColor(luminance < 0.30 ? -1184270 : (luminance > 0.70 ? -12961216 : card));
                canvas.drawCircle(cxBubble, cyBubble, dot, fill);
                board.effectSettings.drawCoin(cxBubble, cyBubble, dot * 0.62f, dot * 0.16f, raw[w], canvas);
            }
            if (online && w == 1) {
                // Presence dot: grey while the opponent is offline, green otherwise.
                float dx = left ? dot * 0.72f : -dot * 0.72f;
                float dy = dot * 0.72f;
                fill.setColor(board.getColorCompat(R.color.tg_sheet_group));
                // A card-coloured disc of 0.34 radius under a 0.24 radius inner dot leaves a ring
                // that separates the marker from the avatar.
                canvas.drawCircle(cxBubble + dx, cyBubble + dy, dot * 0.34f, fill);
                boolean descriptionToCheck = state.match != null && state.match.opponent != null && !state.match.opponent.hidden;
                // The inner colour depends only on whether an opponent record exists and is not
                // hidden; that same test switches the status to the offline text below.
                fill.setColor(descriptionToCheck ? -6645088 : -13318311);
                canvas.drawCircle(cxBubble + dx, cyBubble + dy, dot * 0.24f, fill);
            }
            // Text space is the half minus the bubble diameter and three pads, centred in the part
            // of the half away from the bubble.
            float textualWidth = found.width() - dot * 2.0f - pad * 3.0f;
            float textCenter = left ? cxBubble + dot + pad + textualWidth / 2.0f : cxBubble - dot - pad - textualWidth / 2.0f;
            // The name that is not current is dimmed only while some half is selected; with
            // selected 0 both names use the primary colour.
            UiParcelUtils.drawFittedText(textCenter, cyBubble, textualWidth, textSize, !current && selected != 0 ? dim : primary, board, canvas, names[w]);
        }
        // With no turn selected there is no status pill.
        if (selected == 0) {
            return;
        }
        boolean localTurn = selected == 1;
        String status = localTurn ? board.getLocalizedString(new Object[0], R.string.lan_your_turn) : board.getLocalizedString(new Object[0], R.string.lan_their_turn);
        // The offline text wins over the clock; otherwise a non-negative clock is shown as m:ss,
        // so remaining 75 becomes "1:15" and 9 becomes "0:09".
        if (online && !localTurn && state.match != null && state.match.opponent != null && !state.match.opponent.hidden) {
            status = board.getLocalizedString(new Object[0], R.string.online_their_turn_offline);
        } else if (remaining >= 0) {
            // Locale.ROOT keeps the clock digits and format the same on every device locale.
            String clock = String.format(Locale.ROOT, "%d:%02d", remaining / 60, remaining % 60);
            status = board.getLocalizedString(new Object[]{clock}, localTurn ? R.string.online_your_turn_time : R.string.online_their_turn_time);
        }
        int turnColor = colors[localTurn ? 0 : 1];
        float statusSize = board.dp(12.5f) * scale;
        text.setTextSize(statusSize);
        // Pill width is the status text plus 26dp of padding, capped at 80% of the card width;
        // drawFittedText then fits longer text into it.
        float pillW = Math.min(width * 0.80f, board.dp(26.0f) * scale + text.measureText(status));
        float pillH = board.dp(24.0f) * scale;
        // The pill centre sits 0.35 pill heights below the card, so its top edge lies 0.15 pill
        // heights inside the card and overlaps it.
        float pillY = rect.bottom + pillH * 0.35f;
        RectF pill = new RectF(cx - pillW / 2.0f, pillY - pillH / 2.0f, cx + pillW / 2.0f, pillY + pillH / 2.0f);
        fill.setColor(board.getColorCompat(R.color.tg_sheet_group));
        // A card-coloured outline 2dp larger on every side is drawn first, so the pill reads as
        // cut out from the card.
        canvas.drawRoundRect(new RectF(pill.left - board.dp(2.0f) * scale, pill.top - board.dp(2.0f) * scale, pill.right + board.dp(2.0f) * scale, pill.bottom + board.dp(2.0f) * scale), pillH, pillH, fill);
        fill.setColor(turnColor);
        canvas.drawRoundRect(pill, pillH / 2.0f, pillH / 2.0f, fill);
        // Pills with luminance above 0.55 get a fixed dark text colour, and all others get white
        // (-1).
        int onAccent = ColorMath.luminance(turnColor) > 0.55 ? -14935010 : -1;
        UiParcelUtils.drawFittedText(cx, pillY, pillW - board.dp(16.0f) * scale, statusSize, onAccent, board, canvas, status);
    }

    // Keeps the panel and the status pill below it inside the view.
    public static float clampToView(BaseGameView board, float anchor, float tallHeight, float offset, float scale) {
        // The space needed below the anchor is 4dp + 0.85 of the offset + half the card. Example
        // with dp = 1 and scale 1: a view 800 high, card 50 and offset 24 give 4 + 20.4 + 25 =
        // 49.4, so the anchor is held at 750.6 or higher up. A height of 0, before layout, returns
        // the anchor unchanged.
        float full = board.dp(4.0f) * scale + (offset * 0.85f + tallHeight / 2.0f);
        return board.getHeight() > 0 ? Math.min(anchor, (float) board.getHeight() - full) : anchor;
    }

    /**
     * Draws the multi-seat panel: rawPlayers holds seat numbers per slot, with 0 or less meaning
     * an empty slot, while colors and voided are parallel arrays indexed the same way and
     * turnIndex is an index into rawPlayers. Occupied slots split the width equally, the current
     * one is highlighted, voided seats are greyed and struck through, and a status pill is placed
     * under the current seat.
     */
    public static void drawTallyBars(Canvas canvas, BaseGameView board, MatchController controller, float cx, float anchorY, float maxWidth, float scale, int[] rawPlayers, int[] colors, boolean[] voided, int turnIndex) {
        boolean any = false;
        for (int player : rawPlayers) {
            if (player > 0) {
                any = true;
                break;
            }
        }
        // With no occupied slot nothing is drawn; this return also guarantees count is at least 1
        // for the division that sets cellW.
        if (!any) {
            return;
        }
        float height = board.dp(50.0f) * scale;
        Paint text = board.textPaint;
        Paint fill = board.strokePaint;
        float anchor = clampToView(board, anchorY, height, board.dp(22.0f) * scale, scale);
        float half = maxWidth / 2.0f;
        RectF rect = new RectF(cx - half, anchor - height / 2.0f, cx + half, anchor + height / 2.0f);
        board.effectSettings.drawButton(board.dp(18.0f) * scale, board.getColorCompat(R.color.tg_sheet_group), canvas, rect, true);
        OnlineSession state = controller.state;
        // Outside active play turn is -1, which turns off the highlight, the dimming of other
        // names and the status pill.
        int turn = state.isPlaying() ? turnIndex : -1;
        int card = board.getColorCompat(R.color.tg_sheet_group);
        int accent = board.getColorCompat(R.color.tg_accent);
        int primary = board.getColorCompat(R.color.tg_text_primary);
        int dim = board.getColorCompat(R.color.tg_text_secondary);
        boolean rtl = board.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int count = 0;
        for (int idx = 0; idx < rawPlayers.length; idx++) {
            if (rawPlayers[idx] > 0) {
                count++;
            }
        }
        float pad = board.dp(4.0f) * scale;
        // Equal cell width per occupied seat; for example maxWidth 300 with three seats gives 100
        // each.
        float cellW = maxWidth / count;
        // Stays the accent colour unless some cell matches turn, in which case that cell's colour
        // replaces it.
        int pillColor = accent;
        float circle = height * 0.24f;
        int j = 0;
        for (int idx = 0; idx < rawPlayers.length; idx++) {
            if (rawPlayers[idx] <= 0) {
                continue;
            }
            // j counts occupied slots only, so empty slots leave no gaps; in right-to-left layouts
            // the cells are placed in reverse order.
            float cellX = rect.left + cellW * (rtl ? (count - 1 - j) : j);
            j++;
            RectF slot = new RectF(cellX + pad, rect.top + pad, (cellX + cellW) - pad, rect.bottom - pad);
            boolean current = idx == turn;
            // Voided seats use a fixed grey instead of their contrast-adjusted seat colour.
            int devColor = voided[idx] ? -6645088 : pickContrastColor(colors[idx], card, accent);
            if (current) {
                fill.setColor(ColorUtil.withAlpha(0.2f, devColor));
                canvas.drawRoundRect(slot, board.dp(12.0f) * scale, board.dp(12.0f) * scale, fill);
                // The status pill follows the seat whose turn it is.
                cx = slot.centerX();
                pillColor = devColor;
            }
            // From here cellX holds the cell centre rather than its left edge.
            cellX = slot.centerX();
            // The bubble sits near the top of the slot, leaving the bottom for the name label.
            float cyBubble = slot.top + pad + circle + board.dp(1.0f) * scale;
            boolean registered = state.isActive();
            if (registered) {
                int seat = rawPlayers[idx];
                // Passes the poller this cell's bubble span across the card's full height, keyed
                // by the seat number rather than by the slot index.
                state.poller.cacheRect(canvas, board, seat, cellX - circle, rect.top, cellX + circle, rect.bottom, false);
            }
            if (current) {
                fill.setColor(ColorUtil.withAlpha(0.35f, devColor));
                canvas.drawCircle(cellX, cyBubble, circle + board.dp(4.0f) * scale, fill);
            }
            fill.setColor(devColor);
            canvas.drawCircle(cellX, cyBubble, circle + board.dp(2.0f) * scale, fill);

            // The local seat never gets an avatar; other seats ask the online session for theirs.
            Bitmap avatarBitmap = rawPlayers[idx] == controller.getLocalPlayer() ? null : state.getAvatar(rawPlayers[idx]);
            // Voided seats show the coin even when an avatar exists.
            if (avatarBitmap != null && !voided[idx]) {
                canvas.save();
                Path clip = new Path();
                clip.addCircle(cellX, cyBubble, circle, Path.Direction.CW);
                canvas.clipPath(clip);
                RectF dst = new RectF(cellX - circle, cyBubble - circle, cellX + circle, cyBubble + circle);
                canvas.drawBitmap(avatarBitmap, null, dst, fill);
                canvas.restore();
            } else {
                // Voided seats get a fixed coin colour, and the backdrop luminance rule is then
                // applied to that colour.
                int pc = voided[idx] ? -4671298 : colors[idx];
                double luminance = ColorMath.luminance(pc);
                fill.setColor(luminance < 0.30 ? -1184270 : (luminance > 0.70 ? -12961216 : card));
                canvas.drawCircle(cellX, cyBubble, circle, fill);
                board.effectSettings.drawCoin(cellX, cyBubble, circle * 0.62f, circle * 0.16f, pc, canvas);
            }
            // The status marker is drawn only for remote seats that are not voided.
            if (rawPlayers[idx] != controller.getLocalPlayer() && !voided[idx]) {
                float tx = cellX + circle * 0.72f;
                float ty = cyBubble + circle * 0.72f;
                fill.setColor(card);
                canvas.drawCircle(tx, ty, circle * 0.36f, fill);
                ItemRecord p = state.match == null ? null : state.match.playerAt(rawPlayers[idx]);
                // Same mapping as the two-seat panel: a present, visible record gets one colour,
                // and a missing or hidden record gets the other.
                fill.setColor(p == null || p.hidden ? -13318311 : -6645088);
                canvas.drawCircle(tx, ty, circle * 0.26f, fill);
            }
            String desc = state.playerName(rawPlayers[idx]);
            float labelY = slot.bottom - board.dp(7.0f) * scale;
            float labelWidth = slot.width() - board.dp(4.0f) * scale;
            float fontSize = board.dp(11.0f) * scale;
            // Voided names use dim at 60% alpha; otherwise the name is primary when it is the
            // current seat or when there is no turn, and dim when another seat is current.
            int textColor = voided[idx] ? ColorUtil.withAlpha(0.60f, dim) : (current || turn < 0 ? primary : dim);
            UiParcelUtils.drawFittedText(cellX, labelY, labelWidth, fontSize, textColor, board, canvas, desc);
            if (voided[idx]) {
                // A 2dp bar spanning 1.1 radii each side of the bubble centre strikes out a voided
                // seat.
                fill.setColor(-862283104);
                canvas.drawRect(cellX - circle * 1.1f, cyBubble - board.dp(1.0f) * scale, cellX + circle * 1.1f, cyBubble + board.dp(1.0f) * scale, fill);
            }
        }
        if (turn < 0) {
            return;
        }
        // turn is a slot index, so the seat number is read through rawPlayers before it is
        // compared with the local seat.
        boolean local = rawPlayers[turn] == controller.getLocalPlayer();
        int remaining = state.remainingSeconds();
        String status = local ? board.getLocalizedString(new Object[0], R.string.lan_your_turn) : board.getLocalizedString(new Object[0], R.string.lan_their_turn);
        // Only a remote turn player whose record is present and not hidden switches to the offline
        // text; otherwise a non-negative clock gives the m:ss variant.
        ItemRecord turnPlayer = local || state.match == null ? null : state.match.playerAt(rawPlayers[turn]);
        if (turnPlayer != null && !turnPlayer.hidden) {
            status = board.getLocalizedString(new Object[0], R.string.online_their_turn_offline);
        } else if (remaining >= 0) {
            String clock = String.format(Locale.ROOT, "%d:%02d", remaining / 60, remaining % 60);
            status = board.getLocalizedString(new Object[]{clock}, local ? R.string.online_your_turn_time : R.string.online_their_turn_time);
        }
        float statusSize = board.dp(12.0f) * scale;
        text.setTextSize(statusSize);
        float textWidth = text.measureText(status);
        // Pill width is the text plus 24dp of padding, capped at 60% of the panel width.
        textWidth = Math.min(maxWidth * 0.60f, board.dp(24.0f) * scale + textWidth);
        float pillH = board.dp(22.0f) * scale;
        float pillY = rect.bottom + pillH * 0.35f;
        float pillHalf = textWidth / 2.0f;
        // Centres the pill on the current cell but clamps it inside the card; for example a card
        // spanning 0..300, half pill 50 and cx 280 gives pillX 250.
        float pillX = Math.max(rect.left + pillHalf, Math.min(rect.right - pillHalf, cx));
        RectF pill = new RectF(pillX - pillHalf, pillY - pillH / 2.0f, pillHalf + pillX, pillY + pillH / 2.0f);
        fill.setColor(card);
        canvas.drawRoundRect(new RectF(pill.left - board.dp(2.0f) * scale, pill.top - board.dp(2.0f) * scale, pill.right + board.dp(2.0f) * scale, pill.bottom + board.dp(2.0f) * scale), pillH, pillH, fill);
        fill.setColor(pillColor);
        canvas.drawRoundRect(pill, pillH / 2.0f, pillH / 2.0f, fill);
        int onAccent = ColorMath.luminance(pillColor) > 0.55 ? -14935010 : -1;
        UiParcelUtils.drawFittedText(pillX, pillY, textWidth - board.dp(14.0f) * scale, statusSize, onAccent, board, canvas, status);
    }

    /**
     * Returns -1 for text that is not an integer, so callers cannot tell a literal "-1" from bad
     * input; " 42 " gives 42 and "4x" gives -1. A null argument throws from trim(), which is not
     * caught.
     */
    public static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * Prefers the user-set device name from global settings and falls back to Build.MODEL when it
     * is missing, blank or unreadable.
     */
    public static String getDeviceName(Context context) {
        String name = null;
        try {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        } catch (RuntimeException ignored) {
        }
        if (name == null || name.trim().isEmpty()) {
            name = Build.MODEL;
        }
        // Line breaks become spaces so the name fits in a single line, such as a space-separated
        // message line.
        name = name.replace('\n', ' ').replace('\r', ' ').trim();
        // Names longer than 28 characters keep their first 28.
        return name.length() > 28 ? name.substring(0, 28) : name;
    }

    // Falls back to the accent colour when the seat colour barely stands out from the card.
    public static int pickContrastColor(int seatColor, int cardColor, int accentColor) {
        // The card colour is forced fully opaque so compositing has a solid base.
        int card = cardColor | 0xff000000;
        // Compositing gives the colour actually seen when the seat colour is translucent, and the
        // contrast test is run on that colour.
        int chosen = ColorUtils.compositeOver(seatColor, card);
        // Below a 1.6 contrast ratio the accent is used; otherwise the original seat colour is
        // returned, not the composite.
        return ColorMath.contrast(chosen, card) < 1.6 ? accentColor : seatColor;
    }

    public final int getLocalPlayer() {
        // Online seats come from the session; in LAN play this is the seat beginMatch chose.
        return state.isActive() ? state.localSide : currentPlayer;
    }

    /**
     * Starts LAN round number, resetting the per-round move counter, choosing the local seat,
     * optionally telling the peer, starting the game through the transport and showing a toast
     * that says who moves first.
     */
    public final void beginMatch(int number, String setup, boolean informPeer) {
        moveNumber = number;
        sentCount = 0;
        pendingText = null;
        // The starting side alternates from round to round.
        boolean oddRound = number % 2 == 1;
        // Example: with hostFirst true, round 1 gives seat 1 and round 2 gives seat 2; with
        // hostFirst false, round 1 gives seat 2.
        currentPlayer = oddRound == hostFirst ? 1 : 2;
        if (informPeer && session != null) {
            // The peer receives "N <round> <setup>" only when informPeer is true and a session
            // exists.
            session.sendMessage("N " + number + " " + setup);
        }
        // The transport is told the local seat and the setup before the board redraws.
        transport.startMatch(currentPlayer, setup);
        board.invalidate();
        if (menu != null) {
            menu.hide();
            menu.showToast(currentPlayer == 1
                    ? getLocalizedString(new Object[0], R.string.lan_you_first)
                    : getLocalizedString(new Object[]{opponentName}, R.string.lan_they_first));
        }
    }

    public final String getLocalizedString(Object[] args, int resId) {
        // args become the format arguments of the resource string, so an empty array gives the
        // plain text.
        return board.getContext().getString(resId, args);
    }

    public final void sendSnapshot(String snapshot) {
        // Only for LAN play with a running round; isLocalTurnActive already needs a non-null
        // session there, so the send cannot hit a null session.
        if (!state.isActive() && isLocalTurnActive()) {
            session.sendMessage("S " + moveNumber + " " + snapshot);
        }
    }

    public final String getTheyWinText() {
        return getLocalizedString(new Object[]{getOpponentName()}, R.string.lan_they_win);
    }

    /**
     * mine picks the local or opponent wording. In active online play the opponent offline text
     * takes priority, then a clock of 0 or more as m:ss; in every other case the plain LAN text is
     * used.
     */
    public final String getTurnStatus(boolean mine) {
        if (state.isActive() && state.isPlaying()) {
            boolean offline = !mine && state.match != null && state.match.opponent != null && !state.match.opponent.hidden;
            if (offline) {
                return getLocalizedString(new Object[0], R.string.online_their_turn_offline);
            }
            int remaining = state.remainingSeconds();
            if (remaining >= 0) {
                String clock = String.format(Locale.ROOT, "%d:%02d", remaining / 60, remaining % 60);
                return getLocalizedString(new Object[]{clock}, mine ? R.string.online_your_turn_time : R.string.online_their_turn_time);
            }
        }
        int r = mine ? R.string.lan_your_turn : R.string.lan_their_turn;
        return getLocalizedString(new Object[0], r);
    }

    public final String getWinText(int winner) {
        // When isOpponentOnline() holds, the text names the given winner's seat; otherwise it
        // names the single opponent.
        return isOpponentOnline()
                ? getLocalizedString(new Object[]{state.playerName(winner)}, R.string.lan_they_win)
                : getTheyWinText();
    }

    /**
     * Runs action straight away once the "named" preference is set, or when the context is not a
     * GameActivity. Otherwise the action is stored on the activity and the profile screen is
     * launched with "before_submit", so this method does not run it in that case.
     */
    public final void runAfterProfile(Runnable action) {
        Context context = board.getContext();
        if (BackgroundExecutors.getPrefs(context).getBoolean("named", false)) {
            action.run();
            return;
        }
        if (!(context instanceof GameActivity)) {
            action.run();
            return;
        }
        if (menu != null) {
            menu.hide();
        }
        GameActivity activity = (GameActivity) context;
        activity.pendingAction = action;
        activity.permissionLauncher.launch(new Intent(activity, PlayerProfileActivity.class).putExtra("before_submit", true), null);
    }

    /**
     * In online play: once the match is over, any seat's avatar is returned; before that, only a
     * seat other than the local one gets the opponent avatar, and not when its key is blocked. The
     * local seat and all LAN play give null.
     */
    public final Bitmap getPlayerBitmap(int player) {
        if (state.isActive()) {
            if (state.match != null && state.match.isOver()) {
                return state.getAvatar(player);
            }
            if (player != state.localSide) {
                ItemRecord opponent = state.match == null ? null : state.match.opponent;
                if (opponent != null) {
                    if (opponent.key != null) {
                        if (AvatarFilters.blocked.contains(opponent.key)) {
                            return null;
                        }
                    }
                }
                return state.opponentAvatar;
            }
        }
        return null;
    }

    public final void drawAvatar(Canvas canvas, BaseGameView board, int player, RectF bounds) {
        if (state.isActive()) {
            // Only the online session draws avatars; in LAN play nothing is drawn here.
            state.poller.cacheRect(canvas, board, player, bounds.left, bounds.top, bounds.right, bounds.bottom, true);
        }
    }

    /**
     * Ends the LAN link and round but keeps the win tallies, hostFirst and opponentName, so a
     * later showGameOver can still name the opponent.
     */
    public final void reset() {
        // The field is cleared before shutdown, so session is already null by the time shutdown
        // runs on the old reference; a manager that has already stopped is not shut down twice.
        LanConnectionManager old = session;
        session = null;
        active = false;
        moveNumber = 0;
        pendingText = null;
        if (old != null && !old.stopped) {
            old.shutdown();
        }
    }

    public final void showGameOver(boolean opponentLeft) {
        // active is read before reset clears it; only a match that was connected also has its
        // transport state reset.
        boolean wasOnline = active;
        reset();
        if (wasOnline) {
            transport.resetMatch();
            board.invalidate();
        }
        if (menu != null) {
            // The name is read from the field, which reset leaves in place.
            String name = opponentName;
            ViewGroup root = menu.dialogContent;
            menu.setupDialog(OnlineMatchDialog.dangerGradient, opponentLeft ? R.string.lan_left_title : R.string.lan_lost_title);
            root.addView(new GameIconView(menu.getContext(), 2, OnlineMatchDialog.dangerGradient), menu.createCenteredParams(menu.dp(72.0f), menu.dp(72.0f), 4));
            TextView message = menu.createMessageText(0);
            // With no known name a generic lost message is shown; otherwise the wording depends on
            // whether the opponent left or the link dropped.
            message.setText(name.isEmpty()
                    ? menu.getContext().getString(R.string.lan_lost)
                    : menu.getContext().getString(opponentLeft ? R.string.lan_left : R.string.lan_dropped, name));
            root.addView(message);
            View back = menu.createActionButton(OnlineMatchDialog.accentGradient, R.string.lan_back_single);
            back.setOnClickListener(new ErrorDismissListener(menu, (byte) 1));
            root.addView(back, menu.createButtonParams(18));
            menu.showDialog();
            // Haptic feedback is optional and plays the lose pattern only when present.
            if (menu.hapticFeedback != null) {
                menu.hapticFeedback.play(0.80f, 1.0f, FeedbackType.LOSE);
            }
        }
    }

    public final void cancel() {
        // An active online match is left through the session, and the LAN path is skipped
        // entirely.
        if (state.isActive()) {
            state.leaveMatch();
            if (menu != null) {
                menu.hide();
            }
            return;
        }
        // "B" is sent only while connected, and before reset drops the session.
        if (session != null && active) {
            session.sendMessage("B");
        }
        reset();
        if (menu != null) {
            menu.hide();
        }
    }

    /**
     * Starts a fresh LAN session: clears round, move and score state, creates the manager and
     * stores it in session.
     */
    public final LanConnectionManager createSession() {
        active = false;
        moveNumber = 0;
        sentCount = 0;
        myWins = 0;
        theirWins = 0;
        pendingText = null;
        // The callback object is built before the manager exists, so it gets this one-element
        // array and the manager is put into it right after construction.
        final LanConnectionManager[] self = new LanConnectionManager[1];
        LanConnectionManager current = new LanConnectionManager(board.getContext(), transport.gameKey(), new SessionPair(this, self));
        self[0] = current;
        session = current;
        return current;
    }

    public final void setStatus(String message) {
        if (menu != null) {
            menu.showToast(message);
        }
    }

    // Wi-Fi, Ethernet or unknown connectivity counts as a local network.
    public final boolean hasNetwork() {
        ConnectivityManager manager = (ConnectivityManager) board.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Returns false only when a network is reported with neither Wi-Fi nor Ethernet transport,
        // such as cellular alone.
        return capabilities == null || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    /**
     * Empty outside online play. Otherwise it lists match players other than the local one,
     * leaving out null entries, selected entries and entries without a key.
     */
    public final ArrayList<ItemRecord> getRemotePlayers() {
        ArrayList<ItemRecord> result = new ArrayList<>();
        if (!state.isActive()) {
            return result;
        }
        if (state.match != null) {
            for (Object entry : state.match.players) {
                ItemRecord player = (ItemRecord) entry;
                if (player != null && player != state.match.localPlayer && !player.selected && player.key != null) {
                    result.add(player);
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the match menu. An online match shows its result choices, and a running LAN round
     * leaves the menu alone. Games without online support get the LAN menu; all other games get
     * the online menu with its player-count and dice options.
     */
    public final void refreshMenu() {
        if (state.isActive()) {
            state.showResultChoices();
            return;
        }
        if (isLocalTurnActive()) {
            return;
        }
        if (!transport.supportsOnline()) {
            reset();
            // On SDK 37 and later the local network permission is requested first, and the method
            // returns without showing the LAN menu.
            if (Build.VERSION.SDK_INT >= 37
                    && androidx.core.content.ContextCompat.checkSelfPermission(board.getContext(), "android.permission.ACCESS_LOCAL_NETWORK") != PackageManager.PERMISSION_GRANTED) {
                Context context = board.getContext();
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (activity != null) {
                    activity.requestPermissions(new String[]{"android.permission.ACCESS_LOCAL_NETWORK"}, 7301);
                }
                return;
            }
            if (menu != null) {
                menu.showLanMenu(hasNetwork());
            }
            return;
        }
        reset();
        if (menu == null) {
            return;
        }
        int[] palette = OnlineMatchDialog.warningGradient;
        ViewGroup root = menu.dialogContent;
        menu.setupDialog(palette, R.string.online_menu_title);
        boolean landscape = menu.isCompactScreen();
        if (!landscape) {
            root.addView(menu.createMessageText(R.string.online_menu_hint));
        }
        // The settings block appears only when more than two players are possible or a dice
        // listener exists.
        if (menu.defaultCellStyle > 2 || menu.listener != null) {
            LinearLayout settings = new LinearLayout(menu.getContext());
            settings.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            settings.setGravity(Gravity.CENTER);
            if (menu.defaultCellStyle > 2) {
                LinearLayout groups = new LinearLayout(menu.getContext());
                groups.setGravity(Gravity.CENTER_VERTICAL);
                TextView title = menu.createTextView(14.0f, R.color.tg_text_secondary, false);
                title.setText(R.string.online_players);
                title.setPaddingRelative(0, 0, menu.dp(8.0f), 0);
                groups.addView(title);
                // One button for each player count from 2 to defaultCellStyle, stored at index
                // value - 2; for example defaultCellStyle 4 gives buttons 2, 3 and 4 in slots 0 to
                // 2.
                TextView[] playerButtons = new TextView[menu.defaultCellStyle - 1];
                for (int value = 2; value <= menu.defaultCellStyle; value++) {
                    TextView button = menu.createTextView(16.0f, R.color.tg_text_primary, true);
                    button.setText(String.valueOf(value));
                    button.setGravity(Gravity.CENTER);
                    button.setContentDescription(menu.getContext().getString(R.string.online_players_n, value));
                    playerButtons[value - 2] = button;
                    button.setOnClickListener(new OptionClickListener(menu, value, playerButtons, (byte) 0));
                    button.setOnTouchListener(new PressEffectListener((byte) 2));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            menu.dp(52.0f),
                            menu.dp(40.0f));
                    params.setMarginStart(menu.dp(6.0f));
                    groups.addView(button, params);
                }
                // The highlighted count is the stored cellStyle capped at the maximum; 2 is the
                // value of the first button.
                menu.highlightSelected(playerButtons, Math.min(menu.cellStyle, menu.defaultCellStyle), 2);
                settings.addView(groups, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (menu.listener != null) {
                LinearLayout.LayoutParams metaParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dice group is spaced from the player group only when that group was added
                // before it: sideways in landscape, below it otherwise.
                if (menu.defaultCellStyle > 2) {
                    if (landscape) metaParams.setMarginStart(menu.dp(18.0f));
                    else metaParams.topMargin = menu.dp(8.0f);
                }
                LinearLayout meta = new LinearLayout(menu.getContext());
                meta.setGravity(Gravity.CENTER_VERTICAL);
                TextView title = menu.createTextView(14.0f, R.color.tg_text_secondary, false);
                title.setText(R.string.online_dice);
                title.setPaddingRelative(0, 0, menu.dp(8.0f), 0);
                meta.addView(title);
                // Two dice choices, 1 and 2, stored at index value - 1.
                TextView[] diceButtons = new TextView[2];
                for (int value = 1; value <= 2; value++) {
                    TextView button = menu.createTextView(16.0f, R.color.tg_text_primary, true);
                    button.setText(String.valueOf(value));
                    button.setGravity(Gravity.CENTER);
                    button.setContentDescription(menu.getContext().getString(value == 2 ? R.string.g_dice_two : R.string.g_dice_one));
                    diceButtons[value - 1] = button;
                    button.setOnClickListener(new OptionClickListener(menu, value, diceButtons, (byte) 1));
                    button.setOnTouchListener(new PressEffectListener((byte) 2));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            menu.dp(52.0f),
                            menu.dp(40.0f));
                    params.setMarginStart(menu.dp(6.0f));
                    meta.addView(button, params);
                }
                menu.highlightSelected(diceButtons, menu.listener == null
                        ? 1
                        : menu.listener.diceCount(), 1);
                settings.addView(meta, metaParams);
            }
            root.addView(settings, menu.createCenteredParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    landscape ? 2 : 12));
        }
        // Four option rows; the Wi-Fi row is added only when menu.animated is set.
        LinearLayout invite = menu.createOptionRow(3, R.string.online_invite, R.string.online_invite_hint, palette, new LanLinkTaskRunnable(menu, (byte) 0));
        LinearLayout join = menu.createOptionRow(4, R.string.online_join, R.string.online_join_hint, OnlineMatchDialog.joinGradient, new LanLinkTaskRunnable(menu, (byte) 5));
        LinearLayout quick = menu.createOptionRow(5, R.string.online_quick, R.string.online_quick_hint, OnlineMatchDialog.quickGradient, new LanLinkTaskRunnable(menu, (byte) 6));
        LinearLayout wifi = menu.createOptionRow(0, R.string.online_wifi, R.string.online_wifi_hint, OnlineMatchDialog.accentGradient, new LanLinkTaskRunnable(menu, (byte) 8));
        LinearLayout options = new LinearLayout(menu.getContext());
        options.setOrientation(LinearLayout.VERTICAL);
        // Landscape uses a two-by-two grid; without the Wi-Fi row, a centred cancel button fills
        // its slot.
        if (landscape) {
            LinearLayout top = new LinearLayout(menu.getContext());
            top.addView(invite, menu.createRowParams(true, false));
            top.addView(join, menu.createRowParams(true, true));
            LinearLayout bottom = new LinearLayout(menu.getContext());
            bottom.addView(quick, menu.createRowParams(true, false));
            if (menu.animated) {
                bottom.addView(wifi, menu.createRowParams(true, true));
            } else {
                FrameLayout cancel = new FrameLayout(menu.getContext());
                cancel.addView(menu.createTextButton(android.R.string.cancel, new LanLinkTaskRunnable(menu, (byte) 9)), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
                bottom.addView(cancel, menu.createRowParams(true, true));
            }
            options.addView(top, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            options.addView(bottom, menu.createRowParams(false, true));
        } else {
            options.addView(invite, menu.createRowParams(false, false));
            options.addView(join, menu.createRowParams(false, true));
            options.addView(quick, menu.createRowParams(false, true));
            if (menu.animated) {
                options.addView(wifi, menu.createRowParams(false, true));
            }
        }
        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionParams.topMargin = menu.dp(landscape ? 8.0f : 14.0f);
        root.addView(options, optionParams);
        // The separate cancel button is skipped only in landscape without animation, where the
        // grid already holds one.
        if (!landscape || menu.animated) {
            menu.addCancelButton();
        }
        menu.showDialog();
    }

    public final String getOpponentName() {
        // Online matches take the name from the session, and LAN play uses the stored field.
        return state.isActive() ? state.opponentName() : opponentName;
    }

    public final boolean isParty() {
        return state.isActive() && state.match != null && state.match.isParty();
    }

    public final boolean isOpponentOnline() {
        return state.isActive() && state.match != null && state.match.isOver();
    }

    /**
     * Returns the sorted, unique seat numbers from the match's "order" array plus those of players
     * with an "out" or "timeout" move. Example: order [3, 1] and a timeout by seat 2 gives [1, 2,
     * 3]. Entries that are not numbers add 0, since optInt defaults to 0; without a match the
     * result is empty.
     */
    public final int[] getMoveOrder() {
        TreeSet<Integer> players = new TreeSet<>();
        if (state.match != null) {
            JSONArray order = state.match.json.optJSONArray("order");
            for (int index = 0; order != null && index < order.length(); index++) {
                players.add(order.optInt(index));
            }
            for (Object entry : state.match.moves) {
                MatchEntry move = (MatchEntry) entry;
                if ("out".equals(move.type) || "timeout".equals(move.type)) {
                    players.add(move.side);
                }
            }
        }
        int[] result = new int[players.size()];
        int index = 0;
        for (int player : players) {
            result[index++] = player;
        }
        return result;
    }

    public final boolean isLocalTurnActive() {
        if (state.isActive()) {
            return state.isInProgress();
        }
        // In LAN play, true only while connected, with a writer, not stopped, and after a round
        // number has been set.
        return active && session != null && session.writer != null && !session.stopped && moveNumber > 0;
    }

    /**
     * Resigns a LAN round. The menu is hidden first, and nothing is sent during online play, with
     * no running round, or while board.gameRunning is set.
     */
    public final void resign() {
        if (menu != null) {
            menu.hide();
        }
        if (state.isActive() || !isLocalTurnActive() || board.gameRunning) {
            return;
        }
        if (session != null) {
            // The peer gets "R <round>", and the local side ends with the other seat as winner.
            session.sendMessage("R " + moveNumber);
            endWithResult(3 - currentPlayer, true);
        }
    }

    /**
     * local true means the local player resigned, so the opponent wins and the lose feedback
     * plays; false means the opponent resigned. The score summary is built first, which also
     * updates the tallies.
     */
    public final void endWithResult(int winner, boolean local) {
        String summary = getScoreText(winner);
        String title = local ? getTheyWinText() : getLocalizedString(new Object[0], R.string.game_you_win);
        String reason = local
                ? getLocalizedString(new Object[0], R.string.online_reason_resign_you)
                : getLocalizedString(new Object[]{opponentName}, R.string.online_reason_resign_them);
        FeedbackType feedback = local ? FeedbackType.LOSE : FeedbackType.WIN;
        // Ends the game on the board; the summary follows the reason on a new line.
        board.endGame(-1, title, reason + "\n" + summary, feedback);
    }

    public final void rematch() {
        if (!state.isActive() && isLocalTurnActive()) {
            // The next round uses the transport's current settings and tells the peer.
            beginMatch(moveNumber + 1, transport.settingsString(), true);
        }
    }

    /**
     * Builds the score line and records the result. Online, an over match gets the session's seat
     * summary; otherwise the stored counts gain the winner unless the match reports its own move
     * with sender equal to matchVersion. In LAN play the tallies rise on each call, so call it
     * once per finished round.
     */
    public final String getScoreText(int winner) {
        if (state.isActive()) {
            // Remembers which match version this result belongs to.
            state.lastResultVersion = state.matchVersion;
            if (state.match != null && state.match.isOver()) {
                int displayWinner = state.match.isOwnMove()
                        && state.match.sender == state.matchVersion ? 0 : winner;
                return state.seatSummary(state.match, displayWinner);
            }
            int ownWins = 0;
            int otherWins = 0;
            if (state.match != null) {
                ownWins = state.match.ownWins;
                otherWins = state.match.otherWins;
                if (!state.match.isOwnMove() || state.match.sender != state.matchVersion) {
                    // A winner of 0 changes neither count.
                    if (winner == state.localSide) {
                        ownWins++;
                    } else if (winner != 0) {
                        otherWins++;
                    }
                }
            }
            StringBuilder score = new StringBuilder();
            score.append(state.getText(new Object[0], R.string.lan_you)).append("  ");
            StringFormatter.appendScore(ownWins, otherWins, " – ", "  ", score);
            score.append(state.opponentName());
            return score.toString();
        }
        // LAN example: myWins 2, theirWins 1 and winner == currentPlayer give "You  3 – 1
        // <name>"; a winner of 0 leaves both counts as they were.
        if (winner == currentPlayer) {
            myWins++;
        } else if (winner != 0) {
            theirWins++;
        }
        return getLocalizedString(new Object[0], R.string.lan_you) + "  " + myWins + " – " + theirWins + "  " + opponentName;
    }

    /**
     * Checks whether an online match needs a refresh from the server. It does nothing without an
     * active match or while paused.
     */
    public final void pollRoomStatus() {
        if (!state.isActive() || state.match == null || state.paused) {
            return;
        }
        // During a replay no fetch starts; only the unplayable flag is set.
        if (state.replaying) {
            state.unplayableRecord = true;
            return;
        }
        // A fetch starts once per match version: resyncing and pendingVersion are set before the
        // async call, so repeated polls for the same version take the else branch instead.
        if (!state.resyncing && state.replayErrorVersion != state.match.version
                && state.pendingVersion != state.match.version) {
            state.resyncing = true;
            state.pendingVersion = state.match.version;
            String id = state.match.matchId;
            MatchApi.decodeAsync(state.board.getContext(), id, -1, -1, new ChatCallback(state, id, (byte) 0));
        } else {
            // Every poll that does not start a fetch marks the current version in
            // replayErrorVersion.
            state.replayErrorVersion = state.match.version;
        }
    }

    /**
     * Sends one move line. Online, it is queued only while playing, logged for replay under the
     * local seat unless the settings skip the log, and sent in order through the session. In LAN
     * play it goes out as "M <round> <count> <line>" while a round runs.
     */
    public final void sendMessage(String line) {
        if (state.isActive()) {
            if (!state.isPlaying()) {
                return;
            }
            if (!state.settings.skipsReplayLog()) {
                state.replayLog.add(new String[]{String.valueOf(state.localSide), line});
            }
            // Moves are queued first so sendNextRequest sends them in the order they were made.
            state.pendingMoves.add(line);
            state.sendNextRequest();
        } else if (isLocalTurnActive()) {
            // The count starts at 0 in each round, so round 3 sends "M 3 0 …" then "M 3 1 …";
            // outside a running round the line is dropped.
            session.sendMessage("M " + moveNumber + " " + sentCount + " " + line);
            sentCount++;
        }
    }

}
