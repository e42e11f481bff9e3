/*
 * Both Volley paths first drop the reply unless this callback's dialog is still the panel
 * RewardsHelper reports as active. A successful reply updates the shared RewardsHelper fields,
 * then either enables one spin or disables the wheel and shows a countdown. Failure replies,
 * exceptions and network errors reset lastCheckTime to 0 and show a countdown from the cached
 * remaining seconds. A failed claim reply or error also shows a toast.
 */
package unnamed;

import android.content.Context;

import com.system.launcher.ios14.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Handles the reply to a "check" or "claim" spin request for one SpinWheelDialog.
 */
public final class RewardSpinCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Override
    public void onResponse(JSONObject json) {
        Context context = this.context;
        SpinWheelDialog currentDashboard = RewardsHelper.getActivePanel();
        // This is an identity check: a reply for any dialog other than the current active panel
        // changes no shared state.
        if (spinState != currentDashboard) return;
        try {
            if (spinState.destroyed || spinState.dismissed) return;
            boolean success = json.getBoolean("success");
            String requestAction = this.action;
            if (success) {
                JSONObject data = json.getJSONObject("data");
                // The value is unused, but a missing or non-boolean can_spin still throws and
                // lands in the catch block.
                data.getBoolean("can_spin");
                boolean hasSpunToday = data.getBoolean("has_spun_today");
                // optInt gives 0 when seconds_until_next is absent or not a number.
                int secondsUntilNext = data.optInt("seconds_until_next", 0);

                RewardsHelper.lastCheckTime = System.currentTimeMillis();
                // A successful claim always counts as spun today, whatever has_spun_today says.
                RewardsHelper.spunToday = "claim".equals(requestAction) || hasSpunToday;
                RewardsHelper.secondsUntilNext = secondsUntilNext;

                // Claim time and cooldown are refreshed for every successful claim, and for a
                // check that reports a spin already made today.
                if ("claim".equals(requestAction) || ("check".equals(requestAction) && hasSpunToday)) {
                    RewardsHelper.lastClaimTime = System.currentTimeMillis();
                    RewardsHelper.claimCooldown = secondsUntilNext;
                }

                if ("check".equals(requestAction)) {
                    // For a check, spunToday was just set from hasSpunToday, so this is true
                    // exactly when has_spun_today is true.
                    boolean failed = RewardsHelper.spunToday || hasSpunToday;
                    if (!failed) {
                        spinState.setSpinEnabled(true);
                        spinState.setStatus(context.getString(R.string.one_spin_left));
                        spinState.setTimerVisible(false);
                    } else {
                        spinState.setSpinEnabled(false);
                        spinState.setStatus(context.getString(R.string.next_spin_in, RewardsHelper.formatTime(context, secondsUntilNext)));
                        if (!spinState.dismissed) spinState.setTimerVisible(true);
                    }
                } else if ("claim".equals(requestAction)) {
                    spinState.setSpinEnabled(false);
                    spinState.setStatus(context.getString(R.string.next_spin_in, RewardsHelper.formatTime(context, secondsUntilNext)));
                    if (!spinState.dismissed) spinState.setTimerVisible(true);
                }
            } else {
                RewardsHelper.lastCheckTime = 0L;
                if ("claim".equals(requestAction))
                    ToastHelper.makeText(context, R.string.failed_to_get_reward_info, 0).show();
                // With no usable reply data, the countdown comes from
                // RewardsHelper.getRemainingSeconds().
                int cached = RewardsHelper.getRemainingSeconds();
                spinState.setSpinEnabled(false);
                spinState.setStatus(context.getString(R.string.next_spin_in, RewardsHelper.formatTime(context, cached)));
                if (!spinState.dismissed) spinState.setTimerVisible(true);
            }
        } catch (Exception e) {
            RewardsHelper.lastCheckTime = 0L;
            ErrorReporter.logHandled("RewardsHelper", e);
            int cached = RewardsHelper.getRemainingSeconds();
            spinState.setSpinEnabled(false);
            spinState.setStatus(context.getString(R.string.next_spin_in, RewardsHelper.formatTime(context, cached)));
            if (!spinState.dismissed) spinState.setTimerVisible(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError loadState) {
        Context context = this.context;
        SpinWheelDialog currentDashboard = RewardsHelper.getActivePanel();
        if (spinState != currentDashboard) return;
        // Unlike onResponse, lastCheckTime is cleared before the destroyed and dismissed check, so
        // it resets even when the dialog is left alone.
        RewardsHelper.lastCheckTime = 0L;
        if (spinState.destroyed || spinState.dismissed) return;
        if ("claim".equals(action))
            ToastHelper.makeText(context, R.string.failed_to_get_reward_info, 0).show();
        int cached = RewardsHelper.getRemainingSeconds();
        spinState.setSpinEnabled(false);
        spinState.setStatus(context.getString(R.string.next_spin_in, RewardsHelper.formatTime(context, cached)));
        if (!spinState.dismissed) spinState.setTimerVisible(true);
    }

    public final SpinWheelDialog spinState;
    public final String action;
    public final Context context;

    public RewardSpinCallback(SpinWheelDialog spinState, Context context, String action) {
        this.spinState = spinState;
        this.action = action;
        this.context = context;
    }
}
