/*
 * Reads and writes one float property of a View, chosen by propertyIndex. Indexes 0 to 4 select
 * alpha, scaleX, scaleY, rotation and rotationX, and any other index selects rotationY. get and
 * setValue use the same mapping.
 */
package unnamed;

import android.view.View;

public final class ViewPropertyFloat extends FloatAccessor {
    public final byte propertyIndex;

    public ViewPropertyFloat(byte propertyIndex) {
        super();
        this.propertyIndex = propertyIndex;
    }

    @Override
    public final float get(Object obj) {
        // The object is cast to View, so passing anything else throws ClassCastException.
        // Out-of-range indexes such as 9 or -1 fall through to rotationY.
        switch (this.propertyIndex) {
            case 0:
                return ((View) obj).getAlpha();
            case 1:
                return ((View) obj).getScaleX();
            case 2:
                return ((View) obj).getScaleY();
            case 3:
                return ((View) obj).getRotation();
            case 4:
                return ((View) obj).getRotationX();
            default:
                return ((View) obj).getRotationY();
        }
    }

    @Override
    public final void setValue(Object obj, float f) {
        switch (this.propertyIndex) {
            case 0:
                ((View) obj).setAlpha(f);
                return;
            case 1:
                ((View) obj).setScaleX(f);
                return;
            case 2:
                ((View) obj).setScaleY(f);
                return;
            case 3:
                ((View) obj).setRotation(f);
                return;
            case 4:
                ((View) obj).setRotationX(f);
                return;
            default:
                ((View) obj).setRotationY(f);
                return;
        }
    }
}
