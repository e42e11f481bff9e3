/*
 * Holds a button, icon, title and subtitle for a list row. The constructor only passes the row
 * view up, so these fields start null.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ToolViewHolder extends BaseViewHolder {
   public Button actionButton;
   public ImageView iconView;
   public TextView subtitleView;
   public TextView titleView;

   public ToolViewHolder(View view) {
      super(view);
   }
}
