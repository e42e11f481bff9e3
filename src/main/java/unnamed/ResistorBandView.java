/*
 * Draws a resistor as a rounded body with colored bands, and lets a tap on a band open a list
 * dialog for choosing that band's color. onSizeChanged computes the body bounds, path and shaders.
 * onDraw reads them, writes each band's left edge into bandLefts, and paints the ground glow, a
 * grey strip across the full width, the body, the bands, the gloss and a focus ring around
 * selectedIndex. On a tap release, onTouchEvent uses the bandLefts and bandWidth from the latest
 * draw to find the nearest band, then builds the dialog from the objects held in bandTapListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class ResistorBandView extends View {
    /**
     * Twelve colors indexed by band value; every entry of bandValues indexes this array, so each
     * value must lie in 0 to 11.
     */
    public static final int[] BAND_COLORS = {
            0xFF000000, 0xFF8B4513, 0xFFE53935, 0xFFFF8C00, 0xFFFFD600, 0xFF2E7D32,
            0xFF1E63D6, 0xFF8E24AA, 0xFF8C8C8C, 0xFFFFFFFF, 0xFFD4AF37, 0xFFC0C0C0};

    public final Paint fillPaint;
    public final Paint strokePaint;
    public final RectF bandRect;
    public final RectF bounds;
    public final boolean darkMode;
    public final Paint bodyPaint = new Paint(1);
    public final Paint highlightPaint = new Paint(1);
    public final Paint shadowPaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    public final Paint focusGlowPaint = new Paint(1);
    public final Path bodyPath = new Path();
    public final Path focusPath = new Path();
    /**
     * Set in onDraw and read in onTouchEvent, so taps are measured against the latest drawn
     * layout; it stays 0 until a draw with at least one band.
     */
    public float bandWidth;
    public int[] bandValues;
    /**
     * Holds the tool, a view, a readout TextView and an update task that onTouchEvent unpacks;
     * while it is null, taps open nothing.
     */
    public ReminderAction bandTapListener;
    /**
     * Left edge of each band in view pixels, sized for the six-band layout and filled in by
     * onDraw.
     */
    public final float[] bandLefts;
    /**
     * -1 means no band is selected, and onDraw draws the focus ring only when the index is below
     * the band count.
     */
    public int selectedIndex;

    public ResistorBandView(Context context) {
        super(context);
        fillPaint = new Paint(1);
        strokePaint = new Paint(1);
        bandRect = new RectF();
        bounds = new RectF();
        bandValues = new int[0];
        selectedIndex = -1;
        bandLefts = new float[6];
        // Read once, here; it sets the strength of the ground glow and is passed on when the focus
        // ring is drawn.
        darkMode = ThemeUtils.isDarkTheme(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ViewFactory2.dp(1.0f, context));
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        float w = newWidth;
        float viewHeight = newHeight;
        // Example: a 1000 px wide view at density 2 caps at 1040 px, so maxWidth is 820 px and
        // left is 90 px; the body takes 62% of the height, centered vertically.
        float maxWidth = Math.min(w * 0.82f, ViewFactory2.dp(520.0f, getContext()));
        float bodyHeight = viewHeight * 0.62f;
        float left = (w - maxWidth) / 2f;
        float top = (viewHeight - bodyHeight) / 2f;
        float bottom = top + bodyHeight;
        bounds.set(left, top, left + maxWidth, bottom);

        // Body path
        bodyPath.reset();
        // Corner radii of half the body height give fully rounded ends.
        bodyPath.addRoundRect(
            bounds,
            bodyHeight / 2f,
            bodyHeight / 2f,
            Path.Direction.CW
        );

        // Body gradient
        bodyPaint.setShader(new LinearGradient(
            0f,
            top,
            0f,
            bottom,
            new int[] { 0xFFF6E3BE, 0xFFE2C089, 0xFFB98F55 },
            new float[] { 0f, 0.45f, 1f },
            Shader.TileMode.CLAMP
        ));
        // Fades from translucent white at the body top to transparent halfway down; onDraw paints
        // it after the bands so the gloss covers them too.
        highlightPaint.setShader(new LinearGradient(
            0f,
            top,
            0f,
            top + bodyHeight * 0.5f,
            0x8CFFFFFF,
            0x00FFFFFF,
            Shader.TileMode.CLAMP
        ));

        // The gradient spans a strip 6% of the view height centered at mid-height, the same strip
        // onDraw fills with this paint.
        shadowPaint.setShader(new LinearGradient(
            0f,
            viewHeight / 2f - (viewHeight * 0.06f) / 2f,
            0f,
            viewHeight / 2f + (viewHeight * 0.06f) / 2f,
            new int[] { 0xFFE6E9EE, 0xFFA3A8B0, 0xFF6E737B },
            null,
            Shader.TileMode.CLAMP
        ));

        // Ground shadow under the body, darker in dark mode
        glowPaint.setShader(new RadialGradient(
            w / 2f,
            top + bodyHeight * 1.08f,
            maxWidth * 0.55f,
            darkMode ? 0x66000000 : 0x2E1A2A5A,
            0x00000000,
            Shader.TileMode.CLAMP
        ));
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Height is a quarter of the width, kept between 90dp and 130dp; for example, a 2000 px
        // width at density 3 gives 500, which is cut to 390.
        int w = View.MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(
            w,
            Math.min(
                ViewFactory2.dp(130.0f, getContext()),
                Math.max(ViewFactory2.dp(90.0f, getContext()), w / 4)
            ));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float viewHeight = getHeight();
        RectF bounds = this.bounds;
        float maxWidth = bounds.width();
        float maxHeight = bounds.height();
        float left = bounds.left;
        float top = bounds.top;
        canvas.save();
        // Squashes the glow circle to 22% of its height around its own center so it lies as a flat
        // ellipse under the body; save and restore keep this scale away from later drawing.
        canvas.scale(1f, 0.22f, w / 2f, top + maxHeight * 1.08f);
        canvas.drawCircle(w / 2f, top + maxHeight * 1.08f, maxWidth * 0.55f, glowPaint);
        canvas.restore();
        float midY = viewHeight / 2f;
        // Half the strip's thickness, matching the range of the shadowPaint gradient set in
        // onSizeChanged.
        float shadowHeight = viewHeight * 0.06f / 2f;
        canvas.drawRect(0.0f, midY - shadowHeight, w, midY + shadowHeight, shadowPaint);

        // Body
        canvas.drawPath(bodyPath, bodyPaint);

        // Bands
        fillPaint.setShader(null);
        int len = bandValues.length;
        if (len != 0) {
            // Six-band resistors get narrower bands: 7.5% of the body width instead of 8.5%.
            float bLen = len == 6 ? 0.075f : 0.085f;
            bandWidth = bLen * maxWidth;
            // Bands stay 0.55 body heights in from each end so they clear the rounded caps; endX
            // is the left edge of the rightmost band.
            float endMargin = maxHeight * 0.55f;
            float startX = left + endMargin;
            float endX = (left + maxWidth) - endMargin - bandWidth;

            // Number of bands laid out from the left end; the remaining bands are pinned to the
            // right end.
            int digits = len == 4 ? 3 : 4;
            float step = bandWidth * 0.75f;

            for (int i = 0; i < digits; i++) {
                // Each left-group position comes from LayoutMath.offsetAt, given the band width, a
                // step of three quarters of a band width, the index and startX.
                bandLefts[i] = LayoutMath.offsetAt(bandWidth, step, i, startX);
            }
            // With six bands, the last two sit at the right end, one band width plus one step
            // apart; otherwise only the final band does.
            if (len == 6) {
                bandLefts[4] = endX - bandWidth - step;
                bandLefts[5] = endX;
            } else {
                bandLefts[digits] = endX;
            }

            int accent = getContext().getColor(R.color.tg_accent);
            for (int i = 0; i < len; i++) {
                // A value outside 0 to 11 here throws ArrayIndexOutOfBoundsException during
                // drawing.
                fillPaint.setColor(BAND_COLORS[bandValues[i]]);
                float left2 = bandLefts[i];
                bandRect.set(left2, top, left2 + bandWidth, top + maxHeight);
                canvas.drawRect(bandRect, fillPaint);
                // The outline color and width are reset on every band because the focus ring below
                // changes both on the same paint.
                strokePaint.setColor(0x33000000);
                strokePaint.setStrokeWidth(ViewFactory2.dp(1.0f, getContext()));
                canvas.drawRect(bandRect, strokePaint);
            }

            // Gloss highlight over the body
            canvas.drawPath(bodyPath, this.highlightPaint);

            int selected = selectedIndex;
            if (selected >= 0 && selected < len) {
                strokePaint.setColor(accent);
                strokePaint.setStrokeWidth(ViewFactory2.dp(3.0f, getContext()));
                float dp = ViewFactory2.dp(4.0f, getContext());
                float fLeft = bandLefts[selectedIndex];
                // The ring reaches 4dp past the band on each side and 8dp above and below it.
                bandRect.set(fLeft - dp, top - dp * 2f, fLeft + bandWidth + dp, top + maxHeight + dp * 2f);
                focusPath.reset();
                focusPath.addRoundRect(bandRect, dp, dp, Path.Direction.CW);
                ViewUtils.drawGlowPath(
                    canvas, focusPath, strokePaint, focusGlowPaint, darkMode
                );
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, which is consumed by returning true so that the matching up
        // event arrives; action 1 is ACTION_UP; any other action goes to the default handling.
        if (motionEvent.getAction() != 0) {
            if (motionEvent.getAction() == 1) {
                int nearest = -1;
                float bestDistance = Float.MAX_VALUE;

                // Picks the band whose center is horizontally closest to the touch; the vertical
                // position plays no part.
                for (int i = 0; i < bandValues.length; i++) {
                    float left = bandLefts[i];
                    float cx = left + bandWidth / 2f;
                    float abs = Math.abs(motionEvent.getX() - cx);
                    if (abs < bestDistance) {
                        bestDistance = abs;
                        nearest = i;
                    }
                }

                // A tap farther than 1.5 band widths from every band center does nothing; for
                // example, with 60 px bands a tap 95 px from the nearest center is ignored.
                if (nearest >= 0 && bestDistance < bandWidth * 1.5f && bandTapListener != null) {
                    super.performClick();
                    ReminderAction localClickListener = bandTapListener;
                    ElectronicsTool tool = (ElectronicsTool) localClickListener.first;
                    ResistorBandView view = (ResistorBandView) localClickListener.second;
                    TextView readout = (TextView) localClickListener.third;
                    ToolUpdateTask calculate = (ToolUpdateTask) localClickListener.fourth;
                    // The selection is set on the view held by the listener, which is then redrawn
                    // to show the focus ring.
                    view.selectedIndex = nearest;
                    view.invalidate();
                    // The same refresh action is given to both the item click listener and the
                    // dismiss listener below.
                    ConfirmAction refresh = new ConfirmAction(view, readout, calculate, (byte) 14);
                    int[] names = ElectronicsTool.bandColorNames;
                    // The digit count comes from tool.resistorBands: 2 for four bands, 3
                    // otherwise. The band after the digits is the multiplier, the next is the
                    // tolerance, and any later index is the temperature coefficient.
                    int digits = tool.resistorBands.length == 4 ? 2 : 3;
                    int tolIdx = digits + 1;
                    ArrayList<Integer> vals = new ArrayList();
                    ArrayList<String> labels = new ArrayList();
                    String title;
                    int value;
                    if (nearest < digits) {
                        title = tool.getContext().getString(R.string.tl_elec_band_digit, nearest + 1);
                        // The first digit band starts at 1, so it offers 1 to 9; the other digit
                        // bands offer 0 to 9.
                        for (value = nearest == 0 ? 1 : 0; value <= 9; ++value) {
                            vals.add(value);
                            labels.add(tool.text(names[value]) + "" + value);
                        }
                    } else if (nearest == digits) {
                        title = tool.text(R.string.tl_elec_band_mult);
                        for (value = 0; value <= 11; ++value) {
                            vals.add(value);
                            labels.add(tool.text(names[value]) + "" + ElectronicsTool.multiplierLabels[value]);
                        }
                    } else if (nearest == tolIdx) {
                        title = tool.text(R.string.tl_elec_tolerance);
                        for (value = 0; value <= 11; ++value) {
                            // Only colors with a positive tolerance entry are listed, so row
                            // positions in the dialog need not match color indices, and vals keeps
                            // the color index for each row.
                            if (ElectronicsTool.bandMultipliers[value] > 0.0D) {
                                vals.add(value);
                                labels.add(tool.text(names[value]) + "" + ParcelWriter.formatDecimal(ElectronicsTool.bandMultipliers[value], 3) + " %");
                            }
                        }
                    } else {
                        title = tool.text(R.string.tl_elec_tempco);
                        for (value = 0; value <= 11; ++value) {
                            // Likewise, only colors with a positive temperature coefficient become
                            // rows.
                            if (ElectronicsTool.bandTempcos[value] > 0) {
                                vals.add(value);
                                labels.add(tool.text(names[value]) + "" + ElectronicsTool.bandTempcos[value] + "");
                            }
                        }
                    }

                    ContextThemeWrapper themedContext = DialogFactory.themed(tool.getContext());
                    BandOptionAdapter listAdapter = new BandOptionAdapter(tool, themedContext, labels, vals);

                    WindowBackgroundStyler builder = DialogFactory.create(tool.getContext());
                    AlertParams params = (AlertParams) builder.params;

                    params.title = title;

                    // The listener gets the band index, the per-row color values and the refresh
                    // action.
                    BandOptionClickListener clickListener = new BandOptionClickListener(tool, nearest, vals, refresh);

                    params.adapter = listAdapter;
                    params.itemClickListener = clickListener;

                    BandDialogListener focusListener = new BandDialogListener(refresh, (byte) 0);
                    params.dismissListener = focusListener;

                    builder.show();
                }
            } else {
                return super.onTouchEvent(motionEvent);
            }
        }
        return true;
    }
}
