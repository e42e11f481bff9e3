/*
 * Handles a click in a zone-picking dialog. The chosen ZoneOption's id is added to the owner's
 * zone list unless it is already present, the list is saved to owner.prefs as a comma-joined
 * "zones" string together with "conv_zone", and the owner's cities are rebuilt. The dialog is
 * dismissed on every click.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public final class ZoneSelectionListener implements AdapterView.OnItemClickListener {
    public final AlertDialog dialog;
    public final ArrayAdapter zoneAdapter;
    public final ToolPanelView3 owner;

    public ZoneSelectionListener(ToolPanelView3 view, ArrayAdapter zoneAdapter, AlertDialog dialog) {
        this.owner = view;
        this.zoneAdapter = zoneAdapter;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToolPanelView3 owner = this.owner;
        // The owner's list is modified in place, so the owner sees the new id even before the
        // prefs are saved.
        ArrayList zoneIds = (ArrayList) owner.zonesOrRing;
        ZoneOption zone = (ZoneOption) this.zoneAdapter.getItem(position);
        if (zone != null) {
            String item = zone.id;
            // A duplicate only closes the dialog: with list [a, b], choosing b keeps [a, b], while
            // choosing c saves "a,b,c".
            if (!zoneIds.contains(item)) {
                zoneIds.add(item);
                owner.prefs.edit().putString("zones", String.join(",", zoneIds)).putString("conv_zone", (String) owner.convertZoneOrNotifyReason).apply();
                owner.rebuildCities();
            }
        }
        this.dialog.dismiss();
    }
}
