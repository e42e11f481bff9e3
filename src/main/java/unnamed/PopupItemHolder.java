package unnamed;

import android.view.View;
import android.widget.TextView;

/** A line of a popup menu list; the row is its title. */
public final class PopupItemHolder extends BaseViewHolder {
    public final TextView titleView;

    public PopupItemHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView;
    }
}
