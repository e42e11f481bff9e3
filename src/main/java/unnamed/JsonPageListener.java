package unnamed;

import org.json.JSONArray;

/**
 * Receives a list loaded from the content server. state is JsonUtils.loadPage's answer: 0 from the
 * server, 1 from the saved copy, 2 nothing could be loaded (the list is then empty).
 */
public interface JsonPageListener {
    void onJsonLoaded(JSONArray loaded, int state);
}
