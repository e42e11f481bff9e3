package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Sends one day's play counts per game ({"game": count}) to the games server. */
public final class PlaysSendTask implements ResultSource {
    public final Context context;
    public final JSONObject plays;
    /** The day the plays were made, as an ISO date. */
    public final String day;

    public PlaysSendTask(Context context, JSONObject plays, String day) {
        this.context = context;
        this.plays = plays;
        this.day = day;
    }

    @Override
    public Object run() throws Exception {
        BackgroundExecutors.request(context, "POST", "/plays", new JSONObject().put("day", day).put("plays", plays));
        return Boolean.TRUE;
    }
}
