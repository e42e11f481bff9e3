package unnamed;

import org.json.JSONObject;

/**
 * Receives one page loaded from the content server (null when there is none). state is
 * JsonUtils.loadPage's answer: 0 from the server, 1 from the saved copy, 2 nothing loaded.
 */
public interface JsonCallback {
    void onObjectLoaded(JSONObject page, int state);
}
