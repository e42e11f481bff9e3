/*
 * Handler that checks service availability when it receives message code 1. For statuses 1, 2, 3
 * or 9 it shows an error notification, attaching an immutable PendingIntent only when a resolution
 * intent exists. Any other message code is logged as a warning. It runs on the creating thread's
 * looper, or on the main looper when that thread has none.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class PlayServicesErrorHandler extends MainHandler {

  public final Context appContext;
  public final ApiAvailabilityHelper apiHelper;

  public PlayServicesErrorHandler(ApiAvailabilityHelper helper, Context context) {
    // Looper.myLooper() is null on threads without a looper, so the handler falls back to the main
    // looper instead of failing.
    super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), (byte) 2);
    apiHelper = helper;
    // Keeps the application context rather than the passed context, so the handler does not hold
    // on to a shorter-lived context.
    appContext = context.getApplicationContext();
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        int versionCode = ServiceConstants.VERSION_CODE;
        ApiAvailabilityHelper helper = apiHelper;
        Context context = appContext;
        int status = helper.checkAvailability(context, versionCode);

        // Only these four status codes produce a notification; every other status, success
        // included, does nothing.
        if (status == 1 || status == 2 || status == 3 || status == 9) {
          Intent intent = helper.getErrorResolutionIntent(context, "n", status);
          // FLAG_UPDATE_CURRENT with request code 0 means a later notification replaces the extras
          // of an earlier pending intent instead of creating a second one.
          helper.showErrorNotification(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        break;
      default:
        int i = message.what;
        int length = String.valueOf(i).length();
        // The builder capacity is the 39-character message prefix plus the digit count of the
        // code.
        Log.w("GoogleApiAvailability", new StringBuilder(length + 39).append("Don't know how to handle this message: ")
           .append(i).toString());
    }
  }
}
