/*
 * Click handler for a WeatherToolCard that writes a boolean into the card's prefs and then runs
 * the first of the given actions.
 */
package unnamed;

import android.view.View;

public final class OnClickRunner implements View.OnClickListener {
    public final byte mode;
    public final WeatherToolCard owner;
    public final Runnable[] actions;

    public OnClickRunner(WeatherToolCard weatherToolCard, Runnable[] runnableArr, byte mode) {
        this.mode = mode;
        this.owner = weatherToolCard;
        this.actions = runnableArr;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 stores false; every other mode stores true under the same key. Either way only
        // actions[0] runs, so the array must not be empty.
        switch (this.mode) {
            case 0:
                Interpolator3.putBoolean(this.owner.prefs, "", false);
                this.actions[0].run();
                return;
            default:
                Interpolator3.putBoolean(this.owner.prefs, "", true);
                this.actions[0].run();
                return;
        }
    }
}
