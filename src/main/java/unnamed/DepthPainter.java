package unnamed;

import android.graphics.Canvas;

/** Paints one part of a depth wallpaper (ReminderAction: its clock) onto the canvas; i is the layer index. */
public interface DepthPainter {
    void paint(Canvas canvas, int i);
}
