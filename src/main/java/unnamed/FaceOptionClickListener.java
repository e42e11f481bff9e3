package unnamed;

import android.view.View;

/**
 * A colour swatch of the QR code tool (kind 1): makes the colour the code's dark (dark true) or light colour,
 * saves both and shows the contrast again, then draws the code again.
 */
public final class FaceOptionClickListener implements View.OnClickListener {
    public final QrCodeToolView tool;
    public final boolean dark;
    public final int colour;
    public final byte kind;

    public FaceOptionClickListener(QrCodeToolView tool, boolean dark, int colour, byte kind) {
        this.tool = tool;
        this.dark = dark;
        this.colour = colour;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (dark) {
            tool.darkColor = colour;
        } else {
            tool.lightColor = colour;
        }
        tool.updateContrast();
        tool.regenerate();
    }
}
