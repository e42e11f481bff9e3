package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Click on a row of the "select desktop icons" dialog: acts as a tap on the row's check box
 * (row: which row, as DesktopContextMenu2 numbers them).
 */
public final class RowClickListener implements View.OnClickListener {
    public final CompoundButton box;
    public final byte row;

    public RowClickListener(CompoundButton box, byte row) {
        this.box = box;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        box.performClick();
    }
}
