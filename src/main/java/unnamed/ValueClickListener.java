package unnamed;

import android.view.View;

import java.util.HashSet;

/**
 * Type 0 sets the difficulty and reloads, types 1 and 2 store the hint or answer, type 16 removes a
 * world clock city, and any other type toggles the solved state.
 */
public final class ValueClickListener implements View.OnClickListener {
    public final byte type;
    public final RiddlesView owner;
    public final String value;

    public ValueClickListener(RiddlesView riddlesView, String str, byte b) {
        this.type = b;
        this.owner = riddlesView;
        this.value = str;
        this.clock = null;
    }

    /** Type 16: the world clock's remove button of the city row of zone str. */
    public final ToolPanelView3 clock;

    public ValueClickListener(ToolPanelView3 clock, String str, byte b) {
        this.type = b;
        this.owner = null;
        this.value = str;
        this.clock = clock;
    }

    @Override
    public final void onClick(View view) {
        String str = this.value;
        RiddlesView riddlesView = this.owner;
        switch (this.type) {
            case 0:
                riddlesView.difficulty = str;
                riddlesView.prefs.edit().putString("level", str).apply();
                riddlesView.loadRiddles();
                return;
            case 1:
                riddlesView.prefs.edit().putString("hint", str).apply();
                riddlesView.render();
                return;
            case 2:
                riddlesView.prefs.edit().putString("answer", str).apply();
                riddlesView.render();
                return;
            case 16: {
                java.util.ArrayList<String> zones = (java.util.ArrayList<String>) clock.zonesOrRing;
                zones.remove(str);
                clock.prefs.edit().putString("zones", String.join(",", zones)).apply();
                clock.rebuildCities();
                return;
            }
            default:
                // Toggles the solved state of this riddle
                HashSet solved = riddlesView.solvedIds;
                if (!solved.remove(str)) {
                    solved.add(str);
                }
                // Stores a new set instead of the live one, so later toggles do not change the set
                // handed to the preferences.
                riddlesView.prefs.edit().putStringSet("solved", new HashSet<>(solved)).apply();
                riddlesView.render();
                return;
        }
    }
}
