/*
 * Time maps to x linearly across the width through xOf and msOf; with no duration every time maps
 * to 0 and touches are refused. Dragging never changes selectionStart or selectionEnd and never
 * redraws; it only reports the handle and time to the listener, so the handles move only when
 * those fields are set and the view is redrawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The audio trimmer's waveform: one bar per peak, the selection (selectionStart..selectionEnd ms)
 * shaded with a handle at each end. Dragging near a handle moves it; the listener is told the
 * handle and the new time.
 */
public final class WaveformView extends View {
    public float[] peaks;
    public long durationMs;
    /**
     * Peaks at or above maxPeak are drawn at full height.
     */
    public float maxPeak = 0.05f;
    public long selectionStart;
    public long selectionEnd;
    /** Playback position shown as a line, -1 for none. */
    public long playheadMs = -1L;
    public PanelListener listener;

    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 1 dragging the start handle, 2 the end handle, 0 none. */
    private int dragging;

    public WaveformView(Context context) {
        super(context);
        int accent = DisplayUtils.accentColor(context);
        bar.setColor(accent);
        // The shade is the accent colour with its alpha replaced by 0x33, about 20%.
        shade.setColor(accent & 0x00FFFFFF | 0x33000000);
        handle.setColor(accent);
        handle.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    private float xOf(long ms) {
        // E.g. width 1000, duration 60000 and 15000 ms give x 250.
        return durationMs <= 0 ? 0 : getWidth() * (float) ms / durationMs;
    }

    private long msOf(float x) {
        // x is clamped into the view first; e.g. -20 gives 0 ms, and 500 of 1000 with 60000 gives
        // 30000.
        return durationMs <= 0 ? 0 : Math.round(Math.max(0, Math.min(getWidth(), x)) / getWidth() * durationMs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float mid = h / 2f;
        canvas.drawRect(xOf(selectionStart), 0, xOf(selectionEnd), h, shade);
        if (peaks != null && peaks.length > 0) {
            // Each peak gets an equal slot of the width; its bar is centred in the slot, 70% of
            // the slot wide and at least 1 px.
            float step = (float) w / peaks.length;
            bar.setStrokeWidth(Math.max(1f, step * 0.7f));
            for (int i = 0; i < peaks.length; i++) {
                // The half height is the peak over maxPeak, capped at 1, times 95% of half the
                // view; e.g. 0.025 over 0.05 on a 200 px view gives 47.5.
                float half = Math.min(1f, peaks[i] / maxPeak) * mid * 0.95f;
                float x = (i + 0.5f) * step;
                canvas.drawLine(x, mid - half, x, mid + half, bar);
            }
        }
        canvas.drawLine(xOf(selectionStart), 0, xOf(selectionStart), h, handle);
        canvas.drawLine(xOf(selectionEnd), 0, xOf(selectionEnd), h, handle);
        // The playhead uses the bar paint.
        if (playheadMs >= 0) canvas.drawLine(xOf(playheadMs), 0, xOf(playheadMs), h, bar);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no duration, touches are not consumed.
        if (durationMs <= 0) return false;
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle is taken.
                dragging = Math.abs(x - xOf(selectionStart)) <= Math.abs(x - xOf(selectionEnd)) ? 1 : 2;
                // The parent is kept from intercepting, so a scrolling container does not take the
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // DOWN falls through to here, so the handle jumps to the touch point at once; the
                // listener gets true for the start handle.
                if (dragging != 0 && listener != null) listener.onHandleMoved(dragging == 1, msOf(x));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragging stops a later move from reporting a handle until the next DOWN
                // picks one.
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
