package unnamed;

import android.view.View;

/** An empty gap row in a list. */
public final class SpacerViewHolder extends BaseViewHolder {
    public SpacerViewHolder(View view) {
        super(view);
    }
}
