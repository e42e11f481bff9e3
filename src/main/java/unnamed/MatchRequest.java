/*
 * Deferred API call that posts a match request when run. It builds the body from context, access
 * token, payload and version, sends it with MatchApi.requestWithRetry and parses the reply with
 * MatchApi.parseMatch. The mode byte only chooses the endpoint path.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchRequest implements ApiTask2 {
    public final byte mode;
    public final Context context;
    public final String accessToken;
    public final JSONObject payload;
    public final int version;

    public MatchRequest(Context context, String accessToken, JSONObject payload, int version, byte mode) {
        this.mode = mode;
        this.context = context;
        this.accessToken = accessToken;
        this.payload = payload;
        this.version = version;
    }

    @Override // unnamed.ApiTask2
    public final Object run() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, SessionException, ApiException {
        byte mode = this.mode;
        int version = this.version;
        JSONObject payload = this.payload;
        String accessToken = this.accessToken;
        Context context = this.context;
        // Mode 0 posts to /matches; every other value, not just 1, posts to /matches/quick with
        // the same body and parsing. Checked exceptions from building, sending or parsing reach
        // the caller of run.
        switch (mode) {
            case 0:
                return MatchApi.parseMatch(MatchApi.requestWithRetry(context, "POST", "/matches", MatchApi.buildMatchBody(context, accessToken, payload, version)));
            default:
                return MatchApi.parseMatch(MatchApi.requestWithRetry(context, "POST", "/matches/quick", MatchApi.buildMatchBody(context, accessToken, payload, version)));
        }
    }
}
