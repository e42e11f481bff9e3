/*
 * Weather callback and backend call in one class; mode picks the behavior, and location is the
 * single string input. As a weather listener, mode 2 saves non-null data with the location and
 * update time and posts a runnable to the main thread. Other modes save only when no weather
 * location is stored, then report success or failure. run sends one JSON request per mode to
 * challenge, player or match endpoints, using the string as id, code, name or avatar id. It
 * converts the response into a challenge, player, item or match object.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calroro.os14launcher.model.weather.WeatherData;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherTask implements
    RemoteCall,
    WeatherListener,
    ResultSource,
    ApiTask2 {
  public final Context context;
  public final byte mode;
  public final String location;

  /**
   * Differs from the next constructor only in parameter order.
   */
  public WeatherTask(String location, Context context, byte mode) {
    this.mode = mode;
    this.location = location;
    this.context = context;
  }

  public WeatherTask(Context context, String location, byte mode) {
    this.mode = mode;
    this.context = context;
    this.location = location;
  }

  @Override
  public final void onWeatherUpdated(WeatherData weatherData) {
    byte b = this.mode;
    Context context = this.context;
    String str = this.location;
    String str2 = str;
    switch (b) {
      default:
        if (weatherData == null) {
          LocationWeatherLoader.dispatchLocationResult(false);
          return;
        }
        // A null location is stored as an empty string here, whereas mode 2 stores it as is.
        if (str2 == null) {
          str2 = "";
        }
        // 设置位置信息
        weatherData.location = str2;
        if (!LocationWeatherLoader.hasSavedWeatherLocation(context)) {
          // 只有在未设置天气位置时才保存
          DownloadDir.saveWeatherData(context, weatherData);
          // 设置最后更新时间
          LauncherPrefs.setWeatherDate(
              context,
              new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                  .format(Calendar.getInstance().getTime()));
        }
        // Success is dispatched even when the data was not saved above.
        LocationWeatherLoader.dispatchLocationResult(true);
        return;
      case 2:
        // Cleared before the null check, so a null result also ends the refresh.
        RefreshListeners.refreshing = false;
        if (weatherData != null) {
          weatherData.location = str2;
          DownloadDir.saveWeatherData(context, weatherData);
          // 设置最后更新时间
          LauncherPrefs.setWeatherDate(
              context,
              new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                  .format(Calendar.getInstance().getTime()));
          new Handler(Looper.getMainLooper()).post(new NoopRunnable((byte) 6));
          return;
        }
        return;
    }
  }

  @Override
  public final Object run() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, ProcessException, SessionException, ApiException {
    byte b = this.mode;
    String str = this.location;
    Context context = this.context;
    switch (b) {
      case 0:
        {
          // Mode 0 puts the raw string in the path, while mode 4 URL-encodes it as UTF-8 first.
          JSONObject response = BackgroundExecutors.request(context, "GET", "/challenges/" + str, null);
          return ChallengeInfo.fromJson(response);
        }
      case 1:
        // The join body carries the code with gen set to 1.
        return ChallengeInfo.fromJson(BackgroundExecutors.request(context, "POST", "/challenges/join", new JSONObject().put("code", str).put("gen", 1)));
      case 3:
        {
          JSONObject response = BackgroundExecutors.request(context, "PUT", "/players/me/avatar", new JSONObject().put("builtin_id", str));
          return BackgroundExecutors.toPlayer(context, response.getJSONObject("player"));
        }
      case 4:
        {
          // Copies game_key, score, display_name, avatar_url (may be null) and expired into
          // ItemData. Missing keys get the org.json opt defaults: empty string, 0 or false.
          JSONObject response = BackgroundExecutors.requestObject(context, "GET", "/challenges/" + URLEncoder.encode(str, "UTF-8"), null, false);
          ItemData itemData = new ItemData();
          itemData.packageName = response.optString("game_key");
          itemData.lastUpdated = response.optLong("score");
          itemData.iconPath = response.optString("display_name");
          String avatarUrl = BackgroundExecutors.optNullableString("avatar_url", response);
          itemData.category = avatarUrl;
          itemData.pinned = response.optBoolean("expired");
          return itemData;
        }
      case 5:
        {
          JSONObject response = BackgroundExecutors.request(context, "PUT", "/players/me/name", new JSONObject().put("name", str));
          // After renaming, named is set to true in prefs; apply writes it asynchronously.
          BackgroundExecutors.prefs(context).edit().putBoolean("named", true).apply();
          return BackgroundExecutors.toPlayer(context, response.getJSONObject("player"));
        }
      case 6:
        {
          JSONObject response = MatchApi.request(context, "POST", "/matches/join", new JSONObject().put("code", str));
          return MatchApi.toMatch(response);
        }
      case 7:
        {
          // Match actions build /matches/{location}/{action} paths; rematch sends accept true, and
          // the others send an empty body.
          JSONObject response = MatchApi.request(context, "POST", Interpolator3.concat("/matches/", str, "/start"), new JSONObject());
          return MatchApi.toMatch(response);
        }
      case 8:
        {
          JSONObject response = MatchApi.request(context, "POST", Interpolator3.concat("/matches/", str, "/leave"), new JSONObject());
          return MatchApi.toMatch(response);
        }
      case 9:
        {
          JSONObject response = MatchApi.request(context, "POST", Interpolator3.concat("/matches/", str, "/rematch"), new JSONObject().put("accept", true));
          return MatchApi.toMatch(response);
        }
      // Any mode not listed above, including 2, resigns the match.
      default:
        {
          JSONObject response = MatchApi.request(context, "POST", Interpolator3.concat("/matches/", str, "/resign"), new JSONObject());
          return MatchApi.toMatch(response);
        }
    }
  }
}
