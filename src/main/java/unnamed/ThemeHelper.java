package unnamed;

import androidx.activity.ComponentActivity;

/** Called right after super.onCreate, like EdgeToEdgeHelper.enable in the other screens. */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static void apply(ComponentActivity activity) {
        EdgeToEdgeHelper.enable(activity);
    }
}
