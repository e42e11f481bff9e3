package unnamed;

import org.json.JSONObject;

/** One of this player's challenges as the server lists it: its id, game and unseen results. */
public final class ChallengeInfo {
    public String id;
    public String gameKey;
    /** Results from other players that this player has not opened yet. */
    public int newResults;
    public JSONObject json;

    public static ChallengeInfo fromJson(JSONObject o) {
        ChallengeInfo c = new ChallengeInfo();
        c.id = o.optString("id");
        c.gameKey = o.optString("game_key");
        c.newResults = o.optInt("new_results", 0);
        c.json = o;
        return c;
    }
}
