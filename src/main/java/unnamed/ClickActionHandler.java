/*
 * Routes a view click to one action chosen by the variant byte, and casts target to the type that
 * variant expects. The actions are: toggling sleep sound playback, resetting the theme store to
 * the default theme, showing a tool consent prompt once, opening weather settings, or cancelling a
 * zip job. Variant and target must be paired at construction, since a mismatched pair fails with a
 * ClassCastException on click. Variants not listed do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.activity.WeatherSettings;
import com.calroro.os14launcher.model.firebase.MarketObj;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ClickActionHandler implements View.OnClickListener {
   public final byte variant;
   public final Object target;

   public ClickActionHandler(Object target, byte variant) {
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      byte variant = this.variant;
      Object target = this.target;
      switch (variant) {
         case 1: {
            SleepSoundsView controller = (SleepSoundsView) target;
            // The controller's playing flag picks stop or start, so one button toggles playback
            // both ways.
            if (controller.playing) {
               controller.stopPlayback(true);
            } else {
               controller.startPlayback();
            }
            return;
         }
         case 3: {
            ThemesActivity activity = (ThemesActivity) target;
            // Only the first pager page resets the theme; clicks on other pages are ignored.
            if (activity.pager.getCurrentItem() == 0) {
               SharedPreferences.Editor editor = activity.getSharedPreferences("theme_prefs", 0).edit();
               editor.remove("local_clock_bg");
               editor.remove("local_clock_hour");
               editor.remove("local_clock_minute");
               editor.remove("local_clock_second");
               editor.remove("show_date");
               editor.remove("widget_text_color");
               editor.remove("widget_bg1");
               editor.remove("widget_bg2");
               editor.remove("widget_empty");
               editor.remove("widget_fill");
               editor.remove("widget_back_path");
               // The three cache fields are cleared together under the class lock, so code reading
               // them under the same lock never sees a partly cleared cache.
               synchronized (ThemeCache.class) {
                  ThemeCache.theme = null;
                  ThemeCache.loadedAt = 0L;
                  ThemeCache.pack = null;
               }
               editor.remove("applied_local_icon_pack_id");
               editor.remove("applied_local_theme_id");
               // apply writes the removals asynchronously; the cleanup thread below starts without
               // waiting for the write.
               editor.apply();
               new Thread(new CleanupTask((byte) 20)).start();
               Intent intent = new Intent();
               intent.putExtra("isApplyDefaultTheme", true);
               // -1 is Activity.RESULT_OK, and the isApplyDefaultTheme extra tells the caller that
               // the default theme was chosen.
               activity.setResult(-1, intent);
               // The caller receives the result once the store closes.
               activity.finish();
            }
            return;
         }
         case 5: {
            ToolActivity activity = (ToolActivity) target;
            // The flag is set before the prompt is shown, so rapid taps cannot open a second
            // prompt. The same task object is passed as both callbacks.
            if (!activity.consentShown) {
               activity.consentShown = true;
               ToolTask task = new ToolTask(activity, (byte) 13);
               ConsentPrompt.show(activity, task, task);
            }
            return;
         }
         case 8: {
            Context owner = ((WeatherWidget) target).getContext();
            // Only a live activity can start the settings screen; any other context, or a
            // finishing or destroyed activity, makes the click a no-op.
            if (owner instanceof Activity) {
               Activity activity = (Activity) owner;
               if (!activity.isFinishing() && !activity.isDestroyed()) {
                  Intent intent = new Intent(owner, WeatherSettings.class);
                  intent.putExtra("fetch_now", true);
                  try {
                     // The cast assumes a MainActivity. A ClassCastException from another activity
                     // is a RuntimeException and is caught below, so the intent is then sent
                     // without keys.
                     MarketObj marketObj = ((MainActivity) owner).marketObj;
                     if (marketObj != null && marketObj.getKeys() != null) {
                        intent.putExtra("weather_keys", marketObj.getKeys().getWeather_keys());
                     }
                  } catch (RuntimeException e) {
                     // Keys are optional; open the settings without them
                  }
                  // The settings result returns to the activity's onActivityResult with request
                  // code 55.
                  activity.startActivityForResult(intent, 55);
               }
            }
            return;
         }
         case 10:
            // Cancels the running zip job; the worker stops at its next check.
            ((ZipJob) target).cancelled = true;
            return;
      }
   }
}
