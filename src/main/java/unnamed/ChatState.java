package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One snapshot of an online match as the match server sends it ({"match": {...}}): its id and
 * invite code, status ("waiting", "setup", "active", "on_hold", "finished", "abandoned"), version
 * (bumped by every change) and round (bumped by every rematch), the seats (ItemRecord, the local
 * one as self; in a two-seat match the other as opponent), the records played so far (MatchEntry:
 * type, seat side, data) and the game's own state object.
 *
 * The games name the state object and some fields differently (gameState / state / data / payload
 * / body / config; moves / results; side / seat; turn / turnSide; winner / winnerSeat;
 * endReason / reason / outcome): parse fills every name with the same value.
 */
public final class ChatState {
    public String id;
    public String code;
    public String status = "";
    public int version;
    public int round;
    /** The local seat, 1-based. */
    public int side;
    public int seat;
    /** The seat whose turn it is, 1-based (0 when none). */
    public int turn;
    public int turnSide;
    /** The winning seat, 1-based (0 for none or a draw). */
    public int winner;
    public int winnerSeat;
    /** "win", "draw", "resign", "timeout", "abandon"..., or null while running. */
    public String endReason;
    public String reason;
    public String outcome;
    /** "you" when the local player offered a draw, "opponent" when the other side did, else null. */
    public String drawOffer;
    public long turnDeadline;
    public long setupDeadline;
    public boolean turnReady;
    public boolean localReady;
    public boolean opponentReady;
    public boolean quick;
    public boolean relaxedPolling;
    public int seatCount;
    /** "a" when the host starts. */
    public String startRule;
    public int yourScore;
    public int theirScore;
    /** Rematch: "" when nobody asked, "you", "opponent" or the asking seat's id in a party. */
    public String rematchAsker = "";
    public boolean rematchOffered;
    public boolean rematchAgreed;
    public long rematchDeadline;
    public final HashSet rematchWanted = new HashSet();
    /** The invite text to share and the match link target. */
    public String invite;
    public String target;
    public JSONObject settings = new JSONObject();
    public JSONObject gameState = new JSONObject();
    public JSONObject state;
    public JSONObject data;
    public JSONObject payload;
    public JSONObject body;
    public JSONObject config;
    public ItemRecord self;
    /** MatchController's names: localPlayer = self, players = seats, json = gameState, matchId = id, ownWins/otherWins = yourScore/theirScore. */
    public ItemRecord localPlayer;
    public ArrayList players;
    public JSONObject json;
    public String matchId;
    public int ownWins;
    public int otherWins;
    /** The round the last record was played in (the snapshot's round). */
    public int sender;
    public ItemRecord opponent;
    public final ArrayList seats = new ArrayList();
    public ArrayList moves = new ArrayList();
    public ArrayList results;

    public static ChatState fromJson(JSONObject json) {
        return parse(json);
    }

    public static ChatState parse(JSONObject json) {
        ChatState m = new ChatState();
        m.id = json.optString("id", null);
        m.code = json.isNull("code") ? null : json.optString("code", null);
        m.status = json.optString("status", "");
        m.version = json.optInt("version");
        m.round = json.optInt("round");
        m.side = m.seat = json.optInt("side");
        m.turn = m.turnSide = json.optInt("turn");
        m.winner = m.winnerSeat = json.optInt("winner");
        m.endReason = m.reason = m.outcome = json.isNull("end_reason") ? null : json.optString("end_reason", null);
        m.drawOffer = json.isNull("draw_offer") ? null : json.optString("draw_offer", null);
        m.turnDeadline = MatchApi.parseTimestamp("turn_deadline", json);
        m.setupDeadline = MatchApi.parseTimestamp("setup_deadline", json);
        m.turnReady = json.optBoolean("turn_ready", true);
        m.localReady = json.optBoolean("ready");
        m.opponentReady = json.optBoolean("opponent_ready");
        m.quick = json.optBoolean("quick");
        m.relaxedPolling = json.optBoolean("relaxed_polling");
        m.startRule = json.optString("start_rule", "a");
        m.yourScore = json.optInt("your_score");
        m.theirScore = json.optInt("their_score");
        m.invite = json.optString("invite", null);
        m.target = json.optString("url", m.id);
        JSONObject settings = json.optJSONObject("settings");
        if (settings != null) m.settings = settings;
        JSONObject state = json.optJSONObject("state");
        if (state != null) m.gameState = state;
        m.state = m.data = m.payload = m.body = m.config = m.gameState;

        JSONObject rematch = json.optJSONObject("rematch");
        if (rematch != null) {
            m.rematchAsker = rematch.optString("asker", "");
            m.rematchOffered = rematch.optBoolean("offered");
            m.rematchAgreed = rematch.optBoolean("agreed");
            m.rematchDeadline = MatchApi.parseTimestamp("deadline", rematch);
            JSONArray wanted = rematch.optJSONArray("wanted");
            if (wanted != null) {
                for (int i = 0; i < wanted.length(); i++) m.rematchWanted.add(wanted.optString(i));
            }
        }

        JSONArray seats = json.optJSONArray("seats");
        if (seats != null) {
            for (int i = 0; i < seats.length(); i++) {
                JSONObject s = seats.optJSONObject(i);
                if (s == null) {
                    m.seats.add(null);
                    continue;
                }
                ItemRecord r = new ItemRecord();
                r.id = s.optString("id", "");
                r.key = r.id;
                r.name = s.optString("name", "");
                r.left = s.optBoolean("left");
                r.avatarUrl = s.isNull("avatar_url") ? null : s.optString("avatar_url", null);
                r.avatarKey = s.optString("avatar_key", null);
                r.score = s.optInt("score");
                r.placement = s.optInt("placement");
                r.order = i + 1;
                m.seats.add(r);
                if (i + 1 == m.side) m.self = r;
                else if (m.opponent == null) m.opponent = r;
            }
        }
        m.seatCount = json.optInt("seat_count", m.seats.size());

        JSONArray moves = json.optJSONArray("moves");
        if (moves != null) {
            for (int i = 0; i < moves.length(); i++) {
                JSONObject mv = moves.optJSONObject(i);
                if (mv == null) continue;
                JSONObject d = mv.optJSONObject("data");
                m.moves.add(new MatchEntry(mv.optString("type", ""), mv.optInt("side"), d != null ? d : new JSONObject()));
            }
        }
        m.results = m.moves;
        m.localPlayer = m.self;
        m.players = m.seats;
        m.json = m.gameState;
        m.matchId = m.id;
        m.ownWins = m.yourScore;
        m.otherWins = m.theirScore;
        m.sender = m.round;
        return m;
    }

    /** More than two seats: a party match. */
    public final boolean isParty() {
        return seatCount > 2;
    }

    /** Seats that have not left. */
    public final int activeCount() {
        int n = 0;
        for (Object o : seats) {
            if (o != null && !((ItemRecord) o).left) n++;
        }
        return n;
    }

    /** The seat with the 1-based number side, or null. */
    public final ItemRecord seatFor(int side) {
        return side >= 1 && side <= seats.size() ? (ItemRecord) seats.get(side - 1) : null;
    }

    public final ItemRecord playerAt(int side) {
        return seatFor(side);
    }

    /** True when the last record was played by the local seat. */
    public final boolean isOwnMove() {
        return !moves.isEmpty() && ((MatchEntry) moves.get(moves.size() - 1)).side == side;
    }

    /** The other side's name (the first other seat in a party). */
    public final String opponentName() {
        return opponent == null ? "" : opponent.name;
    }

    public final boolean isSetup() {
        return "setup".equals(status);
    }

    public final boolean isRunning() {
        return "active".equals(status);
    }

    public final boolean isPlaying() {
        return isRunning();
    }

    public final boolean isOnHold() {
        return "on_hold".equals(status);
    }

    public final boolean isFinished() {
        return "finished".equals(status) || "abandoned".equals(status);
    }

    public final boolean isOver() {
        return isFinished();
    }

    public final boolean isFinal() {
        return isFinished();
    }

    /** False while the server still waits for the previous move to settle. */
    public final boolean isTurnReady() {
        return turnReady;
    }

    public final int optInt(String key) {
        return gameState.optInt(key);
    }

    public final String optString(String key) {
        return gameState.optString(key);
    }
}
