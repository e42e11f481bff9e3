package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A row of the choose-action app list; the adapter assigns the views. */
public final class ChooseActionHolder extends BaseViewHolder {
    public TextView nameView;
    public ImageView iconView;

    public ChooseActionHolder(View itemView) {
        super(itemView);
    }
}
