/*
 * Reads one JSON object from the reader through LayoutFactory2 and keeps it with its ad_html,
 * ad_base_url and ad_json entries, each null when absent.
 */
package unnamed;

import android.util.JsonReader;

import org.json.JSONObject;

public final class AdResponse {
    public final String adBaseUrl;
    public final JSONObject adJson;
    public final String adHtml;
    public final JSONObject rootJson;

    public AdResponse(JsonReader jsonReader) {
        JSONObject root = LayoutFactory2.readJsonObject(jsonReader);
        this.rootJson = root;
        this.adHtml = root.optString("ad_html", null);
        this.adBaseUrl = root.optString("ad_base_url", null);
        this.adJson = root.optJSONObject("ad_json");
    }
}
