/*
 * Runs one of three server requests, chosen by type. Type 0 posts a new challenge and parses the
 * reply as ChallengeInfo. Type 1 builds a leaderboard query and parses the reply into
 * LeaderboardData. Any other type posts a chat message to a match with retry and returns the
 * reply's sequence number. The key, extra and number fields carry a different meaning for each
 * request.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerRequestTask implements RemoteCall, ResultSource, ApiTask2 {

    public final byte type;
    public final Context context;
    public final String key;
    public final String extra;
    public final int number;

    public ServerRequestTask(Context context, String str, String str2, int i, byte type) {
        this.type = type;
        this.context = context;
        this.key = str;
        this.extra = str2;
        this.number = i;
    }

    @Override
    public final Object run() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, ProcessException, SessionException, ApiException {
        byte type = this.type;
        int number = this.number;
        String str = this.extra;
        String str2 = this.key;
        Context context = this.context;
        switch (type) {
            case 0:
                // The challenge body takes game from key, settings from extra and players_max from
                // number, with expiry fixed at 24 hours.
                return ChallengeInfo.fromJson(BackgroundExecutors.request(context, "POST", "/challenges", new JSONObject().put("game", str2).put("settings", str).put("players_max", number).put("expires_hours", 24).put("gen", 1)));
            case 1:
                String playerId = BackgroundExecutors.prefs(context).getString("player_id", null);
                // With a stored player id "p1" the query is "?limit=100&player_id=p1". With none
                // it is just "?limit=100".
                String query = "?limit=100".concat(playerId == null ? "" : "&player_id=".concat(playerId));
                // A number of 1 adds no period parameter. Any other value appends the name from
                // periodName.
                if (number != 1) {
                    query = StringFormatter.builderOf(query, "&period=").append(Interpolator3.periodName(number)).toString();
                }
                if (str2 != null) {
                    // The event id from key is URL-encoded as UTF-8 so reserved characters don't
                    // split the query string.
                    query = StringFormatter.builderOf(query, "&event_id=").append(URLEncoder.encode(str2, "UTF-8")).toString();
                }
                // The path is assembled from "/board/", extra and the query built above.
                JSONObject response = BackgroundExecutors.requestObject(context, "GET", Interpolator3.concat("/board/", str, query), null, false);
                LeaderboardData leaderboard = new LeaderboardData();
                JSONObject game = response.optJSONObject("game");
                if (game != null) {
                    game.optBoolean("higher_is_better", true);
                    // A missing unit falls back to "points", and a missing enabled flag falls back
                    // to true.
                    leaderboard.unit = game.optString("unit", "points");
                    leaderboard.enabled = game.optBoolean("enabled", true);
                }
                response.optInt("total_entries");
                JSONArray entries = response.optJSONArray("entries");
                if (entries != null) {
                    for (int i = 0; i < entries.length(); i++) {
                        leaderboard.entries.add(BackgroundExecutors.parseEntry(entries.getJSONObject(i)));
                    }
                }
                JSONObject me = response.optJSONObject("me");
                // The own entry is set only when "me" is present and has a non-null rank. It is
                // flagged isSelf so it can be told apart from the list entries.
                if (me != null && !me.isNull("rank")) {
                    LeaderboardEntry entry = BackgroundExecutors.parseEntry(me);
                    entry.isSelf = true;
                    leaderboard.ownEntry = entry;
                }
                return leaderboard;
            default:
                // Posts extra as the message text and number as its id to the match named by key.
                // It returns the reply's "seq", or 0 when that is absent.
                return MatchApi.requestWithRetry(context, "POST", Interpolator3.concat("/matches/", str2, "/chat"), new JSONObject().put("t", str).put("id", number)).optInt("seq", 0);
        }
    }

    /**
     * Always builds a type 1 leaderboard request. It takes the int first, unlike the general
     * constructor.
     */
    public ServerRequestTask(int i, Context context, String str, String str2) {
        this.type = (byte) 1;
        this.context = context;
        this.number = i;
        this.key = str;
        this.extra = str2;
    }
}
