/*
 * Turns the zone spinner's position into a zone string, stores it on the clock and updates the
 * converter only when the choice has changed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/** The world clock converter's zone (3): position 0 is the local zone, then the cities. */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final byte kind;
    public final ToolPanelView3 clock;

    public ItemSelectedListener(ToolPanelView3 clock, byte kind) {
        this.kind = kind;
        this.clock = clock;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> zones = (ArrayList<String>) clock.zonesOrRing;
        // Position p maps to zones[p - 1], so position 2 picks the second city; position 0 or any
        // out-of-range position gives the empty string.
        String zone = position <= 0 || position > zones.size() ? "" : zones.get(position - 1);
        // A repeat report of the same selection does not trigger a converter update.
        if (zone.equals(clock.convertZoneOrNotifyReason)) return;
        clock.convertZoneOrNotifyReason = zone;
        clock.updateConverter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
