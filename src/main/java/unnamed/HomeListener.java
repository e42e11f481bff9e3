package unnamed;

import android.os.Bundle;

import com.calroro.os14launcher.activity.MainActivity;

/** Home-screen listener handed the saved session state on restore. */
public interface HomeListener {
    void apply(Bundle sessionState);
}
