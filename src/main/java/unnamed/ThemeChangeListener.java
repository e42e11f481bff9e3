package unnamed;

import android.os.Bundle;

import com.calroro.os14launcher.activity.MainActivity;

/** Home-screen listener told when the theme is reset to the default (MainActivity.listenerRegistry) and when a saved session is restored. */
public interface ThemeChangeListener {
    void onReset(MainActivity activity);
    void apply(Bundle sessionState);
}
