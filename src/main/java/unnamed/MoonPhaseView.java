package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The moon as it looks now: the disc with its lit part for the phase angle (0 new, 180 full),
 * lit from the right while waxing in the northern hemisphere and mirrored in the southern one.
 */
public final class MoonPhaseView extends View {
    public final boolean northern;
    /** Degrees from new moon; NaN until the first update, so the first one always draws. */
    public double phaseAngle = Double.NaN;
    private final Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path litPath = new Path();
    private final RectF oval = new RectF();

    public MoonPhaseView(Context context, boolean northern) {
        super(context);
        this.northern = northern;
        darkPaint.setColor(0xFF2A2D34);
        litPaint.setColor(0xFFF5F0DC);
    }

    /** Rebuilds the lit shape for the current size and phase angle. */
    public void rebuild() {
        litPath.reset();
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || Double.isNaN(phaseAngle)) return;
        float r = size / 2f * 0.94f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double angle = ((phaseAngle % 360) + 360) % 360;
        boolean waxing = angle < 180;
        // The terminator is an ellipse whose half-width runs r*cos(angle).
        float terminator = (float) (r * Math.cos(Math.toRadians(angle)));
        // The lit limb is on the right while waxing (northern view).
        boolean litRight = waxing == northern;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        litPath.arcTo(oval, -90, litRight ? 180 : -180, false);
        float w = Math.abs(terminator);
        oval.set(cx - w, cy - r, cx + w, cy + r);
        // Crescent (terminator bulging towards the lit side) or gibbous (towards the dark side).
        boolean crescent = terminator > 0;
        float sweep = litRight ? (crescent ? -180 : 180) : (crescent ? 180 : -180);
        litPath.arcTo(oval, 90, sweep, false);
        litPath.close();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuild();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f * 0.94f, darkPaint);
        canvas.drawPath(litPath, litPaint);
    }
}
