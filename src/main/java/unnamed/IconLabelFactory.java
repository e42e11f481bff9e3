package unnamed;

import android.view.View;

/**
 * The click listener an icon button is made with (ColorPalette2.iconButton). kind 1: the note editor's pin button,
 * whose real listener (CreateClickListener kind 2) is set right after it is made, so this one does nothing.
 */
public final class IconLabelFactory implements View.OnClickListener {
    public final byte kind;

    public IconLabelFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
