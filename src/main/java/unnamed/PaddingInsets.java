package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * DownloadDir.applyPaddingInsets' listener: pads the view by the system bars and display cutout on the chosen
 * edges (top, bottom, the two sides). padding other than -2 is also set as the view's background colour.
 */
public final class PaddingInsets implements OnApplyWindowInsetsListener {
    public final byte kind;
    public int padding;
    public boolean applyTop;
    public boolean applyBottom;
    public boolean applySides;

    public PaddingInsets(int kind) {
        this.kind = (byte) kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        if (padding != -2) {
            v.setBackgroundColor(padding);
        }
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(applySides ? insets.left : 0, applyTop ? insets.top : 0,
                applySides ? insets.right : 0, applyBottom ? insets.bottom : 0);
        return windowInsets;
    }
}
