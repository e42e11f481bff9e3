package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** The app's fragments: a Fragment whose view comes from onCreateView(inflater, container). */
public class BaseFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    public final void setArgs(Bundle args) {
        setArguments(args);
    }

    /** The activity this fragment is attached to, or null when detached. */
    public final BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public final android.content.Context requireHostContext() {
        return requireContext();
    }
}
