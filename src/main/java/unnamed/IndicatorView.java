/*
 * Custom view that draws one of three indicators, chosen by which constructor is used: a single
 * rounded progress bar, a bar of twelve segments, or one page dot for PanelPageDots. The shape,
 * painter, position and progress fields mean different things per mode, so the casts in onDraw
 * depend on mode matching the constructor. setProgress stores position and progress and redraws;
 * in mode 2 onDraw also reads the shared PanelPageDots position. Measurement and accessibility are
 * specialised for modes 0 and 2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.calroro.os14launcher.panel.PanelPageDots;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class IndicatorView extends View {
    // 0: single progress bar, 1: twelve-segment bar, 2: page indicator dot
    public final byte mode;
    /**
     * A reusable RectF in modes 0 and 1, so no rectangle is allocated per draw; the owning
     * PanelPageDots in mode 2.
     */
    public final Object shape;
    /**
     * A RoundedGradientPainter in modes 0 and 1, an anti-aliased Paint in mode 2.
     */
    public final Object painter;
    /**
     * Mode 0 passes this to updateGradients as its third argument; mode 1 treats it as the current
     * segment index, starting at -1 so no segment is current; mode 2 stores this dot's page index.
     */
    public int position;
    /**
     * A 0..1 fill fraction in modes 0 and 1; in mode 2 it holds the dot radius in pixels.
     */
    public float progress;

    public IndicatorView(Context context) {
        super(context);
        this.mode = 0;
        this.shape = new RectF();
        this.painter = new RoundedGradientPainter(context);
    }

    public IndicatorView(ToolActivity toolActivity) {
        super(toolActivity);
        this.mode = 1;
        Paint paint = new Paint(1);
        Paint paint2 = new Paint(1);
        this.shape = new RectF();
        this.position = -1;
        paint.setColor(toolActivity.getColor(R.color.tg_sheet_cell));
        paint2.setColor(-291840);
        this.painter = new RoundedGradientPainter(toolActivity);
    }

    public IndicatorView(PanelPageDots panelPageDots, Context context, int index) {
        super(context);
        this.mode = 2;
        this.shape = panelPageDots;
        this.painter = new Paint(1);
        this.position = index;
        // Dot radius: half of 7dp
        this.progress = context.getResources().getDisplayMetrics().density * 7.0f / 2.0f;
        setFocusable(true);
        setClickable(true);
    }

    public void setProgress(float newProgress, int newPosition) {
        // Skips invalidate when the position is unchanged and progress moved by less than 0.005,
        // so tiny updates cause no redraw.
        if (newPosition == this.position && Math.abs(newProgress - this.progress) < 0.005f) {
            return;
        }
        this.position = newPosition;
        this.progress = newProgress;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float fill;
        switch (this.mode) {
            case 0:
                float height = getHeight();
                RoundedGradientPainter roundedGradientPainter = (RoundedGradientPainter) this.painter;
                roundedGradientPainter.updateGradients(0.0f, getWidth(), this.position, false);
                RectF rectF = (RectF) this.shape;
                rectF.set(0.0f, 0.0f, getWidth(), height);
                // Half the height as corner radius makes both ends fully round.
                float cornerRadius = height / 2.0f;
                roundedGradientPainter.drawHighlight(canvas, rectF, cornerRadius);
                // Progress is clamped to 0..1; a 200 px wide view at progress 0.3 fills 60 px.
                float width = getWidth() * Math.max(0.0f, Math.min(1.0f, this.progress));
                if (width > 0.0f) {
                    // The fill is never narrower than the bar is tall, so its rounded ends stay
                    // circular; with height 12 and a 5 px fill the drawn rect is 12 px wide.
                    rectF.set(0.0f, 0.0f, Math.max(height, width), height);
                    roundedGradientPainter.draw(canvas, rectF, cornerRadius);
                    return;
                }
                return;
            case 1:
                RectF segmentRect = (RectF) this.shape;
                float gap = ViewFactory2.dp(3.0f, getContext());
                // MathUtil.centerStart receives the 3dp gap, 11 gaps, the view width and 12
                // segments to derive the width of one segment.
                float segmentWidth = MathUtil.centerStart(gap, 11.0f, getWidth(), 12.0f);
                float barHeight = ViewFactory2.dp(6.0f, getContext());
                float barTop = (getHeight() - barHeight) / 2.0f;
                float barBottom = barTop + barHeight;
                RoundedGradientPainter segmentPainter = (RoundedGradientPainter) this.painter;
                segmentPainter.updateGradients(barTop, barBottom, -291840, true);
                for (int i = 0; i < 12; i++) {
                    // Segments are laid out from x = 0, each step advancing one segment width plus
                    // one gap.
                    float segmentLeft = i * (segmentWidth + gap);
                    segmentRect.set(segmentLeft, barTop, segmentLeft + segmentWidth, barBottom);
                    segmentPainter.drawHighlight(canvas, segmentRect, barHeight / 2.0f);
                    int currentSegment = this.position;
                    // Segments before the current one are full, the current one shows its progress
                    if (i < currentSegment) {
                        fill = 1.0f;
                    } else if (i == currentSegment) {
                        fill = this.progress;
                    } else {
                        fill = 0.0f;
                    }
                    if (fill > 0.0f) {
                        // Partial fills are widened to at least the bar height, as in mode 0, so a
                        // small progress still draws a round cap.
                        segmentRect.set(segmentLeft, barTop, Math.max(barHeight, fill * segmentWidth) + segmentLeft, barBottom);
                        segmentPainter.draw(canvas, segmentRect, barHeight / 2.0f);
                    }
                }
                return;
            default:
                // Nearness is 1 when the PanelPageDots position equals this dot's index and drops
                // linearly to 0 one page away; position 1.4 against dot 1 gives 0.6.
                float nearness = Math.max(0.0f, 1.0f - Math.abs(((PanelPageDots) this.shape).position - this.position));
                Paint paint = (Paint) this.painter;
                // 0 * nearness + 255 is always 255, so RGB stay white and only the alpha byte varies
                // with nearness.
                float channel = 0.0f * nearness + 255.0f;
                // The alpha byte comes from MathUtils3.lerpChannel with 153, the nearness and 102,
                // shifted into the top eight bits above the white RGB channels.
                int color = (Math.round(channel) << 16) | (MathUtils3.lerpChannel(153.0f, nearness, 102.0f) << 24) | (Math.round(channel) << 8) | Math.round(channel);
                paint.setColor(color);
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, this.progress, paint);
                return;
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.mode) {
            // Page dots report themselves to accessibility services as buttons, in line with being
            // focusable and clickable.
            case 2:
                super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName("android.widget.Button");
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
                return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.mode) {
            case 0:
                // The single bar takes the full offered width and a fixed 12dp height, ignoring
                // the height spec.
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), ViewFactory2.dp(12.0f, getContext()));
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }
}
