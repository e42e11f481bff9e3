package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.Calendar;

/**
 * A watch face on a home page (LauncherUtils2's watch-face widget): draws its face instance for the current time,
 * square in the middle of the cell, redrawn each second while attached. A tap opens the clock app, as the
 * launcher's clock widgets do, unless the tap guard holds it.
 */
public final class WatchFaceView extends View {
    private FaceSource instance;
    private TapGuard tapGuard;
    private final Runnable ticker = this::tick;

    public WatchFaceView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setInstance(FaceSource instance) {
        this.instance = instance;
        invalidate();
    }

    public void setTapGuard(TapGuard tapGuard) {
        this.tapGuard = tapGuard;
    }

    private void tick() {
        invalidate();
        // The next redraw comes on the next whole second.
        postDelayed(ticker, 1000 - (System.currentTimeMillis() % 1000));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tick();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        FaceSource face = instance;
        if (face == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        face.draw(canvas, getWidth() / 2f, getHeight() / 2f, radius, Calendar.getInstance());
    }

    @Override
    public boolean performClick() {
        TapGuard guard = tapGuard;
        if (guard != null && guard.holdsTap()) {
            return false;
        }
        super.performClick();
        playSoundEffect(SoundEffectConstants.CLICK);
        try {
            getContext().startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("WatchFaceView", "no clock app", e);
        }
        return true;
    }
}
