package unnamed;

import android.content.Context;

import org.json.JSONArray;

/** Kind 15: the trivia duel's question list (lang's questions), handed on to the game's load callback. */
public final class ListLoader implements JsonPageListener {
    public final JsonPageListener callback;
    public final Context context;
    public final String lang;
    public final byte kind;

    public ListLoader(JsonPageListener callback, Context context, String lang, byte kind) {
        this.callback = callback;
        this.context = context;
        this.lang = lang;
        this.kind = kind;
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        callback.onJsonLoaded(loaded, state);
    }
}
