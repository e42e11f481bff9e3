package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.Calendar;

/** Icons that change with the date, such as the calendar app's icon showing today's day. */
public final class DynamicIcons {

    /**
     * The day's icon from the array the app names in its activity's meta-data
     * ("<pkg>.dynamic_icons", one drawable per day of the month); null when the app has none.
     */
    public static Drawable loadIcon(Context context, String pkg, String activityName) {
        try {
            PackageManager pm = context.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(new ComponentName(pkg, activityName), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            int arrayId = meta == null ? 0 : meta.getInt(pkg + ".dynamic_icons", 0);
            if (arrayId == 0) {
                return null;
            }
            Resources res = pm.getResourcesForApplication(pkg);
            TypedArray icons = res.obtainTypedArray(arrayId);
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int iconId = icons.getResourceId(day - 1, 0);
            icons.recycle();
            return iconId == 0 ? null : res.getDrawable(iconId, null);
        } catch (Exception e) {
            return null;
        }
    }
}
