/*
 * One class serves two roles chosen by constructor, and its untyped source and item fields are
 * cast differently in each. As an action callback it adds desktop pages until enough exist, then
 * runs the wrapped action; as an API task it builds a match URL with optional version and chat
 * cursors, does a GET with retry and folds the JSON into a ChatResponse. Callers must use the
 * constructor whose argument types match the method they will call, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.WidgetItem;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-purpose wrapper: serves as {@link ActionCallback} (ensures enough desktop pages exist
 * before invoking a runnable; built with a MainActivity and an ActivityActionRunnable) and
 * {@link ApiTask2} (fetches a match's state from the API; built with a match id and a Context).
 * An instance built with the widget-preview constructor is neither.
 */
public final class WidgetMatchTask implements ActionCallback, ApiTask2 {

    public final Object source;        // WidgetPickerAdapter / MainActivity / String (match id)
    public final Object item;          // WidgetItem / ActivityActionRunnable / Context
    /**
     * Version cursor for the API task, or the most pages to add for the callback; a negative value
     * leaves it out of the URL.
     */
    public final int sinceVersion;
    /**
     * Chat cursor for the API task, or the extra page margin for the callback; a negative value
     * leaves it out of the URL.
     */
    public final int inset;

    // -----------------------------------------------------------------------
    // Constructor 1 — widget preview path
    // -----------------------------------------------------------------------
    public WidgetMatchTask(WidgetPickerAdapter source, WidgetItem item, int sinceVersion, int inset) {
        this.source       = source;
        this.item         = item;
        this.sinceVersion = sinceVersion;
        this.inset        = inset;
    }

    // -----------------------------------------------------------------------
    // Constructor 2 — generic path (intField1, intField2, a, b)
    // -----------------------------------------------------------------------
    public WidgetMatchTask(int intField1, int intField2, Object a, Object b) {
        // Argument order differs from field order: the two ints come first.
        this.source       = a;
        this.sinceVersion = intField1;
        this.inset        = intField2;
        this.item         = b;
    }

    // -----------------------------------------------------------------------
    // ActionCallback — ensure min pages then delegate to ActivityActionRunnable
    // -----------------------------------------------------------------------
    @Override
    public void onAction() {
        MainActivity activity = (MainActivity) source;
        ActivityActionRunnable action = (ActivityActionRunnable) item;
        // Adds at most sinceVersion pages and stops once the count reaches sinceVersion + inset;
        // with 2 and 3 and four pages it stops after one page if that raises the count to 5.
        for (int i = 0; i < sinceVersion && LauncherPrefs.getPageCount(activity) < sinceVersion + inset; i++) {
            LauncherUtils2.addDesktopPage(activity);
        }
        action.run();
    }

    // -----------------------------------------------------------------------
    // ApiTask2 — fetch match state from API
    // -----------------------------------------------------------------------
    @Override
    public Object run() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, SessionException, ApiException {
        String matchId = (String) source;
        Context context = (Context) item;
        int sinceVersion = this.sinceVersion;
        // Example: id abc, sinceVersion 7 and inset 3 give
        // /matches/abc?since_version=7&chat_since=3; with sinceVersion -1 the result is
        // /matches/abc?chat_since=3.
        String url = StringFormatter.concat("/matches/", matchId)
                + (sinceVersion >= 0 ? StringFormatter.concat("?since_version=", sinceVersion) : "");
        int inset = this.inset;
        if (inset >= 0) {
            // The separator depends on whether the version query is already present.
            url = new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("chat_since=").append(inset).toString();
        }
        JSONObject response = MatchApi.requestWithRetry(context, "GET", url, null);
        ChatResponse chatResponse = new ChatResponse();
        // -1 marks that the response had no chat_seq.
        chatResponse.seq = -1;
        if (response.has("chat_seq")) {
            chatResponse.seq = response.optInt("chat_seq", 0);
            chatResponse.chatArray = response.optJSONArray("chat");
        }
        // A missing changed key counts as changed.
        chatResponse.changed = response.optBoolean("changed", true);
        response.optInt("version", sinceVersion);
        // Presence data is read only for unchanged responses carrying either presence key.
        if (!chatResponse.changed && (response.has("opponent_online") || response.has("online"))) {
            chatResponse.opponentInfo = true;
            chatResponse.opponentOnline = response.optBoolean("opponent_online");
            chatResponse.online = response.optJSONObject("online");
            long deadline = MatchApi.parseTimestamp("server_time", response);
            long deadline2 = MatchApi.parseTimestamp("turn_deadline", response);
            // Moves the deadline onto the local clock by adding its distance from server time to
            // now; server_time 1000 and turn_deadline 31000 give now plus 30000. A zero from
            // either timestamp leaves remaining 0.
            chatResponse.remaining = (deadline2 != 0 && deadline != 0) ? System.currentTimeMillis() + deadline2 - deadline : 0;
        }
        JSONObject matchJson = response.optJSONObject("match");
        // A match object always marks the response changed, overriding the server's flag.
        if (matchJson != null) {
            chatResponse.match = ChatState.parse(matchJson);
            chatResponse.changed = true;
        }
        return chatResponse;
    }
}
