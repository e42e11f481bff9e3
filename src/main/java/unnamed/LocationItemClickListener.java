/*
 * Handles a tap in a location list: it finds the entry whose name matches the tapped item, saves
 * that entry's place, then closes the dialog and runs the completion callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    public final ArrayAdapter adapter;
    public final Context context;
    public final AppDialog dialog;
    /**
     * Each entry is comma-separated: a name, then two numbers parsed as doubles and passed in that
     * order to savePrayerPlace.
     */
    public final String[] entries;
    public final Runnable onComplete;

    public LocationItemClickListener(ArrayAdapter adapter, String[] entries, Context context, AppDialog dialog, Runnable onComplete) {
        this.adapter = adapter;
        this.entries = entries;
        this.context = context;
        this.dialog = dialog;
        this.onComplete = onComplete;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String selected = (String) this.adapter.getItem(position);
        // Only the first matching entry is saved; with no match nothing is saved, but the dialog
        // still closes and onComplete still runs.
        for (String entry : this.entries) {
            String[] parts = entry.split(",");
            if (parts[0].equals(selected)) {
                BlurUtils.savePrayerPlace(this.context, parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), false);
                break;
            }
        }
        this.dialog.dismiss();
        this.onComplete.run();
    }
}
