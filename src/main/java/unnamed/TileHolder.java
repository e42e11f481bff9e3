/*
 * Finds the four views of a customise tile row once, when the holder is created, so binding code
 * reuses them instead of searching the row again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/** A customise tile row: icon, title, value text and the divider under it. */
public final class TileHolder extends BaseViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView value;
    public final View divider;

    public TileHolder(View itemView) {
        super(itemView);
        // Any of these ids missing from the row layout leaves its field null.
        icon = itemView.findViewById(R.id.customise_tile_icon);
        title = itemView.findViewById(R.id.customise_tile_title);
        value = itemView.findViewById(R.id.customise_tile_value);
        divider = itemView.findViewById(R.id.customise_tile_divider);
    }
}
