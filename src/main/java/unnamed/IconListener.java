package unnamed;

import android.os.Bundle;

import com.calroro.os14launcher.activity.MainActivity;

/** Icon listener handed the saved session state on restore. */
public interface IconListener {
    void apply(Bundle sessionState);
}
