/*
 * Click listener for a WeatherToolCard that saves the two_days preference and then runs the first
 * callback. Code 0 stores false and any other code stores true.
 */
package unnamed;

import android.view.View;

public final class TwoDaysChoiceListener implements View.OnClickListener {
    public final WeatherToolCard owner;
    public final byte choice;
    public final Runnable[] callbacks;

    public TwoDaysChoiceListener(WeatherToolCard weatherToolCard, Runnable[] onClicks, byte b) {
        choice = b;
        owner = weatherToolCard;
        callbacks = onClicks;
    }

    @Override
    public final void onClick(View view) {
        switch (choice) {
            case 0:
                Interpolator3.putBoolean(owner.prefs, "two_days", false);
                // Only callbacks[0] is run, so the array needs at least one entry.
                callbacks[0].run();
                return;
            default:
                Interpolator3.putBoolean(owner.prefs, "two_days", true);
                callbacks[0].run();
                return;
        }
    }
}
