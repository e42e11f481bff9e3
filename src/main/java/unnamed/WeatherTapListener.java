package unnamed;

import android.view.View;

/** Taps on the weather page without weather: the hint (kind 0) or the header (kind 1) both ask to find the place. */
public final class WeatherTapListener implements View.OnClickListener {

    public final WeatherPage page;
    public final byte kind;

    public WeatherTapListener(WeatherPage page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((WeatherPageCallback) page.particlesOrCallback).onLocateRequested();
    }
}
