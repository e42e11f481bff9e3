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

/**
 * One listener serves several views. variant decides both the target's type and the action, so a
 * variant paired with the wrong target throws ClassCastException on click.
 */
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
         case 0: {
            SensorPermissionView permissionView = (SensorPermissionView) target;
            String permission = permissionView.permission;
            Context context = permissionView.getContext();
            // Only acts when the view is hosted in an Activity, which is needed to request
            // permissions.
            if (context instanceof Activity) {
               // Once shouldOpenSettings holds, the click opens the app's details screen instead
               // of asking again. If no such screen exists, a toast is shown.
               if (permissionView.shouldOpenSettings()) {
                  Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", context.getPackageName(), null));
                  try {
                     context.startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                     Toast.makeText(context, R.string.tl_sensors_no_settings, 1).show();
                  }
               } else {
                  // Records that this permission has been asked, keyed by the permission name,
                  // before the request is made.
                  context.getSharedPreferences("tool_sensors_perm", 0).edit().putBoolean(permission, true).apply();
                  androidx.core.app.ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, permissionView.requestCode);
               }
            }
            return;
         }
         case 1: {
            SleepSoundsView controller = (SleepSoundsView) target;
            if (controller.playing) {
               controller.stopPlayback(true);
            } else {
               controller.startPlayback();
            }
            return;
         }
         case 2: {
            // The step counter only starts after ACTIVITY_RECOGNITION is granted. The card's
            // context must be a ToolActivity.
            View card = (StepCounterCard) target;
            ((ToolActivity) card.getContext())
                  .requestPermissionThen(new ToolTask(card, (byte) 4), "android.permission.ACTIVITY_RECOGNITION");
            return;
         }
         case 3: {
            ThemesActivity activity = (ThemesActivity) target;
            // Only the first page resets to the default theme; clicks on other pages do nothing.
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
               // The cache is cleared under the class lock, so other code that locks on
               // ThemeCache.class never sees it half reset.
               synchronized (ThemeCache.class) {
                  ThemeCache.theme = null;
                  ThemeCache.loadedAt = 0L;
                  ThemeCache.pack = null;
               }
               editor.remove("applied_local_icon_pack_id");
               editor.remove("applied_local_theme_id");
               editor.apply();
               new Thread(new CleanupTask((byte) 20)).start();
               Intent intent = new Intent();
               intent.putExtra("isApplyDefaultTheme", true);
               // RESULT_OK with isApplyDefaultTheme tells the caller to apply the default theme.
               activity.setResult(-1, intent);
               // The caller receives the result once the store closes.
               activity.finish();
            }
            return;
         }
         case 4: {
            NotificationPermissionView permissionView = (NotificationPermissionView) target;
            Context context = permissionView.getContext();
            // "asked" is stored before the request. Request code 7401 must match the code the
            // result handler checks.
            if (permissionView.canRequest()) {
               Interpolator3.putBoolean(permissionView.prefs, "asked", true);
               androidx.core.app.ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.POST_NOTIFICATIONS"}, 7401);
            } else {
               Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                     .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
               try {
                  context.startActivity(intent);
               } catch (ActivityNotFoundException e) {
                  // Falls back to the app details screen when this device has no notification
                  // settings screen.
                  context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", context.getPackageName(), null)));
               }
            }
            return;
         }
         case 5: {
            ToolActivity activity = (ToolActivity) target;
            // consentShown is set before the prompt opens, so repeated clicks never open a second
            // one.
            if (!activity.consentShown) {
               activity.consentShown = true;
               ToolTask task = new ToolTask(activity, (byte) 13);
               ConsentPrompt.show(activity, task, task);
            }
            return;
         }
         case 6:
            ((ToolCard) target).refresh();
            return;
         case 7:
            ((DialView) target).offset = 0.0F;
            return;
         case 8: {
            // Opens weather settings only from a live activity, with request code 55 for the
            // result.
            Context owner = ((WeatherWidget) target).getContext();
            if (owner instanceof Activity) {
               Activity activity = (Activity) owner;
               if (!activity.isFinishing() && !activity.isDestroyed()) {
                  Intent intent = new Intent(owner, WeatherSettings.class);
                  intent.putExtra("fetch_now", true);
                  try {
                     // Keys are attached only when the owner is a MainActivity; otherwise the cast
                     // throws and the catch below opens settings without them.
                     MarketObj marketObj = ((MainActivity) owner).marketObj;
                     if (marketObj != null && marketObj.getKeys() != null) {
                        intent.putExtra("weather_keys", marketObj.getKeys().getWeather_keys());
                     }
                  } catch (RuntimeException e) {
                     // Keys are optional; open the settings without them
                  }
                  activity.startActivityForResult(intent, 55);
               }
            }
            return;
         }
         case 9: {
            WifiQrView qrView = (WifiQrView) target;
            if (qrView.hasInput()) {
               QrCode matrix;
               try {
                  // If encoding fails, nothing is drawn or shared.
                  matrix = QrCode.encode(1, qrView.qrPayload());
               } catch (com.google.zxing.WriterException e) {
                  return;
               }
               // Each module is 16 px, with a 64 px margin on each side. For example, 25 modules
               // give qrSize 400, width 528, height 668 and a caption baseline at 568.
               int modules = matrix.size;
               int qrSize = modules * 16;
               int width = qrSize + 128;
               // Leaves a margin of 64 px around the code and room for the caption below it
               Bitmap bitmap = Bitmap.createBitmap(width, qrSize + 268, Bitmap.Config.ARGB_8888);
               Canvas canvas = new Canvas(bitmap);
               canvas.drawColor(-1);
               Paint paint = new Paint();
               paint.setColor(-16777216);
               for (int row = 0; row < modules; row++) {
                  for (int column = 0; column < modules; column++) {
                     if (matrix.isDark(column, row)) {
                        canvas.drawRect(column * 16 + 64, row * 16 + 64, GridMath.cellEdge(column, 1, 16, 64),
                              GridMath.cellEdge(row, 1, 16, 64), paint);
                     }
                  }
               }
               Paint textPaint = new Paint(1);
               textPaint.setColor(-15395046);
               textPaint.setTextAlign(Paint.Align.CENTER);
               textPaint.setTextSize(56.0F);
               textPaint.setTypeface(Typeface.create("sans-serif-medium", 0));
               String caption = qrView.nameField.getText().toString();
               // Shrinks the caption 2 px at a time until it fits in qrSize + 88 (width less 20 px
               // a side) or reaches 20 px; a longer caption can still overflow at 20 px.
               while (textPaint.measureText(caption) > qrSize + 88 && textPaint.getTextSize() > 20.0F) {
                  textPaint.setTextSize(textPaint.getTextSize() - 2.0F);
               }
               canvas.drawText(caption, width / 2.0F, qrSize + 168, textPaint);
               File file = ((ToolActivity) qrView.getContext()).getAppsCacheFile("wifi-qr.png");
               try {
                  // The stream closes before the finally block recycles the bitmap. The bitmap is
                  // recycled whether or not the write succeeded.
                  try (FileOutputStream stream = new FileOutputStream(file)) {
                     bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                  }
               } catch (IOException e) {
                  BackgroundExecutor.showToast(qrView.getContext(), R.string.ap_money_not_saved);
                  return;
               } finally {
                  bitmap.recycle();
               }
               BackgroundExecutor.shareFiles(qrView.getContext(), java.util.Collections.singletonList(file), "image/png");
               return;
            }
            return;
         }
         case 10:
            // Cancels the running zip job; the worker stops at its next check.
            ((ItemState2) target).cancelled = true;
            return;
         // Marks the form as sent and disables the clicked view, so it cannot be sent again.
         default:
            ((FeedbackForm) target).sent = true;
            view.setEnabled(false);
            return;
      }
   }
}
