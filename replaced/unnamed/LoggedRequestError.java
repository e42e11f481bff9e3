/*
 * Request error that also carries response details. It adds them to its JSON dump and uses that
 * dump, indented by two spaces, as its string form.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoggedRequestError extends RequestError {
    public final fl5 responseInfo;
    public LoggedRequestError(int code, String message, String jsonPayload, RequestError cause, fl5 responseInfo) {
        super(code, message, jsonPayload, cause);
        this.responseInfo = responseInfo;
    }

    @Override public final JSONObject toJson() throws JSONException {
        JSONObject d = super.toJson();
        fl5 r = this.responseInfo;
        // A missing response is written as the text null, so the Response Info key is present in
        // every dump.
        if (r == null) { d.put("Response Info", "null"); }
        else { d.put("Response Info", r.a()); }
        return d;
    }
    @Override public final String toString() {
        try {
            JSONObject j = this.toJson();
            return j.toString(2);
        }
        catch (JSONException exception) {
            // A JSON failure yields this fixed message, so toString does not throw.
            return "Error forming toString output.";
        }
    }
}
