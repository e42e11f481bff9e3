/*
 * Draws an analog clock into the largest centred square inside the padding, turning each hand
 * drawable about the centre by the angle of the time held in calendar. The calendar is the shared
 * state: updateTime stamps it with the system time and invalidates, and onDraw only reads it.
 * Attaching registers timeReceiver for time-set and time-zone-change broadcasts once, guarded by
 * receiving, then calls refresh; detaching drops queued ticks and unregisters. The drawable
 * setters swap a drawable and redraw, while setLook goes through refresh so the tick restarts for
 * the new look.
 */
package desktop.widgets;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import unnamed.BroadcastDispatcher;
import unnamed.TaskRunnable7;

/**
 * An analog clock drawn from a dial and three hands (drawables that can be themed). It ticks every
 * second while the second hand shows (look 0), else every minute, and follows time-zone changes.
 */
public class SafeAnalogClock extends View {
    /** Looks: 0 with a second hand, 1 hours and minutes only. */
    public static final int MODE = 0;

    /**
     * One calendar is reused for every reading instead of being rebuilt per frame; it starts with
     * the default time zone and locale.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Bound to the main looper, so whatever is posted to it runs on the UI thread, where
     * invalidate may be called.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance is kept because removeCallbacks in refresh and onDetachedFromWindow only
     * removes posts of this same object.
     */
    public final Runnable tickRunnable = new TaskRunnable7(this, (byte) 17);
    public final BroadcastDispatcher timeReceiver = new BroadcastDispatcher((byte) 6, this, false);
    public Drawable dial;
    public Drawable hourHand;
    public Drawable minuteHand;
    public Drawable secondHand;
    public int look = MODE;
    /**
     * Guards against registering the receiver twice and against unregistering one that is not
     * registered, which Android rejects with an IllegalArgumentException.
     */
    public boolean receiving;

    public SafeAnalogClock(Context context) {
        this(context, null);
    }

    public SafeAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDial(Drawable drawable) {
        this.dial = drawable;
        invalidate();
    }

    public void setHourHand(Drawable drawable) {
        this.hourHand = drawable;
        invalidate();
    }

    public void setMinuteHand(Drawable drawable) {
        this.minuteHand = drawable;
        invalidate();
    }

    public void setSecondHand(Drawable drawable) {
        this.secondHand = drawable;
        invalidate();
    }

    public void setLook(int look) {
        this.look = look;
        refresh();
    }

    public boolean showsSeconds() {
        // A look of 0 with no second hand set draws like look 1.
        return this.look == MODE && this.secondHand != null;
    }

    /** Reads the time now (in the clock's time zone) and redraws. */
    public void updateTime() {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        invalidate();
    }

    /** The time or time zone changed: the hands move now and the next tick is planned again. */
    public void refresh() {
        // Any queued tick is dropped first, so running the tick directly below does not leave two
        // pending.
        this.handler.removeCallbacks(this.tickRunnable);
        // A detached clock only reads the time once; the tick is started only while attached.
        if (isAttachedToWindow()) {
            this.tickRunnable.run();
        } else {
            updateTime();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view can be attached again after a detach, so registration is repeated only when the
        // flag says it is off.
        if (!this.receiving) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            getContext().registerReceiver(this.timeReceiver, filter);
            this.receiving = true;
        }
        // Refreshing right after registering puts the hands at the current time as soon as the
        // view appears.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed before the receiver goes, so nothing redraws a detached view.
        this.handler.removeCallbacks(this.tickRunnable);
        if (this.receiving) {
            getContext().unregisterReceiver(this.timeReceiver);
            this.receiving = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The side of the square is the shorter side of the content box. For a 300x200 view with
        // 10 px of padding on every side, the box is 280x180, so size is 180.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Zero or less when the padding takes up the whole view; nothing is drawn then.
        if (size <= 0) {
            return;
        }
        // Centres the square in the box: continuing the example, left = 10 + (280 - 180) / 2 = 60
        // and top = 10, so the centre is (150, 100).
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        float centerX = left + size / 2f;
        float centerY = top + size / 2f;
        if (this.dial != null) {
            this.dial.setBounds(left, top, left + size, top + size);
            this.dial.draw(canvas);
        }
        // HOUR runs from 0 to 11, so noon and midnight read 0, which is the same angle as 12.
        int hour = this.calendar.get(Calendar.HOUR);
        int minute = this.calendar.get(Calendar.MINUTE);
        int second = this.calendar.get(Calendar.SECOND);
        // The hour hand moves 30 degrees per hour plus half a degree per minute, so 3:30 gives (3
        // + 0.5) * 30 = 105 degrees.
        drawHand(canvas, this.hourHand, (hour + minute / 60f) * 30f, centerX, centerY, left, top, size);
        // The minute hand moves 6 degrees per minute plus a tenth of a degree per second, so 30
        // min 15 s gives 181.5 degrees.
        drawHand(canvas, this.minuteHand, (minute + second / 60f) * 6f, centerX, centerY, left, top, size);
        if (showsSeconds()) {
            drawHand(canvas, this.secondHand, second * 6f, centerX, centerY, left, top, size);
        }
    }

    /** A hand drawable covers the whole dial, pointing at 12; it is turned by degrees about the centre. */
    private static void drawHand(Canvas canvas, Drawable hand, float degrees, float centerX, float centerY, int left, int top, int size) {
        if (hand == null) {
            return;
        }
        // Saving and restoring around the rotation keeps each hand's turn from adding to the next
        // hand's.
        canvas.save();
        canvas.rotate(degrees, centerX, centerY);
        hand.setBounds(left, top, left + size, top + size);
        hand.draw(canvas);
        canvas.restore();
    }
}
