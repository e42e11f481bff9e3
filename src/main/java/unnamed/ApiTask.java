/*
 * Runs one of several player, game and event requests, chosen by the byte taskType given at
 * construction, and turns the JSON replies into lists or value objects. run sends the request
 * through BackgroundExecutors or MatchApi and returns the parsed result. onResponse receives a
 * finished EntryGroup, stores a games list into ChallengeRepository's shared static cache and
 * preferences, then drains the callbacks waiting on that refresh. launchGoogleApp reads the same
 * taskType to choose between opening the Google app, starting voice search or opening Lens, trying
 * fallbacks in turn and showing a toast when starting fails.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiTask implements RemoteCall, ResponseCallback, ResultSource, ApiTask2 {
    /**
     * Selects the branch in both run and launchGoogleApp. In run, 0, 1 and 4 to 11 have their own
     * case, and every other value, including 2, 3 and 12 and up, fetches the player's matches. In
     * launchGoogleApp, 13 and 14 have cases and any other value opens Lens.
     */
    public final byte taskType;
    public final Context context;

    public ApiTask(Context context, byte type) {
        this.taskType = type;
        this.context = context;
    }

    /**
     * Each branch issues one request and builds a new result. A reply without the expected
     * top-level array gives an empty list rather than an error, because optJSONArray returns null
     * and every loop tests for null before reading.
     */
    @Override
    public Object run() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, ProcessException, SessionException, ApiException {
        Context appContext = this.context;
        switch (this.taskType) {
            case 0:
                JSONObject challengesObj = BackgroundExecutors.request(appContext, "GET", "/challenges/me", null);
                ArrayList challengeResult = new ArrayList();
                JSONArray challengeArray = challengesObj.optJSONArray("challenges");
                for (int i = 0; challengeArray != null && i < challengeArray.length(); i++) {
                    JSONObject challengeObj = challengeArray.optJSONObject(i);
                    // Skips array entries that are not objects instead of failing the whole list.
                    if (challengeObj != null) {
                        challengeResult.add(ChallengeInfo.fromJson(challengeObj));
                    }
                }
                return challengeResult;
            case 1:
                JSONObject gamesObj = BackgroundExecutors.requestCached(appContext, "GET", "/games", null, false);
                return BackgroundExecutors.parseGames(gamesObj);
            case 4:
                SharedPreferences prefs = BackgroundExecutors.prefs(appContext);
                // Without a stored token no request is sent and an empty list is returned.
                if (prefs.getString("token", null) == null) return new ArrayList();
                JSONObject eventsObj = BackgroundExecutors.request(appContext, "GET", "/players/me/events", null);
                ArrayList eventsResult = new ArrayList();
                JSONArray eventArray = eventsObj.optJSONArray("events");
                for (int i = 0; eventArray != null && i < eventArray.length(); i++) {
                    // Unlike the challenges branch, getJSONObject throws JSONException when an
                    // entry is not an object, which fails the whole call.
                    JSONObject eventObj = eventArray.getJSONObject(i);
                    LabelState labelState = new LabelState();
                    labelState.label = eventObj.optString("event_id");
                    eventObj.optString("game_key");
                    eventObj.optInt("rank");
                    labelState.active = eventObj.optBoolean("badge_earned");
                    eventsResult.add(labelState);
                }
                return eventsResult;
            case 5:
                SharedPreferences prefs2 = BackgroundExecutors.prefs(appContext);
                // The server account is deleted only when a token exists; otherwise only local
                // data is cleared.
                if (prefs2.getString("token", null) != null) {
                    try {
                        BackgroundExecutors.request(appContext, "DELETE", "/players/me", null);
                    } catch (SessionException e) {
                        // A player the server no longer knows, or a rejected token, still counts
                        // as deleted, so these two codes fall through to the local clear. Any
                        // other SessionException propagates and leaves local data untouched.
                        if (!"player_not_found".equals(e.code)) {
                            if (!"invalid_token".equals(e.code)) throw e;
                        }
                    }
                }
                // Wipes the whole leaderboard preferences file. apply writes it asynchronously
                // while the method returns TRUE at once.
                appContext.getApplicationContext().getSharedPreferences("leaderboard", 0).edit().clear().apply();
                return Boolean.TRUE;
            case 6:
                JSONObject avatarsObj = BackgroundExecutors.requestCached(appContext, "GET", "/avatars", null, false);
                ArrayList avatarResult = new ArrayList();
                JSONArray avatarArray = avatarsObj.optJSONArray("avatars");
                for (int i = 0; avatarArray != null && i < avatarArray.length(); i++) {
                    JSONObject avatarObj = avatarArray.getJSONObject(i);
                    // Each avatar becomes a two-element array, id first and url second.
                    String[] avatarPair = new String[]{avatarObj.optString("id"), avatarObj.optString("url")};
                    avatarResult.add(avatarPair);
                }
                return avatarResult;
            case 7:
                JSONObject meObj = BackgroundExecutors.request(appContext, "GET", "/players/me", null);
                // getJSONObject throws JSONException if the reply has no player object.
                return BackgroundExecutors.parsePlayer(appContext, meObj.getJSONObject("player"));
            case 8:
                JSONObject popularObj = BackgroundExecutors.requestCached(appContext, "GET", "/popular?days=7", null, false);
                ArrayList popularResult = new ArrayList();
                JSONArray popularArray = popularObj.optJSONArray("games");
                for (int i = 0; popularArray != null && i < popularArray.length(); i++) {
                    popularResult.add(popularArray.getJSONObject(i).optString("key"));
                }
                return popularResult;
            case 9:
                // The body {"clear":true} asks the server to remove the avatar. The reply carries
                // the updated player, which is parsed as in the /players/me branch.
                JSONObject clearReq = new JSONObject().put("clear", true);
                JSONObject clearObj = BackgroundExecutors.request(appContext, "PUT", "/players/me/avatar", clearReq);
                return BackgroundExecutors.parsePlayer(appContext, clearObj.getJSONObject("player"));
            case 10:
                JSONObject dailyObj = BackgroundExecutors.requestCached(appContext, "GET", "/daily", null, false);
                DailyInfo dailyInfo = new DailyInfo();
                dailyInfo.date = dailyObj.optString("date");
                dailyInfo.gameKey = dailyObj.optString("game_key");
                dailyInfo.endsAt = BackgroundExecutors.optTimestamp("ends_at", dailyObj);
                dailyInfo.serverTime = BackgroundExecutors.optTimestamp("server_time", dailyObj);
                // A reply without a game key is treated as a failure, so callers never receive a
                // DailyInfo with no game.
                if (dailyInfo.gameKey.isEmpty()) throw new SessionException("internal_error");
                return dailyInfo;
            case 11:
                String eventsPath = BackgroundExecutors.isTestMode(appContext) ? "/events?test=1" : "/events";
                JSONObject eventsApiObj = BackgroundExecutors.requestCached(appContext, "GET", eventsPath, null, false);
                ArrayList eventsApiResult = new ArrayList();
                JSONArray activeArray = eventsApiObj.optJSONArray("active");
                // Language and time are read once for the whole loop, so every event is localized
                // and filtered against the same values.
                String lang = Locale.getDefault().getLanguage();
                long now = System.currentTimeMillis();
                for (int i = 0; activeArray != null && i < activeArray.length(); i++) {
                    JSONObject item = activeArray.getJSONObject(i);
                    EventInfo event = new EventInfo();
                    event.id = item.optString("id");
                    JSONObject titles = item.optJSONObject("titles");
                    // Uses the title for the device language when the titles object has it,
                    // otherwise the plain title field. For example, with language "fr", titles
                    // {"fr":"Défi"} gives "Défi", while titles {"en":"Challenge"} falls back to
                    // title.
                    event.title = titles != null && titles.has(lang) ? titles.optString(lang) : item.optString("title");
                    JSONObject subtitles = item.optJSONObject("subtitles");
                    event.subtitle = subtitles != null && subtitles.has(lang) ? subtitles.optString(lang) : item.optString("subtitle");
                    JSONArray gameKeys = item.optJSONArray("game_keys");
                    for (int j = 0; gameKeys != null && j < gameKeys.length(); j++) {
                        event.gameKeys.add(gameKeys.optString(j));
                    }
                    event.startsAt = BackgroundExecutors.optTimestamp("starts_at", item);
                    event.endsAt = BackgroundExecutors.optTimestamp("ends_at", item);
                    JSONObject badge = item.optJSONObject("badge");
                    if (badge != null) {
                        badge.optString("id");
                        event.badgeName = badge.optString("name");
                        BackgroundExecutors.prefetchImage("image_url", badge);
                    }
                    // Keeps an event only if it has an id, at least one game key and has not
                    // ended. An endsAt of 0 counts as open-ended, so with now = 1000, endsAt
                    // values 0 and 2000 pass while 900 is dropped.
                    if (!event.id.isEmpty() && !event.gameKeys.isEmpty() && (event.endsAt == 0 || event.endsAt > now)) {
                        eventsApiResult.add(event);
                    }
                }
                return eventsApiResult;
            default:
                // Any taskType without its own case lands here and reads matches through MatchApi,
                // skipping entries that are not objects.
                JSONObject matchesObj = MatchApi.request(appContext, "GET", "/matches/me", null);
                ArrayList matchResult = new ArrayList();
                JSONArray matchArray = matchesObj.optJSONArray("matches");
                for (int i = 0; matchArray != null && i < matchArray.length(); i++) {
                    JSONObject matchObj = matchArray.optJSONObject(i);
                    if (matchObj != null) {
                        matchResult.add(ChatState.parse(matchObj));
                    }
                }
                return matchResult;
        }
    }

    /**
     * Completion handler for a games refresh. It runs whether or not the request succeeded, and
     * waiting callbacks are released in both cases.
     */
    @Override
    public void onResponse(EntryGroup result) {
        Context appContext = this.context;
        // Cleared first, so a later refresh can start even when this one failed.
        ChallengeRepository.refreshing = false;
        if (result.isSuccessful()) {
            Object data = result.value;
            if (data != null) {
                // The in-memory list is replaced only on success with a non-null value. On
                // failure, the previous cache and its timestamp stay as they were.
                ChallengeRepository.cachedGames = (List) data;
                ChallengeRepository.cachedAt = System.currentTimeMillis();
                try {
                    JSONArray gamesArray = new JSONArray();
                    // Each cached game is written as {game, rule, settings, bounds} from name,
                    // label, the item strings and json. A null json becomes an empty bounds
                    // object.
                    for (JsonConfig gameDetail : (List<JsonConfig>) ChallengeRepository.cachedGames) {
                        JSONArray settingsArr = new JSONArray();
                        for (Object s : gameDetail.items) {
                            settingsArr.put((String) s);
                        }
                        JSONObject gameObj = new JSONObject()
                            .put("game", gameDetail.name)
                            .put("rule", gameDetail.label)
                            .put("settings", settingsArr);
                        JSONObject bounds = gameDetail.json;
                        gamesArray.put(gameObj.put("bounds", bounds != null ? bounds : new JSONObject()));
                    }
                    JSONObject cacheObj = new JSONObject()
                        .put("games", gamesArray);
                    // games_json and games_at go into one edit, using the same cachedAt as memory,
                    // so the saved copy and its age stay paired.
                    ChallengeRepository.preferences(appContext).edit()
                        .putString("games_json", cacheObj.toString())
                        .putLong("games_at", ChallengeRepository.cachedAt)
                        .apply();
                } catch (JSONException ignored) {}
            }
        }
        // Copies and clears the shared list before running the callbacks, so a callback that
        // registers a new one during the loop does not alter the list being iterated. That new
        // callback waits for the next response.
        ArrayList pending = new ArrayList(ChallengeRepository.pendingCallbacks);
        ChallengeRepository.pendingCallbacks.clear();
        for (Object cb : pending) {
            ((Runnable) cb).run();
        }
    }

    /**
     * Starts a Google activity chosen by taskType and hands options to startActivity. Failure to
     * start shows a toast instead of propagating an exception.
     */
    public void launchGoogleApp(Bundle options) {
        Context ctx = this.context;
        switch (this.taskType) {
            case 13:
                // Open Google app
                try {
                    PackageManager pm = ctx.getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is absent or has no
                    // launch entry, which leads to the toast.
                    Intent googleIntent = pm.getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                    if (googleIntent != null) {
                        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                        // Context that is not an Activity.
                        googleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        googleIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        ctx.startActivity(googleIntent, options);
                    } else {
                        ToastHelper.makeText(ctx, R.string.google_app_needed, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ToastHelper.makeText(ctx, R.string.google_app_needed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 14:
                // Google Search with voice
                try {
                    // Try with Google Search app first
                    Intent voiceIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    // Each later attempt runs only when the previous startActivity threw,
                    // typically ActivityNotFoundException when no activity matches the intent. The
                    // four attempts go from a speech recognizer in the Google app down to its
                    // plain main activity, and only the last failure shows the long toast.
                    voiceIntent.setPackage("com.google.android.googlequicksearchbox");
                    voiceIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    voiceIntent.putExtra("android.speech.extra.PROMPT", ctx.getString(R.string.speak_now));
                    voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(voiceIntent, options);
                } catch (Exception e) {
                    try {
                        // Fall back to the Google app's voice search activity
                        Intent fallbackIntent = new Intent("android.intent.action.MAIN");
                        fallbackIntent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(fallbackIntent, options);
                    } catch (Exception e2) {
                        try {
                            // Try web search intent with Google
                            Intent webIntent = new Intent("android.speech.action.WEB_SEARCH");
                            webIntent.setPackage("com.google.android.googlequicksearchbox");
                            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(webIntent, options);
                        } catch (Exception e3) {
                            try {
                                // Last resort: open Google app directly
                                Intent mainIntent = new Intent("android.intent.action.MAIN");
                                mainIntent.setPackage("com.google.android.googlequicksearchbox");
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(mainIntent, options);
                            } catch (Exception e4) {
                                ToastHelper.makeText(ctx, R.string.google_app_needed_voice, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;
            default:
                // Google AR/Lens
                try {
                    Intent lensIntent = ctx.getPackageManager().getLaunchIntentForPackage("com.google.ar.lens");
                    if (lensIntent == null) {
                        // Try Google app's Lens feature
                        lensIntent = new Intent();
                        // When the standalone Lens package has no launch intent, an explicit
                        // activity inside the Google app is tried. If that class does not exist,
                        // startActivity throws and the toast below is shown.
                        lensIntent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.apps.search.lens.LensActivity");
                    }
                    lensIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(lensIntent, options);
                } catch (Exception e) {
                    ToastHelper.makeText(ctx, R.string.google_lens_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
