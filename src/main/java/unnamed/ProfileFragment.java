/*
 * Inflates the Profile tab's layout, which is its whole content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.system.launcher.ios14.R;

/** The catalogue screen's Profile tab. */
public class ProfileFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false, the inflated view is returned unattached and container only
        // supplies its layout params.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }
}
