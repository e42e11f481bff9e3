/*
 * Handles a tap on either option of the icon dialog by setting one shared flag on the controller
 * and redrawing both option tiles from it.
 */
package unnamed;

import android.view.View;

/** The icon dialog's choice: kind 0 picks the mask, kind 1 the background; both options are redrawn. */
public final class IconOptionClick implements View.OnClickListener {
    public final TileIconController controller;
    public final byte kind;

    public IconOptionClick(TileIconController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        TileIconController controller = this.controller;
        // Any kind other than 1 counts as the mask, and the two tiles always get opposite flags.
        controller.backgroundSelected = this.kind == 1;
        ((View) controller.maskOption).setBackground(controller.createTileBackground(!controller.backgroundSelected));
        ((View) controller.backgroundOption).setBackground(controller.createTileBackground(controller.backgroundSelected));
    }
}
