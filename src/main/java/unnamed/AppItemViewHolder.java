/*
 * Holds the view references for one app row: icons, texts, an action button, a progress bar and
 * the row layout, all left unset by the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class AppItemViewHolder extends BaseViewHolder {

    public ImageView iconImage, statusImage;
    public TextView titleText, detailText, subtitleText;
    public Button actionButton;
    public ProgressBar progressBar;
    public LinearLayout rowLayout;

    public AppItemViewHolder(View itemView) {
        super(itemView);
    }
}
