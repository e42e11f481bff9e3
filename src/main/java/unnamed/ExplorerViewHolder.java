package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** A row of the file explorer's list (layout explorer_item). */
public final class ExplorerViewHolder extends BaseViewHolder {
    public TextView name;
    public TextView meta;
    public ImageView icon;
    public CheckBox checkBox;

    public ExplorerViewHolder(View itemView) {
        super(itemView);
    }
}
