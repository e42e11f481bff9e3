package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/**
 * ViewHolder for a single icon cell of the icon picker: the icon on a rounded
 * light background and its name.
 */
public final class IconPickerHolder extends BaseViewHolder {

    public final ImageView icon;
    public final GradientDrawable background;
    public final TextView nameLabel;

    public IconPickerHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon_picker_icon);
        // Each holder gets its own drawable, so one cell's background never changes another's.
        background = new GradientDrawable();
        // Turns 14dp into pixels. At density 3.0 the radius is 42 px.
        background.setCornerRadius(14f * itemView.getResources().getDisplayMetrics().density);
        background.setColor(0xffeef0f3);
        icon.setBackground(background);
        nameLabel = itemView.findViewById(R.id.icon_picker_name);
    }
}
