package unnamed;

import android.os.Bundle;

import com.calroro.os14launcher.activity.MainActivity;

/** Home-screen listener told after a reset to defaults and when a saved session is restored. */
public interface ResetListener {
    void onApply(MainActivity activity);
    void apply(Bundle sessionState);
}
