package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Sends one move of an online match (POST /matches/{id}/moves {"version", "type", "data"}); the answer is the match. */
public final class SendMoveCall implements ApiTask2 {
    public final int version;
    public final String type;
    public final JSONObject data;
    public final Context context;
    public final String matchId;

    public SendMoveCall(int version, String type, JSONObject data, Context context, String matchId) {
        this.version = version;
        this.type = type;
        this.data = data;
        this.context = context;
        this.matchId = matchId;
    }

    @Override
    public Object run() throws Exception {
        JSONObject body = new JSONObject().put("version", version).put("type", type);
        if (data != null) body.put("data", data);
        return MatchApi.toMatch(MatchApi.request(context, "POST", Interpolator3.concat("/matches/", matchId, "/moves"), body));
    }
}
