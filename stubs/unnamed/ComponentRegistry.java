// Stand-in for FirebaseApp (Firebase can't be had here): the app context, always active.
package unnamed;

import android.content.Context;

public final class ComponentRegistry {
    public final Context context;

    public ComponentRegistry(Context context) {
        this.context = context;
    }

    public void checkActive() {
    }
}
