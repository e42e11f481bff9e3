/*
 * Builds and keeps up to date a 2x2 calendar widget view. createView inflates the layout and
 * colours it from the shared ButtonBackground style, or from light or dark defaults when that
 * style is empty. It also sets up the weekday, day and month-year clocks, and the constructor then
 * adds a layout listener, a click listener and an attach listener. refresh drives updates: it
 * drops any pending updateRunnable from the main-thread handler, then either hands a
 * DeferredUpdate to EXECUTOR when calendar reading is granted, or falls back to the clock-only
 * footer and a date-only description.
 */
package unnamed;

import android.widget.TextClock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.system.launcher.ios14.R;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

// Calendar 2x2 widget
public final class CalendarWidgetController {
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread; refresh removes
     * updateRunnable from it first.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchRunnable2 updateRunnable = new DispatchRunnable2(this, (byte) 10);
    public final CalendarRunnable clickRunnable = new CalendarRunnable(this, (byte) 0);
    public final Context context;
    public final View view;
    /**
     * Raised by one on each refresh that gets past the attachment check, with or without
     * permission; the new value goes into the DeferredUpdate.
     */
    public int retryCount;

    public static final ThreadPoolExecutor EXECUTOR = EventBus.createExecutor(1,
            new NamedThreadFactory((byte) 1));

    public CalendarWidgetController(Context context) {
        this.context = context;
        View v = createView(context);
        this.view = v;
        attachLayoutListener(v);
        v.setOnClickListener(new ActionListener2(this, (byte) 4));
        v.addOnAttachStateChangeListener(new AttachListener(this, (byte) 1));
    }

    public static View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.calendar_widget_2x2, null, false);

        boolean isDark = HomeLayoutHelper.isDarkMode(context);
        ButtonBackground style = ButtonBackground.getInstance(view.getContext());
        boolean emptyStyle = style.isEmpty;

        // With an empty style, the background falls back to a dark or white fill chosen by
        // isDarkMode; otherwise the style's fill colour is used as is.
        int bgColor = !emptyStyle ? style.fillColor : (isDark ? 0xFF1C1C1E : 0xFFFFFFFF);
        int headerTextColor = !emptyStyle ? style.highlightColor : (isDark ? 0xFFFFFFFF : 0xFF000000);
        int footerTextColor = !emptyStyle ? style.shadowColor : 0xFF8E8E93;

        Drawable bgDrawable = view.getBackground();
        // Reuses the corner radius of the layout's GradientDrawable so the wallpaper background
        // keeps the same rounded shape.
        if (!emptyStyle && style.useRipple && bgDrawable instanceof GradientDrawable) {
            WallpaperBackgroundDrawable bg = WallpaperBackgroundDrawable.attach(view,
                    ((GradientDrawable) bgDrawable).getCornerRadius());
            bg.setColors(style.rippleStartColor, style.rippleEndColor);
        } else if (bgDrawable instanceof GradientDrawable) {
            ((GradientDrawable) bgDrawable.mutate()).setColor(bgColor);
        }

        int weekdayColor = !emptyStyle ? style.iconColor : 0xFFFF3030;
        ((TextView) view.findViewById(R.id.tc_weekday)).setTextColor(weekdayColor);
        ((TextView) view.findViewById(R.id.tc_day)).setTextColor(headerTextColor);
        ((TextView) view.findViewById(R.id.tv_event_title)).setTextColor(headerTextColor);
        ((TextView) view.findViewById(R.id.tv_event_time)).setTextColor(footerTextColor);
        ((TextView) view.findViewById(R.id.tc_footer)).setTextColor(footerTextColor);
        ((TextView) view.findViewById(R.id.tv_footer)).setTextColor(footerTextColor);

        TextClock tcFooter = (TextClock) view.findViewById(R.id.tc_footer);
        String bestPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMyyyy");
        // The same locale-ordered month-and-year pattern is set for both clock modes, so the
        // footer looks the same whether or not the device uses 24-hour time.
        tcFooter.setFormat24Hour(bestPattern);
        tcFooter.setFormat12Hour(bestPattern);

        int[] clockIds = new int[]{R.id.tc_weekday, R.id.tc_day};
        for (int i = 0; i < 2; i++) {
            TextClock tc = (TextClock) view.findViewById(clockIds[i]);
            tc.setFormat12Hour(tc.getFormat12Hour());
        }

        showClockFooter(view);
        return view;
    }

    public static ContentLayoutListener attachLayoutListener(View view) {
        int[] ids = new int[]{
                R.id.tc_weekday, R.id.tc_day,
                R.id.tv_event_title, R.id.tv_event_time,
                R.id.tc_footer, R.id.tv_footer
        };
        int[] emptyIds = new int[0];
        ContentLayoutListener listener = new ContentLayoutListener(R.id.ll_calendar_content, ids, emptyIds, new int[0], new int[0]);
        view.addOnLayoutChangeListener(listener);
        return listener;
    }

    public static void showClockFooter(View view) {
        view.findViewById(R.id.ll_event).setVisibility(View.GONE);
        view.findViewById(R.id.tv_footer).setVisibility(View.GONE);
        view.findViewById(R.id.tc_footer).setVisibility(View.VISIBLE);
    }

    public void updateContentDescription(String eventTitle) {
        long now = System.currentTimeMillis();
        String dateStr = DateUtils.formatDateTime(context, now, 22);
        // With a title the description reads as the date, a comma and the title; with null it is
        // the date alone.
        String desc = eventTitle != null ? dateStr + ", " + eventTitle : dateStr;
        view.setContentDescription(desc);
    }

    public void refresh() {
        handler.removeCallbacks(updateRunnable);
        View v = view;
        // A detached view is left as is and retryCount does not change.
        if (!v.isAttachedToWindow()) return;

        Context ctx = context;
        // getClass() throws NullPointerException if the context is null, before the permission
        // check runs.
        ctx.getClass();
        boolean hasPermission = ContextCompat.checkSelfPermission(ctx, "android.permission.READ_CALENDAR") == 0;
        int currentRetry = retryCount;

        if (hasPermission) {
            retryCount = currentRetry + 1;
            // Only the application context goes to the background task, not the widget's own
            // context.
            EXECUTOR.execute(
                    new DeferredUpdate(this, ctx.getApplicationContext(), currentRetry + 1, (byte) 4));
        } else {
            retryCount = currentRetry + 1;
            showClockFooter(v);
            updateContentDescription(null);
        }
    }
}
