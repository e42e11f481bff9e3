package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/** An app row of the widget picker: icon, name and the divider under it. */
public final class AppViewHolder extends BaseViewHolder {
    public final View rootView;
    public final ImageView iconView;
    public final TextView nameView;
    public final View divider;

    public AppViewHolder(View view) {
        super(view);
        rootView = view;
        iconView = view.findViewById(R.id.widget_picker_app_icon);
        nameView = view.findViewById(R.id.widget_picker_app_name);
        divider = view.findViewById(R.id.widget_picker_app_divider);
    }
}
