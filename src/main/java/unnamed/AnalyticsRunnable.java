/*
 * Runs one analytics action picked by kind, with payload as the plan or feature name, and keeps
 * its state in Analytics.prefs(). Kind 0 records a checkout, kind 1 turns a recent checkout into
 * purchase events, and any other kind counts a feature use.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AnalyticsRunnable implements Runnable {
    public final byte kind;
    public final String payload;

    public AnalyticsRunnable(String str, byte b) {
        this.kind = b;
        this.payload = str;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        String str = this.payload;
        switch (b) {
            case 0:
                // The checkout time written here is what kind 1 later checks against its 7-day
                // window.
                Analytics.prefs().edit().putString("pro_plan", str).putLong("pro_checkout_at", System.currentTimeMillis()).apply();
                Analytics.logEvent(Analytics.eventParams("plan", Analytics.planLabel(), str), "pro_checkout");
                return;
            case 1:
                SharedPreferences h = Analytics.prefs();
                long j = h.getLong("pro_checkout_at", 0L);
                // 604800000 ms is 7 days; with no checkout stored (0) or one that is older,
                // nothing is logged and the timestamp is left in place.
                if (j == 0 || System.currentTimeMillis() - j > 604800000) {
                    return;
                }
                // The timestamp is removed before logging, so another kind-1 run logs nothing
                // until kind 0 records a new checkout.
                h.edit().remove("pro_checkout_at").apply();
                Bundle d = Analytics.eventParams("plan", Analytics.planLabel(), str);
                d.putString("group_id", h.getString("last_feature", "none"));
                Analytics.logEvent(d, "pro_bought");
                ArrayList arrayList = new ArrayList();
                for (Map.Entry entry : h.getAll().entrySet()) {
                    // Only t_ keys that hold Integer values count, and the prefix is stripped to
                    // get the feature name.
                    if (((String) entry.getKey()).startsWith("t_") && (entry.getValue() instanceof Integer)) {
                        arrayList.add(new AbstractMap.SimpleEntry(((String) entry.getKey()).substring(2), (Integer) entry.getValue()));
                    }
                }
                Collections.sort(arrayList, new AppComparator((byte) 27));
                // At most 10 entries, in the order AppComparator gives, are each logged as a
                // separate event.
                for (Map.Entry entry2 : (List<Map.Entry>) arrayList.subList(0, Math.min(10, arrayList.size()))) {
                    Bundle d2 = Analytics.eventParams("feature", (String) entry2.getKey(), str);
                    d2.putLong("value", ((Integer) entry2.getValue()).intValue());
                    Analytics.logEvent(d2, "pro_buyer_feature");
                }
                return;
            default:
                // the same feature reported again within 5 seconds is not counted
                boolean duplicate = str.equals(Analytics.recentFeature) && SystemClock.elapsedRealtime() - Analytics.recentFeatureAt < 5000L;
                // Cleared whether or not it matched, so a stored feature suppresses at most one
                // later report.
                Analytics.recentFeature = null;
                if (duplicate) {
                    return;
                }
                SharedPreferences h2 = Analytics.prefs();
                // Both the d_ and t_ counts rise, but feature_use is logged only when the d_ count
                // reaches 1.
                int i = h2.getInt("d_" + str, 0) + 1;
                h2.edit().putInt("d_" + str, i).putInt("t_" + str, h2.getInt("t_" + str, 0) + 1).putString("last_feature", str).apply();
                if (i == 1) {
                    Analytics.logEvent(Analytics.eventParams("feature", str, Analytics.currentPlan()), "feature_use");
                    return;
                }
                return;
        }
    }
}
