package unnamed;

import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.util.TouchSensitiveImageView;

/** One app cell of the app drawer (ReorderSession): its icon and label. */
public final class ReorderItemHolder extends BaseViewHolder {
    public final TouchSensitiveImageView iconView;
    public final TextView labelView;

    public ReorderItemHolder(View itemView, TouchSensitiveImageView iconView, TextView labelView) {
        super(itemView);
        this.iconView = iconView;
        this.labelView = labelView;
    }

    /** The adapter position of the cell, or -1 while it has none. */
    public int getItemPosition() {
        return getBindingAdapterPosition();
    }
}
