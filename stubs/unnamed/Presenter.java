// Stand-in for the consent SDK's consent form (the consent service can't be had here): no form is ever loaded, so there is nothing to show.
package unnamed;

import android.app.Activity;

public class Presenter {
    public void present(Activity activity, Object dismissListener) {
    }
}
