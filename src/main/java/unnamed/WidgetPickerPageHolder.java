/*
 * Holds one widget picker page's views, found once from the page view in the constructor and kept
 * in fields: the card, the preview image and the pro badge; a missing id leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.system.launcher.ios14.R;

public final class WidgetPickerPageHolder extends BaseViewHolder {
    public final View cardView;
    public final ImageView previewImage;
    public final ImageView proBadge;

    public WidgetPickerPageHolder(View view) {
        super(view);
        cardView = view.findViewById(R.id.widget_picker_page_card);
        previewImage = view.findViewById(R.id.widget_preview);
        proBadge = view.findViewById(R.id.widget_picker_page_pro);
    }
}
