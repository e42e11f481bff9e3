/*
 * Keeps a game board in step with one online match. The create, quick and code-join calls reset
 * the session and start a background request, and each match state that arrives later goes through
 * playMatch, which updates the board, the lobby and rematch dialogs, and the result screen. Local
 * moves wait in pendingMoves and go out one at a time while busy is set. replayLog holds what the
 * board has actually played, so playMatch can compare it with the server's list and fall back to
 * replayMatch when they differ. The state field moves from OFF through MAKING, INVITING or OPEN to
 * PLAYING and REMATCH, reset returns it to OFF, and the sync and clock tasks run on one
 * main-looper Handler.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one online match of the current game in step with the server: creating or joining it,
 * sending this device's queued moves one at a time, and replaying the moves the server reports.
 */
public final class OnlineSession {

    /** No match, and no menu on screen either. */
    private static final int OFF = 1;
    /** Requesting a code, or connecting to a friend's. */
    private static final int MAKING = 2;
    /** A private code is on screen, waiting for a friend. */
    private static final int INVITING = 3;
    /** Lined up as an open seat or the quick-play standby, waiting to be filled. */
    private static final int OPEN = 4;
    /** In a match: either still running or on its result. */
    private static final int PLAYING = 5;
    /** Over, offering a rematch. */
    private static final int REMATCH = 6;

    /**
     * True while the opponent's draw-offer dialog is up; playMatch clears it and hides the sheet
     * once the server no longer reports the offer.
     */
    public boolean drawOffered;
    /**
     * Stops the "players left" error from showing more than once; a new round and reset clear it.
     */
    public boolean leftNotified;
    /**
     * URL of the opponent avatar last requested; playMatch starts a new Glide load only when the
     * server reports a different URL.
     */
    public String opponentAvatarUrl;
    /** Opponent's avatar for the dialog header. */
    public Bitmap opponentAvatar;
    /** The last seat list drawn in the lobby, so an unchanged poll does not rebuild it. */
    public String lastSeatsKey;
    /**
     * Dialog host for every online prompt. It may be null: most methods check it before showing
     * anything, and showLobby and showInvite are only reached after such a check.
     */
    public OnlineMatchDialog sheet;
    /**
     * Latest accepted server state, or null when no match is held. playMatch drops a state for the
     * same id whose version is lower than this one's.
     */
    public ChatState match;
    /** The round the board was last set up for; 0 while no round is on the board. */
    public int matchVersion;
    /**
     * Set by sendNextRequest when it posts the head of pendingMoves, so at most one move request
     * is out at a time; reset and a new round clear it.
     */
    public boolean busy;
    public boolean flagged;
    /**
     * Round whose result has been shown or scheduled, so later polls of the same finished round do
     * not show it again.
     */
    public int lastResultVersion;
    public boolean finishing;
    /**
     * True only for the span of replayMatch's replay loop.
     */
    public boolean replaying;
    /** Set while replaying when a record cannot be played by the game. */
    public boolean unplayableRecord;
    /**
     * While true, playMatch ignores incoming states, scheduleSync posts nothing and
     * sendNextRequest sends nothing.
     */
    public boolean paused;
    public boolean detached;
    /**
     * Set back to 0 by each state playMatch accepts and by reset.
     */
    public int updateCount;
    /**
     * Round whose rematch-offer notice has been shown, so it appears once per round.
     */
    public int lastRematchPromptVersion;
    /**
     * Round whose rematch request from the other side was already handled. showRematchPrompt sets
     * it to 0 so a request in the current round is handled afresh.
     */
    public int lastRematchVersion;
    /**
     * Round for which requestUpdate already sent its request; a newly arrived rematch request sets
     * it back to 0 so a fresh request can be sent.
     */
    public int lastTimeoutVersion;
    /**
     * Bound to the main looper, so the sync and clock tasks run on the UI thread where they may
     * touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One of the phase constants above; reset sets it to OFF.
     */
    public int state = OFF;
    /**
     * Side this device plays. It is taken from the server state when a new round is set up, and it
     * decides whether a record is applied as a local or a remote move.
     */
    public int localSide = 1;

    /** This device's moves as replayed on the board, as side and encoded move. */
    public final ArrayList<String[]> replayLog = new ArrayList<>();

    /** Moves queued locally and not yet pushed to the server. Sent one at a time, in order. */
    public final ArrayDeque<String> pendingMoves = new ArrayDeque<>();

    /** The match version whose replay failed, so it is not replayed again. */
    public int replayErrorVersion = -1;
    public int lastSyncedVersion = -1;
    /** A LAN-room resync is under way, fetching pendingVersion (see MatchController.pollRoomStatus). */
    public boolean resyncing;
    public int pendingVersion = -1;
    public boolean enabled = true;
    /**
     * Match version whose draw-offer dialog was shown; -1 when none has been shown.
     */
    public int lastDrawOfferVersion = -1;
    /** Seat count asked for by the last created match; reused when lining up again. */
    public int matchSize = 2;
    /**
     * Avatar bitmaps keyed by URL. A key mapped to null marks a load that has started but not
     * finished, and playMatch does not start a second load for it; reset does not clear this
     * cache.
     */
    public final HashMap<String, Bitmap> avatarCache = new HashMap<>();
    /**
     * Posted only through scheduleSync, which removes any queued copy first, so at most one is
     * waiting.
     */
    public final SessionAction syncTask = new SessionAction(this, (byte) 9);
    /**
     * Posted only through scheduleClock, which also removes any queued copy first.
     */
    public final TaskRunnable7 clockTask = new TaskRunnable7(this, (byte) 5);
    public final MatchController host;
    public final BaseGameView board;
    public final GameListener settings;
    /**
     * Built in the constructor; playMatch turns it on only while a match is active, and pollDelay
     * reads its lastTouch time.
     */
    public final QuickChatPanel poller;

    /**
     * Only stores its collaborators and builds the poller; no request is sent until a create,
     * quick-play or join call.
     */
    public OnlineSession(MatchController host, BaseGameView board, GameListener settings) {
        this.host = host;
        this.board = board;
        this.settings = settings;
        poller = new QuickChatPanel(this, board.getContext());
    }

    /** Reads a game's settings string ("dice=", "lang=", "seeds=" or a plain size) into JSON. */
    public static JSONObject parseSettings(String s) {
        // Each recognised prefix yields one key: "dice=3" gives {dice:3}, "lang=en" gives
        // {lang:"en"}, "seeds=4" gives {seeds:4} and a bare "8" gives {size:8}.
        JSONObject object = new JSONObject();
        // Trimming first lets " 8 " still parse as size 8.
        String trimmed = s.trim();
        // An empty or blank string skips parsing and yields an empty object.
        if (!trimmed.isEmpty()) {
            try {
                if (trimmed.startsWith("dice=")) {
                    // substring(5) drops the five characters of "dice=", so "dice=3" parses "3".
                    object.put("dice", Integer.parseInt(trimmed.substring(5)));
                    return object;
                }
                if (trimmed.startsWith("lang=")) {
                    object.put("lang", trimmed.substring(5));
                    return object;
                }
                if (trimmed.startsWith("seeds=")) {
                    // "seeds=" is six characters, hence substring(6).
                    object.put("seeds", Integer.parseInt(trimmed.substring(6)));
                    return object;
                }
                // Text without a known prefix must be a whole integer; "big" or "dice=x" throws,
                // and the catch leaves the object empty.
                object.put("size", Integer.parseInt(trimmed));
            } catch (NumberFormatException | JSONException e) {
                // unreadable settings give an empty object
            }
        }
        return object;
    }

    /** The reverse of {@link #parseSettings(String)}. */
    public static String formatSettings(JSONObject object) {
        // Keys are tested in the same order as parseSettings tests prefixes, so an object holding
        // several keys formats only the first found.
        if (object.has("dice")) {
            // optInt falls back to 1 if the dice value is not a number.
            return "dice=" + object.optInt("dice", 1);
        }
        if (object.has("lang")) {
            return "lang=" + object.optString("lang");
        }
        if (object.has("seeds")) {
            // optInt falls back to 4 if the seeds value is not a number.
            return "seeds=" + object.optInt("seeds", 4);
        }
        if (object.has("size")) {
            // {size:8} formats as "8"; a size that is not a number gives "0".
            return String.valueOf(object.optInt("size"));
        }
        // An empty object gives "", which parseSettings turns back into an empty object.
        return "";
    }

    /**
     * Checks whether the players are still present: a party needs at least two active seats with
     * this device still seated, and a two-player match needs an opponent who has not left, with
     * this device still seated. Only then is the rematch deadline checked.
     */
    public static boolean isClockRunning(ChatState m) {
        if (m.isParty()) {
            if (m.activeCount() < 2) {
                return false;
            }
            ItemRecord self = m.self;
            if (self != null && self.left) {
                return false;
            }
        } else {
            ItemRecord opponent = m.opponent;
            if (opponent == null || opponent.left) {
                return false;
            }
            ItemRecord self = m.self;
            if (self != null && self.left) {
                return false;
            }
        }
        // A deadline of 0 means none is set; any other deadline holds until remainingMillis
        // reaches 0.
        long deadline = m.rematchDeadline;
        return deadline == 0L || MatchApi.remainingMillis(deadline) > 0L;
    }

    /** Sets the board up again and plays every recorded move of the match onto it. */
    public final void replayMatch(ChatState m) {
        GameListener settings = this.settings;
        // Both lists are emptied so replayLog ends up holding exactly what this replay puts on the
        // board, and no move queued against the old board is sent later.
        replayLog.clear();
        pendingMoves.clear();
        // The move listener is detached so moves applied during the replay do not reach it; the
        // finally block puts it back.
        MoveListener listener = board.moveListener;
        board.moveListener = null;
        replaying = true;
        unplayableRecord = false;
        try {
            // startMatch rebuilds the board for localSide, using the match settings turned back
            // into a string by formatSettings.
            settings.startMatch(localSide, formatSettings(m.settings));
            settings.setReplaying(true);
            settings.syncMatch(m);
            ArrayList moves = m.moves;
            int size = moves.size();
            for (int i = 0; i < size; i++) {
                MatchEntry entry = (MatchEntry) moves.get(i);
                // Skipped records are not played. The first record the game refuses stops the loop
                // and marks this version, so resync will not replay it again.
                if (!isSkippedMove(entry) && !replayMove(entry)) {
                    Log.w("OnlineSession", "replay stopped at move " + replayLog.size() + " of match version " + m.version);
                    replayErrorVersion = m.version;
                    break;
                }
            }
        } finally {
            settings.setReplaying(false);
            board.moveListener = listener;
            replaying = false;
        }
        // A record the game flagged as unplayable during the loop fails this version in the same
        // way as a refused move, and the flag is cleared for the next replay.
        if (unplayableRecord) {
            Log.w("OnlineSession", "replay of match version " + m.version + " has a record the game cannot play");
            replayErrorVersion = m.version;
            unplayableRecord = false;
        }
        board.invalidate();
    }

    public final void showRematchPrompt() {
        ChatState m = match;
        if (m == null) {
            return;
        }
        // Entering REMATCH makes requestUpdate and the finished-match branch of playMatch handle
        // rematch traffic.
        state = REMATCH;
        // Zero lets playMatch react again to a rematch request for the current round.
        lastRematchVersion = 0;
        if (sheet != null) {
            String who = m.isParty() ? getText(new Object[]{}, R.string.online_party_others) : opponentName();
            sheet.showRematchWait(new SessionAction(this, (byte) 1), who);
        }
        // Asks the server once at once; the sync 1.5 seconds later keeps polling.
        requestUpdate();
        scheduleSync(1500L);
    }

    public final void refreshMatch() {
        // With no match held there is nothing to refresh.
        if (match == null) {
            return;
        }
        if (sheet != null)
            sheet.hide();
        Context context = board.getContext();
        String id = match.id;
        // The reply goes to a ChatRetryCallback with its own code; the WeatherTask carries the
        // match id.
        ChatRetryCallback callback = new ChatRetryCallback(this, (byte) 2);
        // The background task is given the application context, not the activity-bound board
        // context.
        Context applicationContext = context.getApplicationContext();
        MatchApi.executeAsync(callback, new WeatherTask(applicationContext, id, (byte) 10));
    }

    public final void resync(ChatState m) {
        // A version that already failed to replay is not replayed again, so one bad record does
        // not cause a full replay on every poll.
        if (replayErrorVersion == m.version) {
            return;
        }
        Log.d("OnlineSession", "resync at version " + m.version);
        replayMatch(m);
    }

    public final void scheduleSync(long delayMs) {
        // The queued sync is removed before the guard, so pausing, disabling, losing the match or
        // turning OFF also cancels any sync already queued.
        handler.removeCallbacks(syncTask);
        if (paused || !enabled || match == null || state == OFF) {
            return;
        }
        handler.postDelayed(syncTask, delayMs);
    }

    public final int remainingSeconds() {
        if (match != null && match.isRunning() && match.turnDeadline != 0L) {
            // Rounds up to whole seconds: 1 ms left gives 1, 2000 ms gives 2, 2001 ms gives 3. The
            // method returns -1 when no turn clock is running.
            return (int) ((MatchApi.remainingMillis(match.turnDeadline) + 999L) / 1000L);
        }
        return -1;
    }

    public final void shareCode(String code) {
        Context context = board.getContext();
        // The shared text is filled with the game title from gameTitle and the code.
        Intent intent = new Intent("android.intent.action.SEND").setType("text/plain")
                .putExtra("android.intent.extra.TEXT",
                        getText(new Object[]{gameTitle(), code}, R.string.online_share_text));
        try {
            context.startActivity(Intent.createChooser(intent, getText(new Object[]{}, R.string.online_share)));
        } catch (ActivityNotFoundException e) {
            showMessage(getText(new Object[]{}, R.string.lb_error));
        }
    }

    public final boolean showResultChoices() {
        // The menu opens only while PLAYING with a running or on-hold match. Otherwise false tells
        // the caller nothing was shown.
        if (sheet == null || match == null || (!match.isRunning() && !match.isOnHold()) || state != PLAYING) {
            return false;
        }
        // The first flag is true while this device's own draw offer is pending. The second is true
        // only for a running, not held, two-player match.
        sheet.showMatchMenu("you".equals(match.drawOffer), !match.isOnHold() && !match.isParty(),
                new SessionAction(this, (byte) 10), new SessionAction(this, (byte) 11),
                new SessionAction(this, (byte) 12));
        return true;
    }

    public final void showResult(ChatState m) {
        int winner = m.winner;
        ArrayList moves = m.moves;
        // A winner of 0 is a draw, so won is false for it too.
        boolean won = winner == localSide;

        // The title is the draw text for winner 0, the win text for a local win, the winner's name
        // in a party, and the host's own text for a two-player loss.
        String title = winner == 0
                ? getText(new Object[]{}, R.string.game_draw)
                : (won
                        ? getText(new Object[]{}, R.string.game_you_win)
                        : (m.isParty()
                                ? getText(new Object[]{playerName(winner)}, R.string.lan_they_win)
                                : host.getTheyWinText()));

        // What ended the match, shown above the score line.
        String reason = null;
        // A party win always uses one reason line; a party loss looks through the records for how
        // this device dropped out.
        if (m.isParty()) {
            if (won) {
                reason = getText(new Object[]{}, R.string.online_party_last);
            } else {
                // The first record of this device running out of time or dropping out.
                MatchEntry out = null;
                int size = moves.size();
                for (int i = 0; i < size; i++) {
                    MatchEntry entry = (MatchEntry) moves.get(i);
                    // Only this device's own timeout or out records count, and the first one found
                    // is used.
                    if (entry.side == localSide && ("timeout".equals(entry.type) || "out".equals(entry.type))) {
                        out = entry;
                        break;
                    }
                }
                if (out != null) {
                    // The reason defaults to "timeout" for a timeout record and to "" for an out
                    // record. An out record with no reason therefore gives no reason line.
                    String why = out.data.optString("reason", "timeout".equals(out.type) ? "timeout" : "");
                    if (why.equals("timeout")) {
                        reason = getText(new Object[]{}, R.string.online_reason_timeout_you);
                    } else if (why.equals("resign")) {
                        reason = getText(new Object[]{}, R.string.online_reason_resign_you);
                    }
                }
            }
        } else if (m.endReason != null) {
            // In a two-player match the endReason text depends on whether this device lost.
            boolean lost = m.winner != localSide;
            switch (m.endReason) {
                case "agreed":
                    reason = getText(new Object[]{}, R.string.online_reason_agreed);
                    break;
                case "timeout":
                    reason = lost
                            ? getText(new Object[]{}, R.string.online_reason_timeout_you)
                            : getText(new Object[]{opponentName()}, R.string.online_reason_timeout_them);
                    break;
                case "resign":
                    reason = lost
                            ? getText(new Object[]{}, R.string.online_reason_resign_you)
                            : getText(new Object[]{opponentName()}, R.string.online_reason_resign_them);
                    break;
                case "draw":
                    String rule = "";
                    if (!moves.isEmpty()) {
                        // The draw rule is read from the last record's data. With no moves it
                        // stays "" and falls through to the generic draw text.
                        rule = ((MatchEntry) MathUtil.fromEnd(1, moves)).data.optString("draw");
                    }
                    switch (rule) {
                        case "stalemate":
                            reason = getText(new Object[]{}, R.string.g_chess_stalemate);
                            break;
                        case "repetition":
                            reason = getText(new Object[]{}, R.string.g_chess_repetition);
                            break;
                        case "fifty_moves":
                            reason = getText(new Object[]{}, R.string.g_chess_fifty);
                            break;
                        case "insufficient_material":
                            reason = getText(new Object[]{}, R.string.g_chess_material);
                            break;
                        default:
                            reason = getText(new Object[]{}, R.string.online_reason_draw);
                            break;
                    }
                    break;
                case "left":
                    reason = getText(new Object[]{opponentName()}, R.string.lan_left);
                    break;
                // Unknown end reasons add no reason line.
                default:
                    break;
            }
        }

        String detail;
        if (m.isParty()) {
            // A placement of 0 adds a point only to a seat whose placement is 0.
            detail = seatSummary(m, 0);
        } else {
            // Reads like "You  2 – 1  Opponent", using the local "you" string and the opponent's
            // name.
            detail = getText(new Object[]{}, R.string.lan_you) + "  " + m.yourScore + " – " + m.theirScore + "  " + opponentName();
        }

        FeedbackType fb = (winner == 0) ? FeedbackType.DRAW : won ? FeedbackType.WIN : FeedbackType.LOSE;
        // All texts are built, but endGame is only called while the board is in the foreground.
        if (!board.inForeground)
            return;
        // With a reason, the reason and the score line go on two lines; without one, only the
        // score line is shown.
        board.endGame(-1, title, reason != null ? Interpolator3.concat(reason, "\n", detail) : detail, fb);
    }

    /** Ticks the turn clock once a second while a running match is on the board. */
    public final void scheduleClock() {
        // Removing first keeps at most one tick queued; leaving PLAYING, losing the match, the
        // round stopping or disabling lets the ticking stop.
        handler.removeCallbacks(clockTask);
        if (state == PLAYING && match != null && match.isRunning() && enabled) {
            handler.postDelayed(clockTask, 1000L);
        }
    }

    public final void reset() {
        // Queued tasks are cancelled first, so no pending sync or tick runs against the cleared
        // fields.
        handler.removeCallbacks(syncTask);
        handler.removeCallbacks(clockTask);
        state = OFF;
        match = null;
        // A matchVersion of 0 means no round is on the board, which isInProgress and abandonMatch
        // both rely on.
        matchVersion = 0;
        replayLog.clear();
        pendingMoves.clear();
        busy = false;
        flagged = false;
        // -1 means no version has failed to replay.
        replayErrorVersion = -1;
        updateCount = 0;
        lastDrawOfferVersion = -1;
        drawOffered = false;
        lastTimeoutVersion = 0;
        lastRematchPromptVersion = 0;
        lastRematchVersion = 0;
        lastResultVersion = 0;
        leftNotified = false;
        opponentAvatar = null;
        opponentAvatarUrl = null;
        lastSeatsKey = null;
        // The poller is reset along with the session.
        poller.reset();
    }

    public final String getText(Object[] args, int res) {
        // Formats the resource through the board's context, filling the placeholders from args in
        // order.
        return board.getContext().getString(res, args);
    }

    /** Takes a match state from the server and brings the board and the dialogs in line with it. */
    public final void playMatch(ChatState m) {
        // A paused session drops the state completely, so no dialog, send or reschedule follows
        // from it.
        if (paused) {
            return;
        }
        ChatState current = this.match;
        // A lower version of the same match is stale and ignored. A different match id always
        // replaces the held state.
        if (current != null && current.id.equals(m.id) && m.version < current.version) {
            return;
        }
        // The previous state of the same match, kept so a declined draw offer can be noticed
        // below.
        ChatState prev = current != null && current.id.equals(m.id) ? current : null;
        this.match = m;
        this.updateCount = 0;
        ArrayList moves = m.moves;
        ArrayList seats = m.seats;

        if (m.isParty()) {
            int size = seats.size();
            for (int i = 0; i < size; i++) {
                ItemRecord seat = (ItemRecord) seats.get(i);
                // The local seat and empty seats are skipped; getAvatar never returns the local
                // avatar anyway.
                if (seat == null || seat == m.self) {
                    continue;
                }
                String url = seat.avatarUrl;
                // URLs already in the cache, whether loaded or still loading, are not fetched
                // again.
                if (url == null || avatarCache.containsKey(url)) {
                    continue;
                }
                Context context = board.getContext();
                // Glide cannot load into a finishing or destroyed activity. Such seats are skipped
                // without a cache entry, so a later state tries again.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        continue;
                    }
                }
                // A null entry marks the load as started before Glide runs.
                avatarCache.put(url, null);
                // 64 dp in pixels; at a density of 3.0 that is 192 px square.
                int px = Math.round(context.getResources().getDisplayMetrics().density * 64.0F);
                Glide.with(context).asBitmap().load(url).circleCrop().override(px, px)
                        .into(new ImageLoadCallback(this, url, (byte) 1));
            }
        }

        ItemRecord opponent = m.opponent;
        String avatarUrl = opponent == null ? null : opponent.avatarUrl;
        // A new URL drops the old bitmap and starts a load. The same URL keeps the bitmap already
        // held.
        if (avatarUrl != null && !avatarUrl.equals(opponentAvatarUrl)) {
            opponentAvatarUrl = avatarUrl;
            opponentAvatar = null;
            Context context = board.getContext();
            boolean gone = false;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                gone = activity.isFinishing() || activity.isDestroyed();
            }
            if (!gone) {
                int px = Math.round(context.getResources().getDisplayMetrics().density * 64.0F);
                Glide.with(context).asBitmap().load(avatarUrl).circleCrop().override(px, px)
                        .into(new ImageLoadCallback(this, avatarUrl, (byte) 0));
            }
        } else if (avatarUrl == null) {
            opponentAvatar = null;
            opponentAvatarUrl = null;
        }

        // An abandoned match ends differently by phase. An open seat lines up again through
        // abandonOpenMatch. Inviting or connecting shows the expired-code error. Any other phase
        // shows the players-left error. showError also abandons the session.
        if ("abandoned".equals(m.status)) {
            int now = state;
            if (now == OPEN) {
                abandonOpenMatch();
                return;
            }
            if (now != INVITING && now != MAKING) {
                showError(R.string.lan_left_title, getText(new Object[]{opponentName()}, R.string.lan_left));
                return;
            }
            showError(R.string.online_error_title, getText(new Object[]{}, R.string.online_error_expired));
            return;
        }

        // A party lobby still filling up: the state follows the quick flag, and the lobby is
        // redrawn only when its seat key changes or the dialog is not showing.
        if ("waiting".equals(m.status) && m.isParty()) {
            boolean quick = m.quick;
            state = quick ? OPEN : INVITING;
            if (sheet != null) {
                int seatCount = m.seatCount;
                String[] names = new String[seatCount];
                // The key is "q" or "i", the code, then "|name" for each seat. An open seat
                // appends "null", so a two-seat invite reads like "iCODE|You|null".
                StringBuilder builder = new StringBuilder(quick ? "q" : "i");
                builder.append(m.code);
                int filled = 0;
                for (int i = 0; i < seatCount; i++) {
                    // Seats past the end of the list count as open.
                    ItemRecord seat = i < seats.size() ? (ItemRecord) seats.get(i) : null;
                    // A seat whose player left shows as open and does not count as filled.
                    if (seat != null && !seat.left) {
                        names[i] = seat == m.self ? getText(new Object[]{}, R.string.lan_you) : seat.name;
                        filled++;
                    }
                    builder.append('|');
                    builder.append(names[i]);
                }
                // The start button shows only when the start rule is "a" and at least two seats
                // are filled; 2 of 4 seats is enough.
                boolean hostStarts = "a".equals(m.startRule);
                String seatsKey = builder.toString();
                if (!seatsKey.equals(lastSeatsKey) || sheet.dimOverlay.getVisibility() != View.VISIBLE) {
                    lastSeatsKey = seatsKey;
                    showLobby(m, names, seatCount, hostStarts && filled >= 2);
                }
            }
            // The lobby polls every 1.5 seconds and returns before the in-match handling below.
            scheduleSync(1500L);
            return;
        }

        if ("waiting".equals(m.status)) {
            int now = state;
            if (m.quick) {
                // The searching dialog is built only on entering OPEN, so later polls of the same
                // wait do not rebuild it.
                if (now != OPEN && sheet != null) {
                    OnlineMatchDialog dialog = sheet;
                    String subtitle = gameTitle();
                    SessionAction onCancel = new SessionAction(this, (byte) 0);
                    SessionAction onTimeout = new SessionAction(this, (byte) 4);
                    int[] palette = OnlineMatchDialog.quickGradient;
                    dialog.setupDialog(palette, R.string.online_quick);
                    dialog.pendingAction = onCancel;
                    ProgressRingView spinner = new ProgressRingView(dialog.getContext(), palette[1]);
                    ViewGroup content = dialog.dialogContent;
                    // The spinner is 96 dp tall on compact screens and 140 dp otherwise.
                    content.addView(spinner, dialog.createCenteredParams(-1, dialog.dp(dialog.isCompactScreen() ? 96.0F : 140.0F), 0));
                    TextView titleView = dialog.createTextView(18.0F, R.color.tg_text_primary, true);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setText(R.string.online_searching);
                    content.addView(titleView);
                    TextView subtitleView = dialog.createTextView(13.0F, R.color.tg_text_secondary, false);
                    subtitleView.setGravity(Gravity.CENTER);
                    subtitleView.setText(subtitle);
                    content.addView(subtitleView);
                    dialog.addButton(android.R.string.cancel, onCancel);
                    dialog.showDialog();
                    int generation = dialog.dialogVersion;
                    // Posted on the dialog for 30 seconds later, together with the dialog
                    // generation it had when shown.
                    dialog.postDelayed(new QuickTimeout(dialog, generation, spinner, onTimeout, (byte) 7), 30000L);
                }
                state = OPEN;
            } else {
                // The invite sheet is built only on entering INVITING, and only once the server
                // has issued a code.
                if (now != INVITING && sheet != null && m.code != null) {
                    showInvite(m);
                }
                state = INVITING;
            }
            scheduleSync(1500L);
            return;
        }

        GameListener settings = this.settings;
        ItemRecord asker = null;
        int now = state;
        // The same round is already on the board and this is not a lobby phase, so the moves are
        // compared instead of rebuilding the board.
        if (matchVersion == m.round && now != INVITING && now != OPEN && now != MAKING) {
            // Check the moves already on the board against the server's and play the new ones.
            ArrayList<MatchEntry> played = new ArrayList<>();
            int size = moves.size();
            for (int i = 0; i < size; i++) {
                MatchEntry entry = (MatchEntry) moves.get(i);
                // Skipped records are left out, matching what replayMatch puts into replayLog.
                if (!isSkippedMove(entry)) {
                    played.add(entry);
                }
            }
            boolean resynced = false;
            // Moves already in replayLog must match the server's side and encoded move one for
            // one. The first mismatch, or a new move the game refuses, replays the whole match.
            for (int i = 0; i < played.size(); i++) {
                MatchEntry entry = played.get(i);
                if (i < replayLog.size()) {
                    String[] logged = replayLog.get(i);
                    if (!logged[0].equals(String.valueOf(entry.side))
                            || !logged[1].equals(settings.encodeMove(entry.data).trim())) {
                        resync(m);
                        resynced = true;
                        break;
                    }
                } else if (!replayMove(entry)) {
                    resync(m);
                    resynced = true;
                    break;
                }
            }
            // The board may hold more moves than the server while local moves are queued or in
            // flight. Otherwise the extra ones are dropped by a full replay: a log of 5 against 4
            // server moves, with an empty queue and nothing busy, triggers a resync.
            if (!resynced && replayLog.size() > played.size() && pendingMoves.isEmpty() && !busy) {
                resync(m);
            }
        } else if (m.isRunning() || matchVersion != m.round) {
            // A new round: set the board up from scratch.
            boolean empty = moves.isEmpty();
            // The round is recorded first, so the next state for it takes the compare branch
            // above.
            matchVersion = m.round;
            localSide = m.side;
            // Queued moves belonged to the old board and are dropped.
            pendingMoves.clear();
            busy = false;
            lastSeatsKey = null;
            replayMatch(m);
            state = PLAYING;
            leftNotified = false;
            if (sheet != null) {
                sheet.hide();
                // The who-goes-first toast appears only at the very start of a running round,
                // before any move.
                if (empty && m.isRunning()) {
                    JSONArray order = m.gameState.optJSONArray("order");
                    int first;
                    // In a party, the first entry of the state's order array starts, with a
                    // fallback of 1; in a two-player match side 1 starts.
                    if (m.isParty() && order != null && order.length() > 0) {
                        first = order.optInt(0, 1);
                    } else {
                        first = 1;
                    }
                    sheet.showToast(first == localSide ? getText(new Object[]{}, R.string.lan_you_first)
                            : getText(new Object[]{playerName(first)}, R.string.lan_they_first));
                }
            }
        }
        if (matchVersion == m.round) {
            settings.syncMatch(m);
        }

        // The labelled block lets the finished-match checks stop early with break done and still
        // reach the sending and scheduling at the end.
        done:
        {
            if (m.isRunning()) {
                state = PLAYING;
                if ("opponent".equals(m.drawOffer)) {
                    // The offer dialog shows once per version and never over a dialog that is
                    // already visible.
                    if (m.version != lastDrawOfferVersion && sheet != null
                            && sheet.dimOverlay.getVisibility() != View.VISIBLE) {
                        lastDrawOfferVersion = m.version;
                        drawOffered = true;
                        OnlineMatchDialog dialog = sheet;
                        Object[] args = {opponentName()};
                        SessionAction onAccept = new SessionAction(this, (byte) 6);
                        SessionAction onDecline = new SessionAction(this, (byte) 7);
                        int[] palette = OnlineMatchDialog.accentGradient;
                        dialog.setupDialog(palette, R.string.online_draw_title);
                        dialog.pendingAction = onDecline;
                        GameIconView art = new GameIconView(dialog.getContext(), 7, palette);
                        ViewGroup content = dialog.dialogContent;
                        content.addView(art, dialog.createAvatarParams());
                        TextView offerView = dialog.createMessageText(0);
                        offerView.setText(dialog.getContext().getString(R.string.online_draw_offer, args));
                        content.addView(offerView);
                        View acceptButton = dialog.createActionButton(palette, R.string.online_accept);
                        acceptButton.setOnClickListener(new RunnableClickListener(dialog, onAccept, (byte) 10));
                        content.addView(acceptButton, dialog.createButtonParams(16));
                        dialog.addButton(R.string.online_decline, onDecline);
                        dialog.showDialog();
                    }
                } else {
                    // The offer is gone, so its dialog is closed.
                    if (drawOffered) {
                        // The offer is gone, so is its dialog.
                        drawOffered = false;
                        if (sheet != null)
                            sheet.hide();
                    }
                    // This device's own offer vanishing with no new move means it was declined: 10
                    // moves with offer "you" before, then 10 moves with no offer, shows the
                    // declined toast.
                    if (prev != null && "you".equals(prev.drawOffer) && m.drawOffer == null
                            && prev.moves.size() == moves.size()) {
                        showMessage(getText(new Object[]{opponentName()}, R.string.online_draw_declined));
                    }
                }
            } else if (m.isOnHold()) {
                state = PLAYING;
            } else if (m.isFinished()) {
                // A finished match stays in REMATCH while the rematch sheet is up.
                if (state != REMATCH) {
                    state = PLAYING;
                }
                int round = m.round;
                // The result is shown once per round, and only for the round the board holds.
                if (lastResultVersion != round && matchVersion == round) {
                    lastResultVersion = round;
                    // Games with an end animation get 4 seconds for it before a win or draw result
                    // appears. The posted task carries the round it is for.
                    if (settings.hasEndAnimation() && ("win".equals(m.endReason) || "draw".equals(m.endReason))) {
                        handler.postDelayed(new TaskRunnable(this, m.round, (byte) 20), 4000L);
                    } else {
                        showResult(m);
                    }
                }
                // A party is over for good when fewer than two seats remain or this device left; a
                // two-player match is over for good when the opponent left.
                boolean everyoneLeft = m.isParty()
                        ? (m.activeCount() < 2 || (m.self != null && m.self.left))
                        : (m.opponent != null && m.opponent.left);
                if (everyoneLeft) {
                    if (!leftNotified) {
                        leftNotified = true;
                        String reason = m.isParty()
                                ? getText(new Object[]{}, R.string.online_party_all_left)
                                : getText(new Object[]{opponentName()}, R.string.lan_left);
                        showError(R.string.lan_left_title, reason);
                    }
                    // Once the others are gone, no rematch handling follows.
                    break done;
                }
                // Another party seat asked for a rematch. The lookup keeps scanning, so the last
                // seat with a matching id is used.
                if (m.isParty() && !m.rematchAsker.isEmpty() && !"you".equals(m.rematchAsker)) {
                    int size = seats.size();
                    for (int i = 0; i < size; i++) {
                        ItemRecord record = (ItemRecord) seats.get(i);
                        if (record != null && record.id.equals(m.rematchAsker)) {
                            asker = record;
                        }
                    }
                    // Handled once per round. If the rematch sheet is up it shows the asker with
                    // two actions; otherwise only a toast naming the asker appears.
                    if (asker != null && lastRematchVersion != m.round) {
                        lastRematchVersion = m.round;
                        lastTimeoutVersion = 0;
                        if (state == REMATCH && sheet != null) {
                            sheet.showRematchAsked(asker.name, new SessionAction(this, (byte) 8),
                                    new SessionAction(this, (byte) 1));
                            break done;
                        }
                        showMessage(getText(new Object[]{asker.name}, R.string.online_rematch_not_now));
                        break done;
                    }
                }
                // The two-player version of the same request, handled only while in REMATCH.
                if (state == REMATCH && "opponent".equals(m.rematchAsker) && lastRematchVersion != m.round) {
                    lastRematchVersion = m.round;
                    lastTimeoutVersion = 0;
                    if (sheet != null) {
                        sheet.showRematchAsked(opponentName(), new SessionAction(this, (byte) 8),
                                new SessionAction(this, (byte) 1));
                    }
                    break done;
                }
                int phase = state;
                // Nothing more is done only while waiting in REMATCH after this round's request
                // was handled and before both sides agree.
                if (phase != REMATCH || lastRematchVersion != m.round || m.rematchAgreed) {
                    if (phase == REMATCH) {
                        long deadline = m.rematchDeadline;
                        // A deadline that has passed closes the rematch with an error, which also
                        // abandons the match through showError. Otherwise requestUpdate asks the
                        // server again.
                        if (deadline != 0L && MatchApi.remainingMillis(deadline) == 0L) {
                            showError(R.string.online_rematch_title, getText(new Object[]{}, R.string.online_rematch_closed));
                        } else {
                            requestUpdate();
                        }
                    } else {
                        // Outside REMATCH, an open rematch offer gives one notice per round. In a
                        // party it names the first other seat that wants a rematch.
                        if (m.rematchOffered && !m.rematchAgreed && lastRematchPromptVersion != m.round) {
                            lastRematchPromptVersion = m.round;
                            String who = opponentName();
                            if (m.isParty()) {
                                int size = seats.size();
                                for (int i = 0; i < size; i++) {
                                    ItemRecord r = (ItemRecord) seats.get(i);
                                    if (r != null && r != m.self && m.rematchWanted.contains(r.id)) {
                                        who = r.name;
                                        break;
                                    }
                                }
                            }
                            String text = getText(new Object[]{who}, R.string.online_rematch_asked);
                            GameActivity a = board.activity;
                            // With no activity, or when showNotice returns false, the text falls
                            // back to a toast on the sheet.
                            if (a == null || !a.showNotice(text, true)) {
                                showMessage(text);
                            }
                        }
                        // A two-player rematch request seen outside REMATCH gets its own notice,
                        // once per round.
                        if ("opponent".equals(m.rematchAsker) && lastRematchVersion != m.round) {
                            lastRematchVersion = m.round;
                            String text = getText(new Object[]{opponentName()}, R.string.online_rematch_not_now);
                            GameActivity a = board.activity;
                            if (a == null || !a.showNotice(text, false)) {
                                showMessage(text);
                            }
                        }
                    }
                }
            }
        }

        // Each accepted state tries to send the next queued move, then resets the poller, the sync
        // and the clock for the new state.
        sendNextRequest();
        // The poller runs only for the state just stored: a running or held match, or a finished
        // one whose players are still present.
        boolean active = isInProgress() && match == m && (m.isRunning() || m.isOnHold() || (m.isFinished() && isClockRunning(m)));
        poller.setEnabled(active);
        scheduleSync(pollDelay());
        scheduleClock();
        board.invalidate();
    }

    /** The lobby of a party match: the code or game line, one cell per seat, and its buttons. */
    private void showLobby(ChatState m, String[] names, int seatCount, boolean canStart) {
        OnlineMatchDialog dialog = sheet;
        String code = m.code;
        String subtitle = gameTitle();
        // Quick lobbies hide the code and show the game line in its place; invite lobbies show the
        // code large.
        String shownCode = m.quick ? null : code;
        SessionAction onStart = new SessionAction(this, (byte) 5);
        // Without a code there is nothing to share, so no share button is added.
        ShareCodeAction onShare = code == null ? null : new ShareCodeAction(this, code, (byte) 12);
        SessionAction onCancel = new SessionAction(this, (byte) 0);
        int[] invitePalette = OnlineMatchDialog.warningGradient;
        int[] quickPalette = OnlineMatchDialog.quickGradient;
        ViewGroup content = dialog.dialogContent;
        dialog.setupDialog(shownCode == null ? quickPalette : invitePalette,
                shownCode == null ? R.string.online_quick : R.string.online_invite_title);
        dialog.pendingAction = onCancel;
        boolean compact = dialog.isCompactScreen();
        if (shownCode != null) {
            TextView codeView = dialog.createTextView(compact ? 28.0F : 34.0F, R.color.tg_text_primary, true);
            codeView.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
            codeView.setLetterSpacing(0.18F);
            codeView.setGravity(Gravity.CENTER);
            codeView.setText(shownCode);
            codeView.setTextIsSelectable(true);
            // Compact screens get less vertical padding around the code.
            GradientDrawable codeBg = MathUtil.paddedBackground(codeView, dialog.dp(16.0F), dialog.dp(compact ? 4.0F : 8.0F),
                    dialog.dp(16.0F), dialog.dp(compact ? 4.0F : 8.0F));
            codeBg.setCornerRadius(dialog.dp(20.0F));
            codeBg.setColor(dialog.resolveColor(R.color.tg_sheet_cell));
            codeView.setBackground(codeBg);
            content.addView(codeView, dialog.createCenteredParams(-1, -2, 2));
        } else {
            TextView subtitleView = dialog.createTextView(13.0F, R.color.tg_text_secondary, false);
            subtitleView.setGravity(Gravity.CENTER);
            subtitleView.setText(subtitle);
            content.addView(subtitleView);
        }
        // Compact screens put every seat in one row; otherwise there are two seats per row, so 4
        // seats make 2 rows of 2.
        int perRow = compact ? seatCount : 2;
        LinearLayout grid = new LinearLayout(dialog.getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < seatCount; i++) {
            int column = i % perRow;
            // A new row starts at column 0, and every row after the first is pushed down 8 dp.
            if (column == 0) {
                row = new LinearLayout(dialog.getContext());
                grid.addView(row, dialog.createRowParams(false, i > 0));
                ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin = i > 0 ? dialog.dp(8.0F) : 0;
            }
            LinearLayout cell = new LinearLayout(dialog.getContext());
            cell.setGravity(Gravity.CENTER_VERTICAL);
            cell.setPadding(dialog.dp(10.0F), dialog.dp(compact ? 6.0F : 9.0F), dialog.dp(10.0F),
                    dialog.dp(compact ? 6.0F : 9.0F));
            GradientDrawable cellBg = new GradientDrawable();
            cellBg.setCornerRadius(dialog.dp(16.0F));
            cellBg.setColor(dialog.resolveColor(R.color.tg_sheet_cell));
            cell.setBackground(cellBg);
            View dot = new View(dialog.getContext());
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setShape(GradientDrawable.OVAL);
            GameListener game = dialog.listener;
            // Colors come from the game when the dialog has a listener, or from a default table
            // otherwise. The index wraps around, so 6 seats on a 4-color table reuse the first
            // two.
            int[] colors = game != null ? game.seatColors() : DiceGameSetup.seatColors;
            int color = colors[i % colors.length];
            if (names[i] == null) {
                // an open seat shows its color faded
                color = ColorUtil.withAlpha(0.3F, color);
            }
            dotBg.setColor(color);
            dot.setBackground(dotBg);
            cell.addView(dot, new LinearLayout.LayoutParams(dialog.dp(18.0F), dialog.dp(18.0F)));
            String name = names[i];
            // Open seats use secondary text color without bold, and taken seats use primary text
            // color in bold.
            TextView nameView = dialog.createTextView(15.0F,
                    name == null ? R.color.tg_text_secondary : R.color.tg_text_primary, name != null);
            String label = names[i];
            if (label == null) {
                label = dialog.getContext().getString(R.string.online_seat_open);
            }
            nameView.setText(label);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setPaddingRelative(dialog.dp(8.0F), 0, 0, 0);
            cell.addView(nameView, new LinearLayout.LayoutParams(0, -2, 1.0F));
            row.addView(cell, dialog.createRowParams(true, column > 0));
        }
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -2);
        gridParams.topMargin = dialog.dp(compact ? 8.0F : 12.0F);
        content.addView(grid, gridParams);
        // canStart swaps the waiting spinner for the start button.
        if (canStart) {
            View startButton = dialog.createActionButton(OnlineMatchDialog.accentGradient, R.string.online_start_now);
            startButton.setOnClickListener(new RunnableClickListener(dialog, onStart, (byte) 7));
            content.addView(startButton, dialog.createButtonParams(compact ? 8 : 14));
        } else {
            LinearLayout waiting = new LinearLayout(dialog.getContext());
            waiting.setGravity(Gravity.CENTER);
            waiting.addView(new ProgressRingView(dialog.getContext(), (shownCode == null ? quickPalette : invitePalette)[1]),
                    new LinearLayout.LayoutParams(dialog.dp(30.0F), dialog.dp(30.0F)));
            TextView waitingView = dialog.createTextView(14.0F, R.color.tg_text_secondary, false);
            waitingView.setText(R.string.online_waiting_players);
            waitingView.setPaddingRelative(dialog.dp(8.0F), 0, 0, 0);
            waiting.addView(waitingView);
            LinearLayout.LayoutParams waitingParams = new LinearLayout.LayoutParams(-1, -2);
            waitingParams.topMargin = dialog.dp(compact ? 6.0F : 12.0F);
            content.addView(waiting, waitingParams);
        }
        LinearLayout actions = new LinearLayout(dialog.getContext());
        actions.setGravity(Gravity.CENTER);
        if (onShare != null) {
            TextView shareView = ProgressTrackFactory.createTextButton(dialog.getContext(), dialog.getContext().getString(R.string.online_share));
            shareView.setPadding(dialog.dp(22.0F), dialog.dp(10.0F), dialog.dp(22.0F), dialog.dp(10.0F));
            shareView.setOnClickListener(new RunnableClickListener(dialog, onShare, (byte) 8));
            shareView.setOnTouchListener(new PressEffectListener((byte) 2));
            actions.addView(shareView);
        }
        TextView cancelView = ProgressTrackFactory.createTextButton(dialog.getContext(), dialog.getContext().getString(android.R.string.cancel));
        cancelView.setPadding(dialog.dp(22.0F), dialog.dp(10.0F), dialog.dp(22.0F), dialog.dp(10.0F));
        cancelView.setOnClickListener(new DismissClickListener(dialog, onCancel, (byte) 1));
        cancelView.setOnTouchListener(new PressEffectListener((byte) 2));
        ViewGroup.MarginLayoutParams cancelParams = new LinearLayout.LayoutParams(-2, -2);
        // Cancel gets a 12 dp start margin only when a share button sits before it.
        cancelParams.setMarginStart(onShare != null ? dialog.dp(12.0F) : 0);
        actions.addView(cancelView, cancelParams);
        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(-1, -2);
        actionsParams.topMargin = dialog.dp(compact ? 8.0F : 14.0F);
        content.addView(actions, actionsParams);
        dialog.showDialog();
    }

    /** The private code of a two-player match, waiting for the friend to join. */
    private void showInvite(ChatState m) {
        OnlineMatchDialog dialog = sheet;
        String code = m.code;
        String subtitle = gameTitle();
        // The share action is built with the code here, because a two-player invite always has one
        // when this is reached.
        ShareCodeAction onShare = new ShareCodeAction(this, m.code, (byte) 4);
        SessionAction onCancel = new SessionAction(this, (byte) 0);
        ViewGroup content = dialog.dialogContent;
        int[] palette = OnlineMatchDialog.warningGradient;
        dialog.setupDialog(palette, R.string.online_invite_title);
        dialog.pendingAction = onCancel;
        TextView codeView = dialog.createTextView(dialog.isCompactScreen() ? 34.0F : 40.0F, R.color.tg_text_primary, true);
        codeView.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        codeView.setLetterSpacing(0.18F);
        codeView.setGravity(Gravity.CENTER);
        codeView.setText(code);
        codeView.setTextIsSelectable(true);
        GradientDrawable codeBg = MathUtil.paddedBackground(codeView, dialog.dp(16.0F), dialog.dp(dialog.isCompactScreen() ? 6.0F : 12.0F),
                dialog.dp(16.0F), dialog.dp(dialog.isCompactScreen() ? 6.0F : 12.0F));
        codeBg.setCornerRadius(dialog.dp(20.0F));
        codeBg.setColor(dialog.resolveColor(R.color.tg_sheet_cell));
        codeView.setBackground(codeBg);
        content.addView(codeView, dialog.createCenteredParams(-1, -2, 2));
        TextView howView = dialog.createMessageText(0);
        // The instructions are filled with the game title.
        howView.setText(dialog.getContext().getString(R.string.online_invite_how, subtitle));
        content.addView(howView);
        View shareButton = dialog.createActionButton(palette, R.string.online_share);
        shareButton.setOnClickListener(new RunnableClickListener(dialog, onShare, (byte) 6));
        content.addView(shareButton, dialog.createButtonParams(dialog.isCompactScreen() ? 10 : 14));
        LinearLayout waiting = new LinearLayout(dialog.getContext());
        waiting.setGravity(Gravity.CENTER);
        waiting.addView(new ProgressRingView(dialog.getContext(), palette[1]),
                new LinearLayout.LayoutParams(dialog.dp(34.0F), dialog.dp(34.0F)));
        TextView waitingView = dialog.createTextView(14.0F, R.color.tg_text_secondary, false);
        waitingView.setText(R.string.online_waiting_friend);
        waitingView.setPaddingRelative(dialog.dp(8.0F), 0, 0, 0);
        waiting.addView(waitingView);
        LinearLayout.LayoutParams waitingParams = new LinearLayout.LayoutParams(-1, -2);
        waitingParams.topMargin = dialog.dp(dialog.isCompactScreen() ? 8.0F : 12.0F);
        content.addView(waiting, waitingParams);
        // Compact screens put cancel next to the spinner line; larger screens use a regular dialog
        // button.
        if (dialog.isCompactScreen()) {
            TextView cancelView = ProgressTrackFactory.createTextButton(dialog.getContext(),
                    dialog.getContext().getString(android.R.string.cancel));
            cancelView.setPadding(dialog.dp(22.0F), dialog.dp(8.0F), dialog.dp(22.0F), dialog.dp(8.0F));
            cancelView.setOnClickListener(new DismissClickListener(dialog, onCancel, (byte) 0));
            cancelView.setOnTouchListener(new PressEffectListener((byte) 2));
            ViewGroup.MarginLayoutParams cancelParams = new LinearLayout.LayoutParams(-2, -2);
            cancelParams.setMarginStart(dialog.dp(18.0F));
            waiting.addView(cancelView, cancelParams);
        } else {
            dialog.addButton(android.R.string.cancel, onCancel);
        }
        dialog.showDialog();
    }

    /** The game's name, followed by its settings when it has any. */
    public final String gameTitle() {
        String details = "";
        String title;
        try {
            // An unknown game key makes valueOf throw, which gives an empty title instead of a
            // crash.
            title = board.getContext().getString(GameType2.valueOf(settings.gameKey()).titleRes);
        } catch (IllegalArgumentException e) {
            return "";
        }
        // Settings details need a match. With "Size 8" the result is the title, " · " and "Size
        // 8".
        if (match != null) {
            details = settings.describeSettings(formatSettings(match.settings));
        }
        if (details.isEmpty()) {
            return title;
        }
        return title + " \u00b7 " + details;
    }

    public final boolean isActive() {
        return state != OFF;
    }

    public final void connectWithCode(String code) {
        // Reset runs first, so nothing from an earlier match is left when MAKING begins.
        reset();
        state = MAKING;
        showStatus(R.string.online_menu_title, getText(new Object[]{}, R.string.online_connecting));
        // The code is looked up in the background, and the reply goes to a ChatRetryCallback with
        // its own code.
        MatchApi.executeAsync(new ChatRetryCallback(this, (byte) 0), new WeatherTask(board.getContext().getApplicationContext(), code, (byte) 6));
    }

    public final void respondToInvite(boolean accept) {
        // Without a match there is nothing to answer.
        if (match == null) {
            return;
        }
        if (sheet != null)
            sheet.hide();
        Context context = board.getContext();
        String id = match.id;
        String answer = accept ? "accept" : "decline";
        ChatRetryCallback callback = new ChatRetryCallback(this, (byte) 11);
        Context applicationContext = context.getApplicationContext();
        // The answer is sent as the string "accept" or "decline" for the current match id.
        MatchApi.executeAsync(callback, new MatchStringCall(applicationContext, id, answer, (byte) 13));
    }

    public final boolean replayMove(MatchEntry m) {
        JSONObject replayMoveBody = m.data;
        // The record is encoded and trimmed once; the same string is applied and logged, and
        // playMatch compares against this form.
        String normalizedPayload = settings.encodeMove(replayMoveBody).trim();
        // The side decides whether the game applies the move as local or remote.
        boolean ok = m.side == localSide ? settings.applyLocalMove(normalizedPayload) : settings.applyRemoteMove(normalizedPayload);
        if (ok) {
            // Only moves the game accepted enter replayLog, as side and encoded move.
            replayLog.add(new String[] { String.valueOf(m.side), normalizedPayload });
        }
        return ok;
    }

    /** The dialog for typing a friend's code; {@code prefill} is an error shown under the field. */
    public final void showJoinDialog(String prefill) {
        // With no sheet there is nowhere to show the dialog.
        if (sheet == null) {
            return;
        }
        ChatRetryCallback onJoin = new ChatRetryCallback(this, (byte) 4);
        SessionAction onCancel = new SessionAction(this, (byte) 0);
        int[] palette = OnlineMatchDialog.accentGradient;
        sheet.setupDialog(palette, R.string.online_join);
        sheet.pendingAction = onCancel;
        sheet.dialogContent.addView(sheet.createMessageText(R.string.online_join_how));
        EditText inputField = new EditText(sheet.getContext());
        // Unit 2 is scaled pixels, so the code follows the user's font size.
        inputField.setTextSize(2, sheet.isCompactScreen() ? 28 : 32);
        inputField.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        inputField.setLetterSpacing(0.18f);
        inputField.setGravity(Gravity.CENTER);
        inputField.setTextColor(sheet.resolveColor(R.color.tg_text_primary));
        inputField.setHintTextColor(ColorUtil.withAlpha(0.5f, sheet.resolveColor(R.color.tg_text_secondary)));
        inputField.setHint("······");
        inputField.setSingleLine(true);
        inputField.setInputType(528529);
        inputField.setImeOptions(268435458);
        // Input passes CodeInputFilter and is cut at six characters.
        inputField.setFilters(new InputFilter[] { new CodeInputFilter((byte) 1), new InputFilter.LengthFilter(6) });
        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setCornerRadius(sheet.dp(20));
        inputBg.setColor(sheet.resolveColor(R.color.tg_sheet_cell));
        inputField.setBackground(inputBg);
        inputField.setPadding(sheet.dp(12), sheet.dp(sheet.isCompactScreen() ? 6 : 12), sheet.dp(12), sheet.dp(sheet.isCompactScreen() ? 6 : 12));
        sheet.dialogContent.addView(inputField, sheet.createCenteredParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, sheet.isCompactScreen() ? 8 : 14));
        if (prefill != null) {
            TextView errorView = sheet.createTextView(14, 0xFFFF3B30, true);
            errorView.setGravity(Gravity.CENTER);
            errorView.setText(prefill);
            errorView.setPadding(sheet.dp(4), sheet.dp(8), sheet.dp(4), 0);
            sheet.dialogContent.addView(errorView);
        }
        View confirmButton = sheet.createActionButton(palette, R.string.lan_join_button);
        // The join button starts at 45% opacity; the text watcher is given the button.
        confirmButton.setAlpha(0.45f);
        // The button and the keyboard's action key both go through the same CodeFieldAction, which
        // is given the field and the join callback.
        CodeFieldAction submit = new CodeFieldAction(sheet, inputField, onJoin, (byte) 12);
        confirmButton.setOnClickListener(new RunnableClickListener(submit, (byte) 21));
        inputField.addTextChangedListener(new DispatchingTextWatcher(confirmButton, (byte) 7));
        inputField.setOnEditorActionListener(new EditorActionRunner(submit, (byte) 2));
        sheet.dialogContent.addView(confirmButton, sheet.createButtonParams(14));
        // Cancel is wrapped in a CodeFieldAction with the same field as well.
        sheet.addButton(android.R.string.cancel, new CodeFieldAction(sheet, inputField, onCancel, (byte) 13));
        sheet.showDialog();
        // Focus is requested at once, and the keyboard is asked for 250 ms later.
        inputField.requestFocus();
        inputField.postDelayed(new ShowKeyboard(sheet, inputField, (byte) 19), 250);
    }

    public final void requestUpdate() {
        // Only a finished match waiting in REMATCH asks the server.
        if (match == null || state != REMATCH || !match.isFinished()) {
            return;
        }
        // At most one request per round; a new rematch request or reset clears lastTimeoutVersion.
        if (lastTimeoutVersion == match.round) {
            return;
        }
        lastTimeoutVersion = match.round;
        Context context = board.getContext();
        String id = match.id;
        ChatRetryCallback callback = new ChatRetryCallback(this, (byte) 6);
        Context applicationContext = context.getApplicationContext();
        MatchApi.executeAsync(callback, new WeatherTask(applicationContext, id, (byte) 9));
    }

    public final Bitmap getAvatar(int side) {
        ItemRecord player = match == null ? null : match.seatFor(side);
        // No avatar for the local side, a missing player, or a player without an avatar URL.
        if (player == null || player.avatarUrl == null || side == localSide) {
            return null;
        }
        String key = player.avatarKey;
        if (key != null) {
            // Avatars whose key is in AvatarFilters.blocked are never returned.
            if (AvatarFilters.blocked.contains(key)) {
                return null;
            }
        }
        // Null as well while the load is still running, because the cache holds null until then.
        return avatarCache.get(player.avatarUrl);
    }

    public final void showStatus(int title, String body) {
        OnlineMatchDialog dialog = sheet;
        if (dialog == null) {
            return;
        }
        SessionAction onCancel = new SessionAction(this, (byte) 0);
        int[] palette = OnlineMatchDialog.warningGradient;
        dialog.setupDialog(palette, title);
        dialog.pendingAction = onCancel;
        ViewGroup content = dialog.dialogContent;
        // The spinner is 72 dp tall on compact screens and 104 dp otherwise.
        content.addView(new ProgressRingView(dialog.getContext(), palette[1]),
                dialog.createCenteredParams(-1, dialog.dp(dialog.isCompactScreen() ? 72.0F : 104.0F), 0));
        TextView bodyView = dialog.createMessageText(0);
        bodyView.setText(body);
        content.addView(bodyView);
        dialog.addButton(android.R.string.cancel, onCancel);
        dialog.showDialog();
    }

    /** Back out of a lobby or a match that is still being set up. */
    public final void cancel() {
        // Only lobby and connecting phases are left on the server; in a running match only the
        // dialog is hidden.
        if (state == INVITING || state == OPEN || state == MAKING) {
            leaveMatch();
        }
        if (sheet != null) {
            sheet.hide();
        }
    }

    public final void abandonMatch() {
        // Read before reset, which sets matchVersion to 0.
        boolean wasActive = matchVersion > 0;
        reset();
        // Only a session that had a round on the board resets the game, so cancelling a lobby
        // leaves the board alone.
        if (wasActive) {
            settings.resetMatch();
            board.invalidate();
        }
    }

    public final void showError(int title, String message) {
        BaseGameView view = board;
        // Read before abandonMatch, and used to hold the message for later when the board was not
        // in the foreground.
        boolean wasHidden = !view.inForeground;
        // Every error ends the session before anything is shown.
        abandonMatch();
        // Errors other than the generic online one go to a banner while the screen is resumed. If
        // the board was hidden they are kept as pendingMessage; if neither holds, or the title is
        // the generic one, the sheet shows them.
        if (title != R.string.online_error_title && view.activity != null
                && (view.activity.screen.resumed || wasHidden)) {
            if (view.activity.screen.resumed) {
                view.activity.showBanner(message);
            } else {
                // shown once the player is back on the game screen
                view.activity.pendingMessage = message;
            }
            if (sheet != null) {
                sheet.hide();
            }
            return;
        }
        if (sheet != null) {
            // The last flag is false only for the generic error title.
            sheet.showError(title, message, title != R.string.online_error_title);
        }
    }

    /** The message for an error code the server sent. */
    public final String errorText(String code) {
        // Null and unknown codes both give the generic message.
        if (code == null) {
            return getText(new Object[]{}, R.string.online_error_other);
        }
        switch (code) {
            case "code_not_found":
            case "invalid_code":
                return getText(new Object[]{}, R.string.online_error_code);
            case "not_in_match":
            case "match_not_found":
                return getText(new Object[]{}, R.string.online_error_gone);
            case "rate_limited":
                return getText(new Object[]{}, R.string.online_error_busy);
            case "offline":
                return getText(new Object[]{}, R.string.online_error_offline);
            case "invalid_settings":
                return getText(new Object[]{}, R.string.online_error_settings);
            case "update_required":
                return getText(new Object[]{}, R.string.online_error_update);
            case "too_many_matches":
                return getText(new Object[]{}, R.string.online_error_too_many);
            case "match_closed":
                return getText(new Object[]{}, R.string.online_rematch_closed);
            case "bad_signature":
                return getText(new Object[]{}, R.string.online_error_clock);
            case "match_full":
                return getText(new Object[]{}, R.string.online_error_full);
            default:
                return getText(new Object[]{}, R.string.online_error_other);
        }
    }

    public final void failWith(String code) {
        // Reset first, so the error sheet stands alone with no match behind it.
        reset();
        if (sheet != null) {
            sheet.showError(R.string.online_error_title, errorText(code), false);
        }
    }

    /** Sends the oldest queued move, unless one is already on its way. */
    public final void sendNextRequest() {
        // Returns while a send is in flight, the queue is empty, no match is held, or the session
        // is paused.
        if (busy || pendingMoves.isEmpty() || match == null || paused) {
            return;
        }
        busy = true;
        // peek, not poll: the move stays at the head of the queue while it is being sent.
        String body = pendingMoves.peek();
        String id = match.id;
        // A queued move is its type, optionally followed by a JSON object of its data.
        int brace = body.indexOf('{');
        Object[] parts;
        // "move{\"x\":1}" splits into "move" and {x:1}. A brace at index 0, no closing brace, or
        // bad JSON sends the whole string as the type with no data.
        if (brace > 0 && body.endsWith("}")) {
            try {
                parts = new Object[]{body.substring(0, brace), new JSONObject(body.substring(brace))};
            } catch (JSONException e) {
                parts = new Object[]{body, null};
            }
        } else {
            parts = new Object[]{body, null};
        }
        Context context = board.getContext();
        // The match version the move was made against is sent with it.
        int version = match.version;
        String type = (String) parts[0];
        JSONObject data = (JSONObject) parts[1];
        // The reply goes to a MatchStringCall that is given the session, the match id and the
        // exact queued string.
        MatchStringCall callback = new MatchStringCall(this, id, body, (byte) 14);
        Context applicationContext = context.getApplicationContext();
        MatchApi.executeAsync(callback, new SendMoveCall(version, type, data, applicationContext, id));
    }

    public final void createMatch(int size) {
        // matchSize is stored before reset, which keeps it, so abandonOpenMatch can line up again
        // with the same size.
        matchSize = size;
        reset();
        state = MAKING;
        showStatus(R.string.online_invite, getText(new Object[]{}, R.string.online_making));
        Context context = board.getContext();
        String game = settings.gameKey();
        // The game's current settings string is sent as JSON; unreadable settings send an empty
        // object.
        JSONObject options = parseSettings(settings.settingsString());
        ChatRetryCallback callback = new ChatRetryCallback(this, (byte) 5);
        Context applicationContext = context.getApplicationContext();
        MatchApi.executeAsync(callback, new MatchRequest(applicationContext, game, options, size, (byte) 0));
    }

    /** Quick play (the menu's quick row): as createMatch, but the server seats the player in any open quick match ("/matches/quick"). */
    public final void quickMatch(int size) {
        // As in createMatch, the size survives the reset that follows.
        matchSize = size;
        reset();
        state = MAKING;
        showStatus(R.string.online_quick, getText(new Object[]{}, R.string.online_making));
        Context context = board.getContext();
        JSONObject options = parseSettings(settings.settingsString());
        // Only the request kind differs from createMatch; the reply goes to the same callback.
        MatchApi.executeAsync(new ChatRetryCallback(this, (byte) 5),
                new MatchRequest(context.getApplicationContext(), settings.gameKey(), options, size, (byte) 1));
    }

    /** Records the board does not replay; in a party match a timeout or drop-out is played. */
    public final boolean isSkippedMove(MatchEntry entry) {
        ChatState m = match;
        // Pass, timeout and setup records are skipped, except that a party match plays its timeout
        // records. An out record is never skipped, and a pass is skipped everywhere.
        return (m == null || !m.isParty() || !"timeout".equals(entry.type) && !"out".equals(entry.type))
                && ("pass".equals(entry.type) || "timeout".equals(entry.type) || "setup".equals(entry.type));
    }

    public final void leaveMatch() {
        // The server is told only while a match is held and the session is active. The local
        // abandon follows at once, without waiting for the reply.
        if (match != null && state != OFF) {
            MatchApi.loadAsync(board.getContext(), match.id, new ValueFormatter((byte) 13));
        }
        abandonMatch();
    }

    /** Whether the match held is over (a game shows its online result state then). */
    public final boolean isFinished() {
        return match != null && match.isFinished();
    }

    public final boolean isPlaying() {
        // Needs a round on the board in PLAYING or REMATCH, and a running match.
        return isInProgress() && match != null && match.isRunning();
    }

    public final String playerName(int side) {
        if (match == null) {
            return "";
        }
        // The local side gets the "you" string; an unknown seat, a seat without a name, or no
        // match gives "".
        if (side == localSide) {
            return getText(new Object[]{}, R.string.lan_you);
        }
        ItemRecord player = match.seatFor(side);
        if (player != null && player.name != null) {
            return player.name;
        }
        return "";
    }

    public final void showMessage(String message) {
        if (sheet != null) {
            sheet.showToast(message);
        }
    }

    public final String opponentName() {
        if (match == null) {
            return "";
        }
        return match.opponentName();
    }

    /** Every seat still in the match with its score, counting one more for the seat placed {@code over}. */
    public final String seatSummary(ChatState m, int over) {
        StringBuilder out = new StringBuilder();
        ArrayList seats = m.seats;
        int size = seats.size();
        for (int i = 0; i < size; i++) {
            ItemRecord r = (ItemRecord) seats.get(i);
            // Empty seats and seats whose player left are left out.
            if (r == null || r.left) {
                continue;
            }
            // The seat whose placement equals over gets one extra point: with seats at 3 and 2
            // points and the second placed at over, the line reads "You 3  ·  Name 3".
            int points = r.score + (r.placement == over ? 1 : 0);
            if (out.length() > 0) {
                out.append("  ·  ");
            }
            out.append(r == m.self ? getText(new Object[]{}, R.string.lan_you) : r.name);
            out.append(' ');
            out.append(points);
        }
        return out.toString();
    }

    public final boolean isInProgress() {
        // matchVersion > 0 requires a round actually set up on the board.
        return (state == PLAYING || state == REMATCH) && match != null && matchVersion > 0;
    }

    /** Polls slower while it is not this device's time to act and no chat came in lately. */
    public final long pollDelay() {
        // With no match the delay is 5 seconds.
        if (match == null) {
            return 5000L;
        }
        // Lobby and rematch phases always poll every 1.5 seconds.
        if (state != INVITING && state != OPEN && state != REMATCH) {
            long lastMessageAt = poller.lastTouch;
            // A running match allowing relaxed polling slows to 5 seconds once the poller's last
            // touch is unset or at least 15 seconds old; otherwise it stays at 1.5 seconds.
            if ((lastMessageAt <= 0L || SystemClock.elapsedRealtime() - lastMessageAt >= 15000L)
                    && match.isRunning() && match.relaxedPolling) {
                return 5000L;
            }
        }
        return 1500L;
    }

    public final void syncNow() {
        // A zero delay drops any delayed sync and runs one as soon as the handler gets to it.
        scheduleSync(0L);
    }

    /**
     * Called when an open seat's match is abandoned. It sends the same kind of request quickMatch
     * sends, with the stored matchSize, but without resetting or showing a status.
     */
    public final void abandonOpenMatch() {
        Context context = board.getContext();
        String game = settings.gameKey();
        JSONObject options = parseSettings(settings.settingsString());
        int size = matchSize;
        ChatRetryCallback callback = new ChatRetryCallback(this, (byte) 3);
        Context applicationContext = context.getApplicationContext();
        MatchApi.executeAsync(callback, new MatchRequest(applicationContext, game, options, size, (byte) 1));
    }
}
