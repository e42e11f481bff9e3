/*
 * Holds one widget picker row's views: card, preview, pro badge, name and kind labels. They are
 * looked up once by id from the item view, so binding can reuse them without further lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

public final class WidgetPickerViewHolder extends BaseViewHolder {
    public final View card;
    public final ImageView preview;
    public final ImageView proBadge;
    public final TextView name;
    public final TextView kind;

    public WidgetPickerViewHolder(View view) {
        super(view);
        // findViewById returns null for an id missing from the inflated layout.
        card = view.findViewById(R.id.widget_picker_launcher_card);
        preview = view.findViewById(R.id.widget_picker_launcher_preview);
        proBadge = view.findViewById(R.id.widget_picker_launcher_pro);
        name = view.findViewById(R.id.widget_picker_launcher_name);
        kind = view.findViewById(R.id.widget_picker_launcher_kind);
    }
}
