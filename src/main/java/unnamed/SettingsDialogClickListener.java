/*
 * Handles clicks for several settings dialogs, choosing the action by the kind byte. Kind 0 saves
 * a badge style picked from a list, kind 1 scrolls a paged view to a typed page number, and any
 * other kind shows a progress dialog and then applies a ringtone item on a background executor.
 * Each branch casts target and data to its own types, so callers must pair kind with matching
 * objects. The limit field means something different in each branch.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.model.RingtoneItem;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object target;
    public final int limit;
    public final Object data;

    public SettingsDialogClickListener(Object target, Object data, int limit, byte kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.limit = limit;
    }

    /**
     * Always builds a kind-0 listener, where data holds the badge style values indexed by list
     * position.
     */
    public SettingsDialogClickListener(HomeScreenSettingsActivity target, int limit, String[] data) {
        this.kind = 0;
        this.target = target;
        this.limit = limit;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                HomeScreenSettingsActivity activity = (HomeScreenSettingsActivity) target;
                String[] ss = (String[]) data;

                // Clicking the position equal to limit changes nothing, but the dialog is still
                // dismissed below.
                if (which != this.limit) {
                    String badgeStyle = ss[which];
                    PreferencesProvider.getPreferences(activity.getApplicationContext()).edit()
                            .putString("appIconBadgeStyle", "number".equals(badgeStyle) ? "number" : "dot").apply();
                    HomeScreenSettingsActivity.markChanged("isBadgesChange");
                    // The label is read back from preferences rather than from the choice.
                    activity.binding.badgeStyleText.setText("number".equals(LauncherPrefs.getAppIconBadgeStyle(activity)) ? R.string.badge_style_number : R.string.badge_style_dot);
                    BadgeManager.notifyChanged();
                }
                LauncherUtils3.dismissDialog(dialog);
                return;
            }

            case 1: {
                ScrollOwner kw = (ScrollOwner) target;
                // The entry counts as no input when parsing yields NaN.
                double x = ParcelWriter.parseNumber(DialogFactory.textOf((TextInputLayout) data));
                if (!Double.isNaN(x)) {
                    RotatableView hw = kw.pageView;
                    if (hw != null) {
                        // The entry is clamped to 1..limit, truncated, then made zero-based. With
                        // limit 10, an entry of 15 gives index 9, 3.7 gives index 2 and 0.4 gives
                        // index 0.
                        int idx = (int) Math.max(1.0, Math.min(this.limit, x)) - 1;
                        // Also guards against limit being larger than the number of page tops.
                        if (idx >= 0 && idx < hw.pageTops.length) {
                            // Stops any running fling so it cannot move the view away from the new
                            // offset.
                            hw.scroller.forceFinished(true);
                            // Page tops are in unzoomed units, so each is scaled by zoom, then the
                            // top inset is subtracted.
                            hw.scrollOffsetY = hw.pageTops[idx] * hw.zoom - hw.topInset();
                            hw.clampScroll();
                            hw.refresh();
                        }
                    }
                }
                return;
            }

            default: {
                RingtoneDialogState cn = (RingtoneDialogState) target;
                RingtoneItem item = (RingtoneItem) data;
                final int RINGTONE_TYPE_ALARM = 4;
                int ringtoneType;
                // Position 1 maps to type 2 and position 2 to type 4. Position 0 and every later
                // position fall back to type 1.
                if (which != 0) {
                    if (which == 1) {
                        ringtoneType = 2;
                    } else if (which == 2) {
                        ringtoneType = RINGTONE_TYPE_ALARM;
                    } else {
                        ringtoneType = 1;
                    }
                } else {
                    ringtoneType = 1;
                }

                Analytics.logEvent("ringtone_apply");
                Context b = cn.context;
                Context themedContext = DialogFactory.themed(b);
                LayoutInflater inflater = LayoutInflater.from(themedContext);
                View progressView = inflater.inflate(R.layout.dialog_progress, null);
                TextView messageView = progressView.findViewById(R.id.tv_progress_message);
                int messageResId;
                if (ringtoneType == 2) {
                    messageResId = R.string.applying_notification_tone;
                } else if (ringtoneType == RINGTONE_TYPE_ALARM) {
                    messageResId = R.string.applying_alarm_tone;
                } else {
                    messageResId = R.string.applying_ringtone;
                }
                messageView.setText(b.getString(messageResId));
                WindowBackgroundStyler hh = DialogFactory.create(b);
                AlertParams bd = (AlertParams) hh.params;
                bd.view = progressView;
                // The progress dialog cannot be dismissed by the user, and it is stored in
                // cn.dialog.
                bd.cancelable = false;
                (cn.dialog = hh.create()).show();
                // The task gets the same state object, the item, the resolved type and limit.
                BackgroundExecutor.execute(new BackgroundTask3(cn, item, ringtoneType, this.limit, (byte) 28));
                return;
            }
        }
    }
}
