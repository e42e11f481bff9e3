/*
 * Crops a bitmap to a rectangle and hands the result to WeatherRepository.applyStyle with the
 * corner radius and border color, packaged as a suspendable task. invoke first builds a fresh copy
 * through create, bound to the given continuation and scope. It then runs that copy's
 * invokeSuspend with Unit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapCropTask extends AnimationContinuation implements BinaryFunction {
    public Object scope;
    public final Bitmap sourceBitmap;
    public final Context appContext;
    public final int radius;
    public final Integer borderColor;
    public final CropRect cropRect;

    public BitmapCropTask(Bitmap bitmap, Context context, int radius, Integer borderColor, CropRect cropRect, TaskContinuation continuation) {
        super(2, continuation);
        this.sourceBitmap = bitmap;
        this.appContext = context;
        this.radius = radius;
        this.borderColor = borderColor;
        this.cropRect = cropRect;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object scope) {
        BitmapCropTask task = new BitmapCropTask(this.sourceBitmap, this.appContext, this.radius, this.borderColor, this.cropRect, continuation);
        task.scope = scope;
        return task;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BitmapCropTask) this.create((TaskContinuation) continuation, scope)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ShortcutPrefs.throwOnFailure(result);

        Bitmap source = this.sourceBitmap;
        Object cropped;
        CropRect rect = this.cropRect;
        try {
            // Bitmap.createBitmap throws when the rectangle reaches outside the source, for
            // example when x + width exceeds the source width. Any Throwable here is wrapped
            // instead of propagating.
            cropped = Bitmap.createBitmap(
                    source,
                    rect.x,
                    rect.y,
                    rect.width,
                    rect.height);

        } catch (Throwable th) {
            cropped = new ErrorWrapper(th);
        }
        // Fall back to the uncropped bitmap when cropping fails.
        Object chosen = source;
        if (!(cropped instanceof ErrorWrapper)) {
            chosen = cropped;
        }

        // The cast always holds, because chosen is either the cropped Bitmap or the source.
        Bitmap bitmap = (Bitmap) chosen;
        Context context = this.appContext;
        return WeatherRepository.applyStyle(context, this.radius, bitmap, this.borderColor);
    }
}
