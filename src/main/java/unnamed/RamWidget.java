/*
 * Builds a two-line widget with a title and a memory reading. The reading comes from
 * ActivityManager.getMemoryInfo, once at construction and again each time the view is attached to
 * a window. kind 1 uses larger value text and adds the share in use as a percentage.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * The RAM home widgets of LauncherUtils2's factory (10005 "RAM", kind 0; 10010 "material RAM", kind 1): the title
 * and the memory in use of the total (ActivityManager.MemoryInfo, GB), read again each time the view is attached.
 * Kind 1 shows the share in use in percent as well.
 */
public final class RamWidget {
    public final byte kind;
    public final LinearLayout view;
    public final TextView valueText;

    public RamWidget(Context context, byte kind) {
        this.kind = kind;
        // The padding is 12 dp, converted to pixels with the display density.
        int pad = Math.round(context.getResources().getDisplayMetrics().density * 12.0f);
        this.view = new LinearLayout(context);
        this.view.setOrientation(LinearLayout.VERTICAL);
        this.view.setGravity(Gravity.CENTER);
        this.view.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.ram);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        this.valueText = new TextView(context);
        this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, kind == 1 ? 20.0f : 16.0f);
        this.view.addView(title);
        this.view.addView(this.valueText);
        this.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        refresh();
    }

    public void refresh() {
        ActivityManager manager = (ActivityManager) this.view.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service, the previous text stays as it is.
        if (manager == null) {
            return;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        float gb = 1024f * 1024f * 1024f;
        // Figures are in GiB (divided by 1024³); used memory is total minus available.
        float total = info.totalMem / gb;
        float used = (info.totalMem - info.availMem) / gb;
        String text = String.format(Locale.getDefault(), "%.2f / %.2f GB", used, total);
        // The totalMem check avoids dividing by zero. Example: 8 GiB total and 3 GiB available
        // give "5.00 / 8.00 GB" and, for kind 1, 62.5 rounded to "63%".
        if (this.kind == 1 && info.totalMem > 0) {
            text += String.format(Locale.getDefault(), "\n%d%%", Math.round(100f * (info.totalMem - info.availMem) / info.totalMem));
        }
        this.valueText.setText(text);
    }
}
