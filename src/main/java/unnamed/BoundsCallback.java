package unnamed;

import android.graphics.RectF;

/** Fills rectF with an item's on-screen bounds (ReminderAction: an icon's plate, for the launch animation). */
public interface BoundsCallback {
    void onBounds(RectF rectF);
}
