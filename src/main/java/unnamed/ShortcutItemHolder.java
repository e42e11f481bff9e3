package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the app-shortcuts list: the app, and beneath it the list of its shortcuts. */
public final class ShortcutItemHolder extends BaseViewHolder {
    public TextView nameView;
    public ImageView iconView;
    public RecyclerView shortcutList;

    public ShortcutItemHolder(View itemView) {
        super(itemView);
    }
}
