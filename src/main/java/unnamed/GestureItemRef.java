package unnamed;

import android.view.View;
import android.widget.TextView;

/** A row of the gesture settings list: the gesture's label and the action it runs. */
public final class GestureItemRef extends BaseViewHolder {
    public final TextView label;
    public final TextView action;

    public GestureItemRef(View itemView, TextView label, TextView action) {
        super(itemView);
        this.label = label;
        this.action = action;
    }
}
