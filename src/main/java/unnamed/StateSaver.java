package unnamed;

import android.os.Bundle;

/** Gives the state to keep when its owner is saved, as a Bundle. */
public interface StateSaver {
    Bundle saveState();
}
