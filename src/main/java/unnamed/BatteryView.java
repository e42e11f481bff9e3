/*
 * Draws a home-screen battery widget and keeps it current from the system battery broadcast.
 * Attaching to a window registers the receiver held in `holder`, and the sticky intent it returns
 * is fed to updateBatteryLevel straight away. updateBatteryLevel stores `level` and `charging`,
 * updates the accessibility text and invalidates the view. onDraw reads that state to paint a
 * progress ring, a phone-shaped outline, a bolt while charging, and the percentage text. Detaching
 * unregisters the receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

import java.text.NumberFormat;

public final class BatteryView extends View {
    public final byte mode;
    public final Object payload;
    public final Paint strokePaint;
    public final Object textPaint;
    public final Object holder;
    public int level;
    public boolean charging;

    /**
     * Both paints are built with flag 1 (Paint.ANTI_ALIAS_FLAG). `level` starts at -1, meaning
     * unknown, so "--" is shown until a broadcast arrives. attachDirectly chooses between
     * WallpaperBackgroundDrawable.attach and setting a new WallpaperBackgroundDrawable as the
     * background. The shadow radius and offset scale with display density: 1.5 and 0.5
     * density-independent pixels.
     */
    public BatteryView(final Context context, final boolean attachDirectly) {
        super(context);
        this.mode = 0;
        this.strokePaint = new Paint(1);
        this.payload = new Paint(1);
        this.textPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, -1);
        this.level = -1;
        this.holder = new BroadcastDispatcher(this, (byte) 5);
        final float radius = context.getResources().getDimension(R.dimen.home_widget_corner);
        if (attachDirectly) {
            WallpaperBackgroundDrawable.attach(this, radius);
        } else {
            this.setBackground(new WallpaperBackgroundDrawable(this, radius));
        }
        ((Paint) this.textPaint)
                .setShadowLayer(context.getResources().getDisplayMetrics().density * 1.5F, 0.0F,
                context.getResources().getDisplayMetrics().density * 0.5F, 1073741824);
        this.setClickable(true);
    }

    /**
     * A null intent, which a failed or empty registration can give, leaves the state as it was.
     */
    public void updateBatteryLevel(final Intent intent) {
        if (intent != null) {
            final int intExtra = intent.getIntExtra("level", -1);
            final int intExtra2 = intent.getIntExtra("scale", 100);
            final int intExtra3 = intent.getIntExtra("status", -1);
            int round;
            // Percent is rounded from level and scale. For example, level 45 with scale 50 gives
            // round(4500 / 50) = 90. A missing level or a scale of 0 or less gives -1.
            if (intExtra >= 0 && intExtra2 > 0) {
                round = Math.round(intExtra * 100.0f / intExtra2);
            } else {
                round = -1;
            }
            // Status 2 and 5 are BatteryManager's CHARGING and FULL, so a full battery on the
            // charger still counts as charging.
            final boolean isCharging = intExtra3 == 2 || intExtra3 == 5;
            // Redrawing and the accessibility text are skipped when neither value changed, since
            // this broadcast repeats often.
            if (round != this.level || isCharging != this.charging) {
                this.level = round;
                this.charging = isCharging;
                final Context context = this.getContext();
                final StringBuilder sb = new StringBuilder();
                sb.append(context.getString(R.string.battery));
                sb.append(", ");
                String percent;
                if (this.level < 0) {
                    percent = "--";
                } else {
                    // The locale percent format takes a fraction, so level 90 is passed as 0.9.
                    percent = NumberFormat.getPercentInstance().format(this.level / 100.0f);
                }
                sb.append(percent);
                this.setContentDescription(sb.toString());
                this.invalidate();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        switch (this.mode) {
            case 0: {
                super.onAttachedToWindow();
                try {
                    // BATTERY_CHANGED is sticky, so registerReceiver returns the latest battery
                    // intent and the widget fills in without waiting for the next broadcast.
                    this.updateBatteryLevel(this.getContext().registerReceiver((BroadcastDispatcher) this.holder, new IntentFilter("android.intent.action.BATTERY_CHANGED")));
                } catch (RuntimeException ex) {
                }
                break;
            }
            default: {
                super.onAttachedToWindow();
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        switch (this.mode) {
            case 0: {
                try {
                    // Throws when the receiver was never registered, for example after the attach
                    // call failed, so the exception is ignored.
                    this.getContext().unregisterReceiver((BroadcastDispatcher) this.holder);
                } catch (RuntimeException ex) {
                }
                super.onDetachedFromWindow();
                break;
            }
            default: {
                super.onDetachedFromWindow();
                break;
            }
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        switch (this.mode) {
            case 0: {
                Paint iconPaint = (Paint) this.payload;
                float width = getWidth();
                float height = getHeight();
                // Nothing is drawn before layout gives the view a positive size.
                if (!(width <= 0.0F) && !(height <= 0.0F)) {
                    ButtonBackground.getInstance(getContext()).applyTo(getBackground());
                    // Geometry scales from the shorter side. For a 200×200 view: ring radius 33,
                    // stroke 5.4, padding 20, so centerX = 20 + 33 + 2.7 = 55.7.
                    float size = Math.min(width, height);
                    float ringRadius = size * 0.165F;
                    float ringStroke = size * 0.027F;
                    float padding = width * 0.1F;
                    float halfStroke = ringStroke / 2.0F;
                    float centerX = padding + ringRadius + halfStroke;
                    float centerY = PathHelper.offsetFromEnd(height, 0.1F, ringRadius, halfStroke);
                    int currentLevel = this.level;
                    // red while low and not charging, green otherwise
                    int ringColor = currentLevel >= 0 && currentLevel <= 20 && !charging ? -50384 : -13318311;
                    // An unknown level draws an empty ring rather than a negative sweep.
                    float fraction = currentLevel < 0 ? 0.0F : currentLevel / 100.0F;
                    ClockPaints.drawRing(canvas, centerX, centerY, ringRadius, ringStroke, fraction, ringColor, strokePaint);
                    float bodyHeight = 0.95F * ringRadius;
                    float bodyWidth = 0.56F * bodyHeight;
                    // Keeps outline strokes at least one pixel wide on very small widgets.
                    float lineWidth = Math.max(1.0F, 0.085F * bodyHeight);
                    // iconPaint is reused on every frame, so its shader, style and colour are
                    // reset before each shape.
                    iconPaint.setShader(null);
                    iconPaint.setStyle(Paint.Style.STROKE);
                    iconPaint.setStrokeWidth(lineWidth);
                    iconPaint.setStrokeCap(Paint.Cap.ROUND);
                    iconPaint.setColor(-1);
                    float halfWidth = bodyWidth / 2.0F;
                    float halfHeight = bodyHeight / 2.0F;
                    RectF body = new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth,
                            centerY + halfHeight);
                    float bodyCorner = 0.28F * bodyWidth;
                    canvas.drawRoundRect(body, bodyCorner, bodyCorner, iconPaint);
                    Paint.Style fill = Paint.Style.FILL;
                    iconPaint.setStyle(fill);
                    // A short filled bar, 34% of the body width and one line width thick, sits 20%
                    // of the body height above the bottom edge.
                    float baseHalfWidth = bodyWidth * 0.34F / 2.0F;
                    float baseTop = body.bottom - bodyHeight * 0.2F;
                    RectF base = new RectF(centerX - baseHalfWidth, baseTop, centerX + baseHalfWidth,
                            baseTop + lineWidth);
                    float baseCorner = lineWidth / 2.0F;
                    canvas.drawRoundRect(base, baseCorner, baseCorner, iconPaint);
                    if (charging) {
                        // lightning bolt
                        float boltCenterY = centerY - 0.06F * ringRadius;
                        float boltHeight = ringRadius * 0.5F;
                        float boltWidth = 0.6F * boltHeight;
                        Path path = new Path();
                        float tipOffset = 0.12F * boltWidth;
                        float halfBoltHeight = boltHeight / 2.0F;
                        path.moveTo(centerX + tipOffset, boltCenterY - halfBoltHeight);
                        float halfBoltWidth = boltWidth / 2.0F;
                        // The bolt is a closed six-point path. It runs from the upper tip down the
                        // left side to a notch, on to the lower tip, back up the right side to a
                        // second notch, and closes.
                        float notchY = PathHelper.lineToOffset(boltHeight, 0.08F, boltCenterY, centerX - halfBoltWidth, path);
                        float notchOffset = 0.02F * boltWidth;
                        path.lineTo(centerX - notchOffset, notchY);
                        path.lineTo(centerX - tipOffset, halfBoltHeight + boltCenterY);
                        float upperNotchY = boltCenterY - boltHeight * 0.1F;
                        path.lineTo(centerX + halfBoltWidth, upperNotchY);
                        path.lineTo(centerX + notchOffset, upperNotchY);
                        path.close();
                        iconPaint.setShader(null);
                        iconPaint.setStyle(fill);
                        iconPaint.setColor(-1);
                        canvas.drawPath(path, iconPaint);
                    }
                    // Uses the same "--" or locale-percent text as the accessibility description,
                    // drawn left-aligned at the padding x with a baseline at 87% of the height.
                    ClockPaints.drawText(canvas, this.level < 0 ? "--" : NumberFormat.getPercentInstance().format(this.level / 100.0F), padding,
                            height * 0.87F, (Paint) this.textPaint, size * 0.235F, width * 0.82F, Paint.Align.LEFT);
                }
                return;
            }
        }
    }
}
