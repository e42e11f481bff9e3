package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;

/** Kind 2: what a home icon keeps to fill its tile with the wallpaper behind it: the paint, the two screen locations, the shader and its matrix. */
public final class TileShaderState {
    public final byte kind;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final int[] viewLocation = new int[2];
    public final int[] decorLocation = new int[2];
    public final Matrix matrix = new Matrix();
    /** The wallpaper shader, and the wallpaper bitmap it was built from. */
    public android.graphics.BitmapShader shader;
    public android.graphics.Bitmap shaderSource;

    public TileShaderState(byte kind) {
        this.kind = kind;
    }
}
