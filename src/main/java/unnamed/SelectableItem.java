package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Holder of one choosable action row (layout choose_action_recycler_view_item): icon and title. */
public final class SelectableItem extends BaseViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public SelectableItem(View itemView) {
        super(itemView);
    }
}
