/*
 * Runs one of the notification consent screen's actions, chosen by the kind byte, and each one
 * closes the activity and returns kotlin.Unit. Kinds 0 and 1 only finish the screen, while any
 * other kind records consent before finishing.
 */
package unnamed;

import android.content.Context;

import com.game.studio.launcherwidgets.ui.NotificationConsentActivity;

import java.util.List;

public final class ConsentAction implements ValueSupplier {
    public final byte kind;
    public final NotificationConsentActivity activity;

    public ConsentAction(NotificationConsentActivity notificationConsentActivity, byte b) {
        this.kind = b;
        this.activity = notificationConsentActivity;
    }

    @Override // unnamed.ValueSupplier
    public final Object a() {
        Object result;
        byte b = this.kind;
        NotificationConsentActivity notificationConsentActivity = this.activity;
        switch (b) {
            case 0:
                int i = NotificationConsentActivity.DEFAULT_VALUE;
                notificationConsentActivity.finish();
                result = kotlin.Unit.INSTANCE;
                return result;
            case 1:
                int i2 = NotificationConsentActivity.DEFAULT_VALUE;
                notificationConsentActivity.finish();
                result = kotlin.Unit.INSTANCE;
                return result;
            default:
                int i3 = NotificationConsentActivity.DEFAULT_VALUE;
                List list = tj4.a;
                // Order matters here: the notification_previews preference is saved, ie5.a gets a
                // p3 built from the application context, and onConsentGiven runs, all before
                // finish() closes the screen.
                fvb.e(notificationConsentActivity).edit().putBoolean("notification_previews", true).apply();
                Context applicationContext = notificationConsentActivity.getApplicationContext();
                ie5.a(new p3(applicationContext, (byte) 5));
                notificationConsentActivity.onConsentGiven();
                notificationConsentActivity.finish();
                result = kotlin.Unit.INSTANCE;
                return result;
        }
    }
}
