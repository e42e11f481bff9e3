/*
 * Draws a stacked clock through StackedClockPainter and keeps it current while the view is
 * attached and visible. Attaching registers tickReceiver for time, date, zone and screen-on
 * broadcasts plus settingsObserver on the 12/24-hour setting, and detaching removes both along
 * with any posted refreshTask. refreshTime is the single path that pushes colours, time, zone,
 * locale and metrics into the painter; it repaints only when the painter reports changes. When the
 * view is hidden, refreshTime only sets stale, and onDraw later posts refreshTask once stale is
 * set or LauncherUtils.changeCount has moved. Touches that drift or add a pointer are cancelled so
 * only a clean tap opens the alarms screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public final class StackedClockView extends View {
    public final StackedClockPainter clockModel;
    /**
     * Posted from onDraw and removed in onDetachedFromWindow, so no post outlives the attachment.
     */
    public final DelayedMove refreshTask = new DelayedMove(this, (byte) 1);
    public final TimeFormatObserver settingsObserver = new TimeFormatObserver(this, new Handler(Looper.getMainLooper()), (byte) 1);
    public boolean receiverRegistered;
    /**
     * Starts true so the first onDraw posts refreshTask even before any visible refresh has run.
     */
    public boolean stale = true;
    /**
     * Copy of LauncherUtils.changeCount from the last completed refresh; -1 ensures the first
     * onDraw sees a mismatch.
     */
    public int lastMode = -1;
    /**
     * Zone that overrides TimeZone.getDefault() until the default reports the same ID, after which
     * refreshTime clears it.
     */
    public TimeZone pendingZone;
    public float downX;
    public float downY;
    /**
     * Set once a tap turns into a drag or multi-touch; reset only on ACTION_DOWN.
     */
    public boolean gestureCancelled;
    public final int touchSlop;
    public final BroadcastDispatcher tickReceiver = new BroadcastDispatcher(this, (byte) 7);

    public StackedClockView(Context context) {
        super(context);
        MainActivity launcher = null;
        // Walks the ContextWrapper chain because the view may be inflated with a themed wrapper
        // rather than the activity itself; with no MainActivity found, the painter gets a null
        // typeface.
        for (Context walk = context; walk instanceof ContextWrapper; walk = ((ContextWrapper) walk).getBaseContext()) {
            if (walk instanceof MainActivity) {
                launcher = (MainActivity) walk;
                break;
            }
        }
        clockModel = new StackedClockPainter(launcher != null ? launcher.getAppTypeface() : null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setFocusable(true);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewCompat.replaceAccessibilityAction(this, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, context.getString(R.string.stacked_clock_open), null);
    }

    public final void refreshTime() {
        // Skips the work while the window or any ancestor hides the view and leaves stale set, so
        // onDraw posts a refresh once drawing resumes.
        if (getWindowVisibility() != 0 || !isShown()) {
            stale = true;
            return;
        }
        stale = false;
        lastMode = LauncherUtils.changeCount;
        ButtonBackground background = ButtonBackground.getInstance(getContext());
        StackedClockPainter painter = clockModel;
        // An empty background yields 0 for both colours; otherwise the ripple end colour replaces
        // the fill when ripples are in use.
        int fill = background.isEmpty ? 0 : (background.useRipple ? background.rippleEndColor : background.fillColor);
        int accent = background.isEmpty ? 0 : background.highlightColor;
        if (fill != painter.accentColor || accent != painter.primaryColorOverride) {
            painter.accentColor = fill;
            painter.primaryColorOverride = accent;
            // Marks the painter's cached style flags as unset whenever either colour differs, so
            // style state is not kept from the old colours.
            painter.lastStyleFlags = -1;
        }
        long now = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        if (pendingZone != null && !pendingZone.getID().equals(tz.getID())) {
            tz = pendingZone;
        } else {
            pendingZone = null;
        }
        Configuration config = getResources().getConfiguration();
        Locale locale = config.getLocales().get(0);
        boolean twentyFour = DateFormat.is24HourFormat(getContext());
        // The returned bit mask drives what follows: bit 2 rebuilds the accessibility text and any
        // nonzero value triggers a redraw.
        int changes = clockModel.updateTime(getWidth(), getHeight(), now, locale, twentyFour, tz, HomeLayoutHelper.isDarkModeActive(), getResources().getDisplayMetrics().density, config.fontScale, false);
        if ((changes & 2) != 0) {
            Locale desc = clockModel.locale != null ? clockModel.locale : Locale.getDefault();
            Formatter sb = new Formatter(new StringBuilder(48), desc);
            // Start and end are both now, so a single instant is formatted in the painter's locale
            // and the zone in effect, giving screen readers the shown time.
            String timeStr = DateUtils.formatDateRange(getContext(), sb, now, now, 19, tz.getID()).toString();
            setContentDescription(timeStr);
        }
        if (changes != 0) {
            invalidate();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag stops a second registration when the view is reattached without detaching in
        // between.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            try {
                ContextCompat.registerReceiver(getContext(), tickReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                // Set before the content observer is registered, so a failure there still leaves
                // the receiver marked for removal on detach.
                receiverRegistered = true;
                getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("time_12_24"), false, settingsObserver);
            } catch (RuntimeException e) {
                Log.w("StackedClockView", "clock ticks unavailable", e);
            }
        }
        refreshTime();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshTask);
        pendingZone = null;
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver it does not
                // hold; that case is ignored so detach always goes on to remove the observer.
                getContext().unregisterReceiver(tickReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                gestureCancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Exceeding touchSlop on either axis cancels the tap; with a touchSlop of 24 px, a
                // 30 px horizontal drift cancels while 20 px does not.
                if (!gestureCancelled && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                    gestureCancelled = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Sends a synthetic ACTION_CANCEL to the base View so its pressed state and
                    // pending click are dropped.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!gestureCancelled) {
                    gestureCancelled = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
        }
        // Once cancelled, the rest of the gesture is consumed here without reaching View, so
        // lifting the finger cannot fire performClick.
        return gestureCancelled || super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        playSoundEffect(SoundEffectConstants.CLICK);
        try {
            getContext().startActivity(
                    new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("StackedClockView", "no clock app", e);
        }
        return true;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshTime();
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Visibility callbacks retry a refresh that refreshTime may have skipped while hidden.
        if (isVisible) refreshTime();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) refreshTime();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Two separate checks may post refreshTask twice in one frame when both conditions hold.
        if (lastMode != LauncherUtils.changeCount) {
            post(refreshTask);
        }
        if (stale) {
            post(refreshTask);
        }
        clockModel.draw(canvas);
    }
}
