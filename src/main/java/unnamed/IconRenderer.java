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
                this.fillPaint = new SemiCircleShape();
                this.strokePaint = new SemiCircleShape();
                this.textPaint = new SemiCircleShape();
                this.bitmapPaint = new SemiCircleShape();
                this.maskPaint = new FixedCornerSize(0.0f);
                this.path = new FixedCornerSize(0.0f);
                this.rect = new FixedCornerSize(0.0f);
                this.matrix = new FixedCornerSize(0.0f);
                this.mediumTypeface = new OmidWebBridge((byte) 0);
                this.serifTypeface = new OmidWebBridge((byte) 0);
                this.cachedBitmap = new OmidWebBridge((byte) 0);
                this.bitmapShader = new OmidWebBridge((byte) 0);
                return;
            }
            default: {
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

    public ShapeModel buildShape() {
        ShapeModel model = new ShapeModel(0);
        model.topLeftCorner = (CornerShape) this.fillPaint;
        model.topRightCorner = (CornerShape) this.strokePaint;
        model.bottomRightCorner = (CornerShape) this.textPaint;
        model.bottomLeftCorner = (CornerShape) this.bitmapPaint;
        model.topLeftSize = (CornerSize) this.maskPaint;
        model.topRightSize = (CornerSize) this.path;
        model.bottomRightSize = (CornerSize) this.rect;
        model.bottomLeftSize = (CornerSize) this.matrix;
        model.topEdge = (OmidWebBridge) this.mediumTypeface;
        model.rightEdge = (OmidWebBridge) this.serifTypeface;
        model.bottomEdge = (OmidWebBridge) this.cachedBitmap;
        model.leftEdge = (OmidWebBridge) this.bitmapShader;
        return model;
    }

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
        paint.setShader(null);
    }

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

    public static boolean hasContent(IconLayer layer) {
        return layer.content != null || layer.kind == 8;
    }

    // Y coordinate of a point on a circle of the given radius, at an angle in degrees measured from the top
    public static float polarY(float angle, float radius) {
        return (float) (-Math.cos(Math.toRadians(angle)) * radius);
    }

    public void drawRadialText(Canvas canvas, String text, float angle, float radius, float size, Typeface typeface) {
        Paint paint = (Paint) this.textPaint;
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = polarY(angle, radius);
        float baseline = InlineOps.centeredOffset(fontMetrics.ascent, fontMetrics.descent, 2.0f, y);
        canvas.drawText(text, (float) (Math.sin(Math.toRadians(angle)) * radius), baseline, paint);
    }

    public void setFillColor(int color) {
        Paint paint = (Paint) this.fillPaint;
        paint.setShader(null);
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setCornerSizes(float size) {
        this.maskPaint = new FixedCornerSize(size);
        this.path = new FixedCornerSize(size);
        this.rect = new FixedCornerSize(size);
        this.matrix = new FixedCornerSize(size);
    }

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

    public ApiBuildConfig buildSignals(Bundle bundle) {
        ((SignalMonitor) this.bitmapShader).onSignalsRequested();
        ScheduledCallFactory handler = (ScheduledCallFactory) this.fillPaint;
        Objects.requireNonNull(handler);
        Bundle bundle2 = new Bundle();
        CombinedFuture signals = ((WordList) this.mediumTypeface).collectSignals(bundle, bundle2);
        PolicyConstants defaultPolicy2 = ScheduledCallFactory.defaultPolicy;
        List list = Collections.EMPTY_LIST;
        RequestStage stage = RequestStage.SIGNALS;
        Container container1 = new Container(handler, stage, null, defaultPolicy2, list, signals);
        return container1.build();
    }

    public ApiBuildConfig requestParcel() {
        Bundle z2 = new Bundle();
        ConfigFlag flag = ConfigFlags.SIGNAL_EXTRAS;
        if ((Boolean) FlagRegistry.instance.reader.read(flag)) {
            Bundle extras = ((ExecutorValue) this.cachedBitmap).extras;
            if (extras != null) {
                z2.putAll(extras);
            }
            z2.putBoolean("", false);
        }
        ApiBuildConfig signals = buildSignals(z2);
        ScheduledCallFactory handler = (ScheduledCallFactory) this.fillPaint;
        PendingResult[] results = {signals, (PendingResult) ((ResultSupplier) this.rect).supply()};
        List list = Arrays.asList(results);
        RequestParcelTask parcelTask = new RequestParcelTask(this, signals, z2, (byte) 8);
        AudioDescriptorSet futures = AudioDescriptorSet.copyOf(list);
        IdentityCombiner combiner = IdentityCombiner.INSTANCE;
        CoroutineScopeHolder direct = ResultFactory.direct;
        CombinedFuture combined = new CombinedFuture(futures, true, false);
        combined.task = new CombinerTask(combined, combiner, direct);
        combined.start();
        CoroutineScopeHolder scopeHolder = handler.handler;
        CombinedFuture parcel = new CombinedFuture(futures, true, false);
        parcel.task = new CombinerTask(parcel, parcelTask, scopeHolder);
        parcel.start();
        RequestStage stage = RequestStage.REQUEST_PARCEL;
        Container container = new Container(handler, stage, null, combined, list, parcel);
        return container.build();
    }

    public IconRenderer() {
    }
}
