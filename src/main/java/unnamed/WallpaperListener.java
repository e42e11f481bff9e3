package unnamed;

import android.os.Bundle;

import com.calroro.os14launcher.activity.MainActivity;

/** Home-screen listener told when the default wallpaper is applied and when a saved session is restored. */
public interface WallpaperListener {
    void onApply(MainActivity activity);
    void apply(Bundle sessionState);
}
