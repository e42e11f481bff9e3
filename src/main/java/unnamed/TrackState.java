/*
 * Mutable record of a label, mode, position starting at -1, timestamp and a TreeSet of entries.
 */
package unnamed;

import java.util.TreeSet;

public final class TrackState {
    public String label = "";
    public int mode = ColorPalette2.values[8];
    public int position = -1;
    public long timestamp;
    public final TreeSet entries;

    public TrackState() {
        entries = new TreeSet();
    }
}
