/*
 * Mode 0 dims the whole view except a rounded rectangle over another view, placed from both views'
 * screen positions on every draw. Mode 1 draws a greeting card: an ElevatedCardPainter paints the
 * card body at a fitted size, then a BatteryIconDrawer paints the card's content and style inside
 * it, scaled to a card 1000 units wide.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/** Overlay view with two modes: it either dims everything outside a target
 *  view, or draws a greeting card preview. */
public final class PreviewOverlayView extends View
{
	public final byte mode;
	public final Object data;
	public final Object helper;
	public final Object target;
	public final RectF bounds;
	public final Path path;

	public PreviewOverlayView(Context ctx, View slot)
	{
		super(ctx);
		mode = 0;
		target = slot;
		// Screen-position buffers for mode 0, reused on every draw rather than allocated each
		// time.
		data = new int[2];
		helper = new int[2];
		bounds = new RectF();
		path = new Path();
	}

	public PreviewOverlayView(ToolActivity activity, GreetingCardState card)
	{
		super(activity);
		mode = 1;
		helper = new BatteryIconDrawer((byte) 2);
		bounds = new RectF();
		path = new Path();
		this.data = card;
		setBackground(LayoutFactory2.stageBackground(activity));
		this.target = new ElevatedCardPainter(activity, 0);
		setContentDescription(activity.getString(R.string.tool_greeting_cards));
	}


	@Override
	public final void onDraw(Canvas canvas)
	{
		byte b = mode;
		Object data = this.data;
		Object helper = this.helper;
		Object target = this.target;
		RectF bounds = this.bounds;
		Path path = this.path;
		switch (b)
		{
		case 0:
		{
			int[] slotXy = (int[]) data;
			int[] rootXy = (int[]) helper;
			getLocationOnScreen(rootXy);
			path.reset();
			View slot = (View) target;
			// A detached slot leaves the path empty, so the clip removes nothing and the whole
			// view is dimmed.
			if (slot.isAttachedToWindow())
			{
				slot.getLocationOnScreen(slotXy);
				float left = slotXy[0] - rootXy[0];
				float top = slotXy[1] - rootXy[1];
				bounds.set(left, top, left + slot.getWidth(), top + slot.getHeight());
				// Corner radius is 22% of the slot width.
				float radius = bounds.width() * 0.22f;
				path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
			}
			// Dim everything outside the target's rounded rect.
			canvas.save();
			canvas.clipOutPath(path);
			canvas.drawColor(0x5C000000);
			canvas.restore();
			break;
		}
		default:
		{
			// The card keeps a 1000:1250 aspect ratio and is fitted inside a margin.
			final float margin = ViewFactory2.dp(16f, getContext());
			float cardW = getWidth() - 2f * margin;
			// On a 1080 by 1000 pixel view with a 48 pixel margin, fitting to the width gives a
			// 984 by 1230 card. That is taller than maxH 904, so the card becomes 723.2 by 904.
			float cardH = cardW * 1_250f / 1_000f;
			float maxH = getHeight() - 2f * margin;
			if (cardH > maxH)
			{
				cardH = maxH;
				cardW = cardH * 1_000f / 1_250f;
			}

			bounds.set((getWidth() - cardW) / 2f, (getHeight() - cardH) / 2f,
					(getWidth() + cardW) / 2f, (getHeight() + cardH) / 2f);
			float radius = ViewFactory2.dp(10f, getContext());
			((ElevatedCardPainter) target).draw(canvas, bounds, radius);

			// Clip the design to the card and draw it in 1000-unit card coordinates.
			path.reset();
			path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
			canvas.save();
			canvas.clipPath(path);
			canvas.translate(bounds.left, bounds.top);
			// Scaling by cardW / 1000 lets the drawer use fixed card units: with cardW 723.2, each
			// unit is 0.7232 pixels.
			float unit = cardW / 1_000f;
			canvas.scale(unit, unit);
			((BatteryIconDrawer) helper).draw(canvas, ((GreetingCardState) data).content,
					((GreetingCardState) data).getStyle());
			canvas.restore();
		}
		}
	}
}
