/*
 * Shows a seven-day check-in streak and a claim button for the day's reward. onCreate binds the
 * layout's views and evaluates the streak only when both automatic time and automatic time zone
 * are on. It then compares the stored claim midnight with today's and yesterday's local midnights
 * to set streakDay and claimAvailable. updateViews turns those two fields into the day label,
 * discount text, streak icons and button state, so it must run after onCreate has assigned binding
 * and both fields. The click listeners attached last receive this activity for the back and claim
 * actions.
 */
package com.calroro.os14launcher.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.system.launcher.ios14.R;

import java.util.Calendar;

import unnamed.ActivityBinding;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.ChildViewFinder;
import unnamed.CheckinClickListener;
import unnamed.DesktopUtils;
import unnamed.DialogClickListener;
import unnamed.DialogParams;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorLog2;
import unnamed.LauncherUtils3;
import unnamed.Logger3;
import unnamed.PreferencesProvider;
import unnamed.ShadowDrawable;

public class DailyCheckinActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public ActivityBinding binding;
    /**
     * True when no claim is recorded for today's midnight; it decides which streak slots show as
     * done and whether the claim button is enabled.
     */
    public boolean claimAvailable;
    /**
     * Local midnight of the current day in milliseconds, set once in onCreate; it is not
     * recomputed if the screen stays open past midnight.
     */
    public long todayMidnight;
    public long yesterdayMidnight;
    /**
     * 1-based day within the streak; the yesterday branch keeps it between 1 and 7, while the
     * already-claimed branch shows the stored day unchanged.
     */
    public int streakDay;

    /**
     * Rebuilds every streak-dependent view from streakDay and claimAvailable, so it can be called
     * again after either changes. The discount is five per day, so day 3 shows 15.
     */
    public final void updateViews() {
        ((TextView) binding.senaryProvider).setText(getString(R.string.day_text, streakDay));
        ((TextView) binding.septenaryProvider).setText(getString(R.string.discount_reward_text, 5 * streakDay));

        setCardShadow((LinearLayout) binding.secondary);
        setCardShadow((LinearLayout) binding.tertiary);

        // Each child of the streak row is one day slot; its icon and label are the last ImageView
        // and the last TextView directly inside it, and a slot lacking either is left as it is.
        for (int i = 0; i < ((LinearLayout) binding.quaternary).getChildCount(); i++) {
            View child = ((LinearLayout) binding.quaternary).getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup itemLayout = (ViewGroup) child;
                ImageView iconView = null;
                TextView textView = null;

                for (int j = 0; j < itemLayout.getChildCount(); j++) {
                    View subChild = itemLayout.getChildAt(j);
                    if (subChild instanceof ImageView) iconView = (ImageView) subChild;
                    if (subChild instanceof TextView) textView = (TextView) subChild;
                }

                if (iconView != null && textView != null) {
                    // While a claim is pending, today's slot is not yet done: with streakDay 3,
                    // slots 1 and 2 light up before claiming and slots 1 to 3 after.
                    boolean isCompleted = claimAvailable ? (i + 1) < streakDay : (i + 1) <= streakDay;
                    if (isCompleted) {
                        iconView.setImageResource(R.drawable.streak_active);
                        textView.setTextColor(Color.parseColor("#E64A19"));
                        textView.setTypeface(null, Typeface.BOLD);
                    } else {
                        iconView.setImageResource(R.drawable.streak_disable);
                        textView.setTextColor(getColor(R.color.osl_checkin_off));
                        textView.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        }

        // After today's claim the button stays disabled and is dimmed to half opacity.
        if (claimAvailable) {
            ((Button) this.binding.primary).setEnabled(true);
            ((Button) this.binding.primary).setText(R.string.claim_button_text);
            ((Button) this.binding.primary).setAlpha(1.0f);
        } else {
            ((Button) this.binding.primary).setEnabled(false);
            ((Button) this.binding.primary).setText(getString(R.string.claimed));
            ((Button) this.binding.primary).setAlpha(0.5f);
        }
    }

    /**
     * Shadow sizes are given in dp and scaled by screen density, so at a density of 3 the 12dp
     * value becomes 36px.
     */
    public final void setCardShadow(View cardView) {
        float density = getResources().getDisplayMetrics().density;
        cardView.setBackground(new ShadowDrawable(1.0f * density, 5.0f * density, 4.0f * density, 12.0f * density, Color.parseColor("#9E9E9E"), 8f * density));
        cardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);
        boolean isTimeAuto;
        boolean isTimeZoneAuto;

        // Inflated without a parent; the root must be a ConstraintLayout for the cast at
        // setContentView.
        View root = getLayoutInflater().inflate(R.layout.activity_daily_checkin, null, false);
        ActivityBinding newBinding = null;
        // missingId is set before each lookup so that, when the block is left early, it names the
        // first view that was not found.
        int missingId = R.id.btn_back;
        findViews:
        {
            // btn_back, iv_main_illustration and tv_or are only checked for presence; the back
            // button is fetched again later through the toolbar.
            if (ChildViewFinder.findChildViewById(root, R.id.btn_back) == null) break findViews;
            missingId = R.id.btn_claim;
            Button claimButton = (Button) ChildViewFinder.findChildViewById(root, R.id.btn_claim);
            if (claimButton == null) break findViews;
            missingId = R.id.iv_main_illustration;
            if (ChildViewFinder.findChildViewById(root, R.id.iv_main_illustration) == null) break findViews;
            missingId = R.id.ll_reward_1;
            LinearLayout firstReward = (LinearLayout) ChildViewFinder.findChildViewById(root, R.id.ll_reward_1);
            if (firstReward == null) break findViews;
            missingId = R.id.ll_reward_2;
            LinearLayout secondReward = (LinearLayout) ChildViewFinder.findChildViewById(root, R.id.ll_reward_2);
            if (secondReward == null) break findViews;
            missingId = R.id.ll_streak;
            LinearLayout streakLayout = (LinearLayout) ChildViewFinder.findChildViewById(root, R.id.ll_streak);
            if (streakLayout == null) break findViews;
            missingId = R.id.toolbar;
            RelativeLayout toolbar = (RelativeLayout) ChildViewFinder.findChildViewById(root, R.id.toolbar);
            if (toolbar == null) break findViews;
            missingId = R.id.tv_day;
            TextView dayText = (TextView) ChildViewFinder.findChildViewById(root, R.id.tv_day);
            if (dayText == null) break findViews;
            missingId = R.id.tv_discount_reward;
            TextView discountText = (TextView) ChildViewFinder.findChildViewById(root, R.id.tv_discount_reward);
            if (discountText == null) break findViews;
            missingId = R.id.tv_or;
            if (ChildViewFinder.findChildViewById(root, R.id.tv_or) == null) break findViews;

            newBinding = new ActivityBinding();
            newBinding.primary = claimButton;
            newBinding.secondary = firstReward;
            newBinding.tertiary = secondReward;
            newBinding.quaternary = streakLayout;
            newBinding.quinary = toolbar;
            newBinding.senaryProvider = dayText;
            newBinding.septenaryProvider = discountText;
        }
        // With a view missing, the error is logged and onCreate returns before setContentView,
        // leaving binding null and no streak computed.
        if (newBinding == null) {
            ErrorLog2.error("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            return;
        }
        this.binding = newBinding;

        setContentView((ConstraintLayout) root);
        Window window = getWindow();
        LauncherUtils3.applyPaddingInsets(findViewById(android.R.id.content),
                getColor(R.color.osl_grouped_bg), true, true, true);
        DesktopUtils.applySystemBarStyle(this);

        // Cutout mode 3 is set from Android R onwards, mode 1 on P and Q, and none on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Logger3.setCutoutMode(window.getAttributes(), 3);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Logger3.setCutoutMode(window.getAttributes(), 1);
        }

        // Check-ins are only counted while date and time zone are set automatically
        try {
            // A missing setting reads as 0, which counts as manual; any exception while reading
            // counts as manual too.
            isTimeAuto = Settings.Global.getInt(getContentResolver(), "auto_time", 0) == 1;
            isTimeZoneAuto = Settings.Global.getInt(getContentResolver(), "auto_time_zone", 0) == 1;
        } catch (Exception e) {
            isTimeAuto = false;
            isTimeZoneAuto = false;
        }
        // The dialog cannot be cancelled, and onCreate returns before streak state, updateViews
        // and the click listeners are set up, so the screen keeps its layout defaults.
        if (!isTimeAuto || !isTimeZoneAuto) {
            AlertDialogBuilder alertDialogBuilder =
                    new AlertDialogBuilder(new ContextThemeWrapper(this, R.style.MaterialDialogTheme));
            String string = getString(R.string.incorrect_device_time);
            ((DialogParams) alertDialogBuilder.params).message = string;
            ((DialogParams) alertDialogBuilder.params).title = getString(R.string.device_time_manual);
            ((DialogParams) alertDialogBuilder.params).cancelable = false;
            alertDialogBuilder.setPositiveButton(getString(R.string.open_settings), new DialogClickListener(this, (byte) 0));
            alertDialogBuilder.setNegativeButton(getString(R.string.close), new DialogClickListener(this, (byte) 1));
            alertDialogBuilder.show();
            return;
        }

        // Midnight comes from zeroing the time fields of the current local time; stepping the
        // calendar back one day crosses month and year ends and still lands on a midnight across a
        // daylight-saving change.
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        todayMidnight = currentDate.getTimeInMillis();
        currentDate.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayMidnight = currentDate.getTimeInMillis();

        // 0 means no stored claim, and is also kept when preferences are unavailable; it matches
        // neither midnight, so it starts a new streak.
        long claimDate = 0L;
        SharedPreferences dayOfWeek3 = PreferencesProvider.getPreferences(getApplicationContext());
        if (dayOfWeek3 != null) {
            claimDate = dayOfWeek3.getLong("last_checkin_claim_midnight", 0L);
        }

        SharedPreferences dayOfWeek4 = PreferencesProvider.getPreferences(getApplicationContext());
        int lastClaimDay = dayOfWeek4 == null ? 0 : dayOfWeek4.getInt("last_checkin_claim_day", 0);

        // The match is exact: any other stored value, such as one saved under another time zone or
        // two days back, restarts at day 1. A claim from yesterday advances the day, so 4 becomes
        // 5 and 7 becomes 1.
        if (claimDate == todayMidnight) {
            streakDay = lastClaimDay;
            claimAvailable = false;
        } else if (claimDate == yesterdayMidnight) {
            // Streak continues from yesterday and starts over after day 7
            streakDay = lastClaimDay >= 7 ? 1 : lastClaimDay + 1;
            claimAvailable = true;
        } else {
            streakDay = 1;
            claimAvailable = true;
        }

        // Views are filled only after streakDay and claimAvailable are final; the back button is
        // found inside the toolbar.
        updateViews();
        ((RelativeLayout) binding.quinary).findViewById(R.id.btn_back).setOnClickListener(new CheckinClickListener(this, (byte) 0));
        ((Button) binding.primary).setOnClickListener(new CheckinClickListener(this, (byte) 1));
    }
}
