package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

/** Lets a screen draw behind the system bars. */
public final class EdgeToEdgeHelper {

    public static void enable(ComponentActivity activity) {
        EdgeToEdge.enable(activity);
    }
}
