/*
 * Builds a padded, rounded card inside a host tool panel, with a reason text and an allow button.
 * The button goes through the activity's notification-permission flow and then opens the app's
 * system notification settings if notifications are still off. refresh sets visibility from the
 * app-wide notification setting; it runs at construction and after each button run, and at no
 * other point shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * Says why a tool needs notifications, with a button to allow them; shown only while the app's
 * notifications are off.
 */
public final class NotifyReasonView extends LinearLayout {

    public final BaseToolPanel host;

    public NotifyReasonView(BaseToolPanel host, int reasonRes) {
        super(host.getContext());
        this.host = host;
        Context context = host.getContext();
        setOrientation(VERTICAL);
        int pad = ViewFactory2.dp(14f, context);
        setPadding(pad, pad, pad, pad);
        setBackground(ThemeUtils.roundedBackground(ViewFactory2.dp(16f, context), 0xFFFB8C00, context));
        TextView reason = ViewFactory2.createText(context, 14f, R.color.tg_text_primary, false);
        reason.setText(reasonRes);
        addView(reason);
        // The host's context must be a ToolActivity, or the click fails on the cast.
        addView(ParcelWriter.createButton(context, context.getString(R.string.tl_notify_allow), v -> {
            // Asks for the permission where it is a runtime one, else opens the app's settings.
            ((ToolActivity) context).runWithNotificationPermission(() -> {
                // This is checked again after the permission flow, so settings open only when the
                // prompt did not enable notifications.
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
                }
                refresh();
            });
        }), ParcelWriter.wrapParams());
        // Sets the starting visibility, so the card is hidden at once when notifications are
        // already on.
        refresh();
    }

    /**
     * This is the same app-wide check that refresh uses.
     */
    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }

    public void refresh() {
        setVisibility(NotificationManagerCompat.from(getContext()).areNotificationsEnabled() ? GONE : VISIBLE);
    }
}
