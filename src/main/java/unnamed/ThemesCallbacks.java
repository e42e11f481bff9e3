/*
 * Handles two kinds of result for one ThemesNewActivity: an activity result and a Volley string
 * response. An OK result flagged isApplyDefaultTheme is passed on as the activity's own OK result
 * with the same flag. A response is cached in shared preferences, then parsed with Gson, and its
 * categories are applied only when parsing yields success with data; failures are logged.
 */
package unnamed;

import android.app.Activity;
import com.google.gson.Gson;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;
import android.widget.LinearLayout;

import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.model.CategoriesResponse;

public final class ThemesCallbacks implements ActivityResultCallback<Object>, Response.Listener<String> {
    public final ThemesNewActivity activity;

    public ThemesCallbacks(ThemesNewActivity themesNewActivity) {
        this.activity = themesNewActivity;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResultEvent = (ActivityResult) result;
        // Other results are ignored.
        if (activityResultEvent.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResultEvent.getData();
            // A missing data intent or an absent extra counts as false, so nothing happens.
            if (intent != null && intent.getBooleanExtra("isApplyDefaultTheme", false)) {
                Intent resultData = new Intent();
                resultData.putExtra("isApplyDefaultTheme", true);
                ThemesNewActivity themesNewActivity = this.activity;
                // -1 equals Activity.RESULT_OK; the reveal then runs from the activity's stored
                // start coordinates.
                themesNewActivity.setResult(-1, resultData);
                LauncherUtils3.revealView(themesNewActivity.activity, themesNewActivity.binding.contentLayout, themesNewActivity.startX, themesNewActivity.startY);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        ThemesNewActivity themesNewActivity = this.activity;
        String json = response;
        try {
            // The raw JSON is saved before parsing, so even malformed text replaces the cached
            // value.
            themesNewActivity.getSharedPreferences("categories_prefs", 0).edit().putString("categories_data", json).apply();
            CategoriesResponse categoriesResponse = new Gson().fromJson(json, CategoriesResponse.class);
            if (categoriesResponse != null && categoriesResponse.success && categoriesResponse.data != null) {
                themesNewActivity.applyCategories(categoriesResponse.data);
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("ThemesNewActivity", e);
        }
    }
}
