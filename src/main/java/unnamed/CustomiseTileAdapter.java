/*
 * Adapter with one tile row per CustomiseActivity.SECTIONS entry. Binding paints the icon on a
 * diagonal gradient, sets the title and value text, and builds the row shape. In compact mode each
 * row is its own rounded, outlined card spaced 8 dp apart. Otherwise the rows form one grouped
 * block, with rounded top corners on position 0, rounded bottom corners on position 10 and
 * dividers between rows. Clicks go to ActionClickListener2 with the row's spec.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.activity.CustomiseActivity;
import com.system.launcher.ios14.R;

public final class CustomiseTileAdapter extends RecyclerAdapter {
	public final CustomiseActivity activity;
	public final boolean isCompact;
	public final float density;

	public CustomiseTileAdapter(CustomiseActivity activity, boolean isCompact, float density) {
		this.activity = activity;
		this.isCompact = isCompact;
		this.density = density;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		TileHolder h = (TileHolder) holder;
		TileSpec spec = CustomiseActivity.SECTIONS[position];
		GradientDrawable tileDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
				new int[]{spec.startColor, spec.endColor});
		// Radii are converted from dp to pixels: density 2 gives a 20 px icon corner and 32 px row
		// corners.
		tileDrawable.setCornerRadius(10f * density);
		h.icon.setBackground(tileDrawable);
		h.icon.setImageResource(spec.iconRes);
		h.icon.setColorFilter(-1);
		h.title.setText(spec.titleRes);
		boolean top = position == 0;
		boolean bottom = position == 10;
		float radius = 16f * density;
		// Eight values, an x and a y radius for top-left, top-right, bottom-right and bottom-left,
		// so the first four round the top and the last four round the bottom.
		float[] corners = isCompact
			? new float[]{radius, radius, radius, radius, radius, radius, radius, radius}
			: new float[]{top ? radius : 0f, top ? radius : 0f,
							top ? radius : 0f, top ? radius : 0f,
							bottom ? radius : 0f, bottom ? radius : 0f,
							bottom ? radius : 0f, bottom ? radius : 0f};
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadii(corners);
		if (isCompact) {
			bg.setColor(0x17FFFFFF);
			bg.setStroke(Math.max(1, Math.round(density)), 0x24FFFFFF);
		} else {
			bg.setColor(activity.getColor(R.color.osl_card));
		}
		h.itemView.setBackground(bg);
		GradientDrawable ripple = new GradientDrawable();
		ripple.setCornerRadii(corners);
		ripple.setColor(0xFFFFFFFF);
		// The ripple's white content has the same radii, so the ripple follows the row shape.
		h.itemView.setForeground(new RippleDrawable(ColorStateList.valueOf(activity.getColor(R.color.osl_ripple)), null, ripple));
		h.divider.setVisibility(!isCompact && !bottom ? View.VISIBLE : View.GONE);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) h.itemView.getLayoutParams();
		// The cast needs the parent to supply margin layout params; setLayoutParams applies the
		// changed margin.
		lp.bottomMargin = isCompact && !bottom ? Math.round(density * 8f) : 0;
		h.itemView.setLayoutParams(lp);
		// The appearance row shows the stored setting as dark or light, with any other value shown
		// as system; every other row shows its fixed subtitle.
		h.value.setText("appearance".equals(spec.key)
				? switch (DesktopUtils.getAppearanceSetting(activity)) {
			case "dark" -> R.string.appearance_dark;
			case "light" -> R.string.appearance_light;
			default -> R.string.appearance_system;
		}
				: spec.subtitleRes);
		h.itemView.setOnClickListener(new ActionClickListener2(this, spec, (byte) 13));
	}

	@Override
	public final int getItemCount() {
		return CustomiseActivity.SECTIONS.length;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customise_tile, parent, false));
	}
}
