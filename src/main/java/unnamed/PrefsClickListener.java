/*
 * Applies or resets the offsets of an OffsetCalibrator on click. Mode 0 commits a pending
 * adjustment, to x and y in move mode or to the edge offset otherwise, then saves all three under
 * "x", "y" and "edge". Any other mode zeroes the offsets and clears the whole preferences file.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

public final class PrefsClickListener implements View.OnClickListener {

    public final byte mode;
    public final OffsetCalibrator owner;

    public PrefsClickListener(OffsetCalibrator calibrator, byte ch) {
        mode = ch;
        owner = calibrator;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (this.owner.hasPending) {
                    if (this.owner.moveMode) {
                        // Pending values are added to the stored offsets, not assigned.
                        this.owner.offsetX += this.owner.pendingX;
                        this.owner.offsetY += this.owner.pendingY;
                    } else {
                        this.owner.edgeOffset += this.owner.pendingEdge;
                    }

                    SharedPreferences.Editor editor = this.owner.prefs.edit();
                    editor.putFloat("x", this.owner.offsetX);
                    editor.putFloat("y", this.owner.offsetY);
                    editor.putFloat("edge", this.owner.edgeOffset);
                    // apply writes to disk in the background.
                    editor.apply();
                }
                break;
            default:
                this.owner.offsetX = 0.0F;
                this.owner.offsetY = 0.0F;
                this.owner.edgeOffset = 0.0F;
                this.owner.prefs.edit().clear().apply();
                break;
        }
    }
}
