package unnamed;

import android.view.View;

/** Takes a click and does nothing with it, so it does not reach the views behind. */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
