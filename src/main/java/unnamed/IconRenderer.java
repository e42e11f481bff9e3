/*
 * Renders canvas graphics around an origin, or, when built with byte 1, supplies the corner and
 * edge parts of a Material ShapeAppearanceModel. The constructor's byte decides what the twelve
 * untyped fields hold. The instance drawing methods cast them to Paint, Path, RectF, Matrix,
 * Bitmap and BitmapShader. buildShape and setCornerSizes treat the same fields as corner
 * treatments, corner sizes and edge treatments, so one instance serves one role. The drawing
 * methods reuse a single Path and set of Paints, so each call overwrites the state left by the
 * previous one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

// The fields are shared between the drawing, shape-building and request roles of this class.
public final class IconRenderer {
    public Object fillPaint;
    public Object strokePaint;
    public Object textPaint;
    public Object bitmapPaint;
    public Object maskPaint;
    public Object path;
    public Object rect;
    public Object matrix;
    public Object mediumTypeface;
    public Object serifTypeface;
    public Object cachedBitmap;
    public Object bitmapShader;

    public IconRenderer(byte b) {
        switch (b) {
            case 1: {
                // Shape role: four rounded corner treatments, four zero-size corners and four
                // default edges, read in that order by buildShape.
                this.fillPaint = new RoundedCornerTreatment();
                this.strokePaint = new RoundedCornerTreatment();
                this.textPaint = new RoundedCornerTreatment();
                this.bitmapPaint = new RoundedCornerTreatment();
                this.maskPaint = new AbsoluteCornerSize(0.0f);
                this.path = new AbsoluteCornerSize(0.0f);
                this.rect = new AbsoluteCornerSize(0.0f);
                this.matrix = new AbsoluteCornerSize(0.0f);
                this.mediumTypeface = new EdgeTreatment();
                this.serifTypeface = new EdgeTreatment();
                this.cachedBitmap = new EdgeTreatment();
                this.bitmapShader = new EdgeTreatment();
                return;
            }
            default: {
                // Drawing role: flag 1 turns on anti-aliasing, and the bitmap paint's 3 also adds
                // bitmap filtering for smoother scaling.
                this.fillPaint = new Paint(1);
                Paint paint = new Paint(1);
                this.strokePaint = paint;
                Paint paint2 = new Paint(1);
                this.textPaint = paint2;
                this.bitmapPaint = new Paint(3);
                Paint paint3 = new Paint();
                this.maskPaint = paint3;
                this.path = new Path();
                this.rect = new RectF();
                this.matrix = new Matrix();
                // Style 1 requests bold for both typefaces.
                this.mediumTypeface = Typeface.create("sans-serif-medium", 1);
                this.serifTypeface = Typeface.create(Typeface.SERIF, 1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint2.setTextAlign(Paint.Align.CENTER);
                paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                return;
            }
        }
    }

    /**
     * Draws an upward arrowhead with its tip at (0, top), base corners at plus and minus halfWidth
     * one full length below, and a notch at 78% of the length; for top 10 and length 100, the
     * notch sits at y 88 and the corners at y 110.
     */
    public void drawPointer(Canvas canvas, float top, float halfWidth, float length) {
        Path path = (Path) this.path;
        path.reset();
        path.moveTo(0.0f, top);
        float baseY = top + length;
        path.lineTo(halfWidth, baseY);
        path.lineTo(0.0f, length * 0.78f + top);
        path.lineTo(-halfWidth, baseY);
        path.close();
        canvas.drawPath(path, (Paint) this.fillPaint);
    }

    /**
     * Needs an instance built with byte 1, since every field is cast to a shape part; the corners
     * go clockwise from top left.
     */
    public ShapeAppearanceModel buildShape() {
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner((CornerTreatment) this.fillPaint)
                .setTopRightCorner((CornerTreatment) this.strokePaint)
                .setBottomRightCorner((CornerTreatment) this.textPaint)
                .setBottomLeftCorner((CornerTreatment) this.bitmapPaint)
                .setTopLeftCornerSize((CornerSize) this.maskPaint)
                .setTopRightCornerSize((CornerSize) this.path)
                .setBottomRightCornerSize((CornerSize) this.rect)
                .setBottomLeftCornerSize((CornerSize) this.matrix)
                .setTopEdge((EdgeTreatment) this.mediumTypeface)
                .setRightEdge((EdgeTreatment) this.serifTypeface)
                .setBottomEdge((EdgeTreatment) this.cachedBitmap)
                .setLeftEdge((EdgeTreatment) this.bitmapShader)
                .build();
    }

    /**
     * Draws the bitmap centered on the canvas origin, scaled so its shorter side spans the shape:
     * a rounded square of half-size 214 with corner radius 84, or a circle of radius 228. For a
     * 100 by 200 bitmap with rounded set, the scale is 428/100 = 4.28, and the translation (-214,
     * -428) centers it.
     */
    public void drawBitmap(Canvas canvas, Bitmap bitmap, boolean rounded) {
        RectF rect = (RectF) this.rect;
        Matrix matrix = (Matrix) this.matrix;
        Paint paint = (Paint) this.bitmapPaint;
        // The shader is rebuilt only when a different bitmap is drawn
        if ((Bitmap) this.cachedBitmap != bitmap) {
            this.cachedBitmap = bitmap;
            this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        float radius = rounded ? 214.0f : 228.0f;
        float scale = 2.0f * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(-bitmap.getWidth() * scale / 2.0f, -bitmap.getHeight() * scale / 2.0f);
        ((BitmapShader) this.bitmapShader).setLocalMatrix(matrix);
        paint.setShader((BitmapShader) this.bitmapShader);
        if (rounded) {
            float start = -radius;
            rect.set(start, start, radius, radius);
            canvas.drawRoundRect(rect, 84.0f, 84.0f, paint);
        } else {
            canvas.drawCircle(0.0f, 0.0f, radius, paint);
        }
        // Clearing the shader keeps the shared bitmap paint from holding this bitmap until the
        // next call.
        paint.setShader(null);
    }

    /**
     * Rotates by f degrees about the current origin and draws the drawable within its existing
     * bounds. A nonzero n tints it through SRC_IN, zero removes any filter, and save and restore
     * keep the rotation local.
     */
    public static void drawRotated(Canvas canvas, Drawable drawable, float f, int n) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.rotate(f);
        drawable.setColorFilter(n != 0 ? new PorterDuffColorFilter(n, PorterDuff.Mode.SRC_IN) : null);
        drawable.draw(canvas);
        canvas.restore();
    }

    // Y coordinate of a point on a circle of the given radius, at an angle in degrees measured from the top
    public static float polarY(float angle, float radius) {
        // Canvas y grows downward, so angle 0 gives -radius (straight up), 90 gives 0, and 180
        // gives +radius.
        return (float) (-Math.cos(Math.toRadians(angle)) * radius);
    }

    public void drawRadialText(Canvas canvas, String text, float angle, float radius, float size, Typeface typeface) {
        Paint paint = (Paint) this.textPaint;
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The x position uses the sine of the same angle, so angles run clockwise from the top;
        // angle 90 with radius 100 lands at x 100, y 0.
        float y = polarY(angle, radius);
        float baseline = InlineOps.centeredOffset(fontMetrics.ascent, fontMetrics.descent, 2.0f, y);
        canvas.drawText(text, (float) (Math.sin(Math.toRadians(angle)) * radius), baseline, paint);
    }

    /**
     * Resets the shader, shadow and style before setting the color, since earlier draws may have
     * changed the shared fill paint.
     */
    public void setFillColor(int color) {
        Paint paint = (Paint) this.fillPaint;
        paint.setShader(null);
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /**
     * Belongs to the shape role: it gives all four corner-size fields, which buildShape reads, one
     * absolute size.
     */
    public void setCornerSizes(float size) {
        this.maskPaint = new AbsoluteCornerSize(size);
        this.path = new AbsoluteCornerSize(size);
        this.rect = new AbsoluteCornerSize(size);
        this.matrix = new AbsoluteCornerSize(size);
    }

    /**
     * Traces a hand from the left base corner up to a shoulder tipHalfWidth below tipY, curves
     * over the tip with a control point tipHalfWidth above tipY, runs down to the right base
     * corner, then closes with a curve bulging halfBase below baseY.
     */
    public void drawTaperedHand(Canvas canvas, float halfBase, float baseY, float tipHalfWidth, float tipY) {
        Path path = (Path) this.path;
        path.reset();
        float left = -halfBase;
        path.moveTo(left, baseY);
        float shoulderY = tipY + tipHalfWidth;
        path.lineTo(-tipHalfWidth, shoulderY);
        path.quadTo(0.0f, tipY - tipHalfWidth, tipHalfWidth, shoulderY);
        path.lineTo(halfBase, baseY);
        path.quadTo(0.0f, halfBase + baseY, left, baseY);
        path.close();
        canvas.drawPath(path, (Paint) this.fillPaint);
    }

    /**
     * Leaves every field null, so neither role's instance methods work until the fields are
     * assigned.
     */
    public IconRenderer() {
    }
}
