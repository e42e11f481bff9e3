/*
 * Each view is bound to one index into a shared TabScreen. That index picks the title resource,
 * the color matrix applied to the bitmap, and whether the border shows, by comparing it against
 * model.state.selectedIndex. onDraw reads the preview and the selection on every pass, so changes
 * appear once the view is redrawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

/**
 * Square thumbnail of a {@link TabScreen} preview: draws the bitmap center-cropped
 * with rounded corners, a border when it is the selected one, and a label below.
 */
public final class RoundedThumbnailView extends View {
	public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF bounds = new RectF();
	public final RectF bitmapBounds = new RectF();
	public final Matrix matrix = new Matrix();
	public final Path clipPath = new Path();
	public final TabScreen model;
	public final int index;
	public final String label;

	public RoundedThumbnailView(Context context, final TabScreen screen, final int index) {
		super(context);
		this.model = screen;
		this.index = index;
		// The label doubles as the accessibility content description.
		this.label = context.getString(TabScreen.TITLE_RES[index]);
		setContentDescription(label);
		// The color filter sits on bitmapPaint only, so the border and label keep their theme
		// colors.
		bitmapPaint.setColorFilter(
				new ColorMatrixColorFilter(
						TabScreen.colorMatrix(index)));
		textPaint.setTextSize(ViewFactory2.dp(12.0F, context));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(context.getColor(R.color.tg_text_primary));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(ViewFactory2.dp(3.0F, context));
		borderPaint.setColor(context.getColor(R.color.tg_accent));

		setClickable(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		final float width = getWidth();

		// The image box is inset 4dp on each side and uses the width for both dimensions, so it
		// stays square when the view is taller; the label draws in the extra height below it.
		bounds.set(ViewFactory2.dp(4.0F, getContext()), ViewFactory2.dp(4.0F, getContext()),
				width - ViewFactory2.dp(4.0F, getContext()), width - ViewFactory2.dp(4.0F, getContext()));
		float cornerRadius = ViewFactory2.dp(12.0F, getContext());

		Bitmap bitmap = model.preview;
		// Without a preview only the border and label are drawn.
		if (bitmap != null) {
			float dw = bounds.width();
			float dh = bounds.height();
			// Taking the larger ratio fills the box and crops the overflow. For example, a 200x100
			// bitmap in a 100x100 box scales by max(0.5, 1.0) = 1.0, stays 200x100, and is shifted
			// 50 left to center.
			float scale = Math.max(dw / bitmap.getWidth(), dh / bitmap.getHeight());
			float sw = bitmap.getWidth() * scale;
			float sh = bitmap.getHeight() * scale;

			bitmapBounds.set(0, 0, sw, sh);
			matrix.setScale(scale, scale);
			matrix.postTranslate(bounds.centerX() - (bitmapBounds.width() / 2), bounds.centerY() - (bitmapBounds.height() / 2));

			// save/restore limits the rounded clip to the bitmap, so the border stroke and label
			// are not clipped.
			canvas.save();
			clipPath.reset();
			clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
			canvas.clipPath(clipPath);
			canvas.drawBitmap(bitmap, matrix, bitmapPaint);
			canvas.restore();
		}

		// Draw selection border
		if (model.state.selectedIndex == index) {
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
		}

		// A third of the text size is added to the value from MathUtils3.centerIn to lower the
		// text baseline.
		float textY = MathUtils3.centerIn(getHeight(), width, 2f, width) + (textPaint.getTextSize() / 3);
		canvas.drawText(label, getWidth() / 2f, textY, textPaint);
	}
}
