package unnamed;

import org.json.JSONObject;

/**
 * Data class containing metadata and parsed JSON.
 */
public final class JsonMetaPair {
    /**
     * The constructor stores both arguments as given, with no null checks.
     */
    public final JSONObject json;
    public final Meta meta;

    public JsonMetaPair(JSONObject json, Meta meta) {
        this.json = json;
        this.meta = meta;
    }
}
