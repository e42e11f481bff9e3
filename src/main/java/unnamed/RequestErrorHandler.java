package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A store page that could not be fetched (type 24: ThemeFragment2): the spinner goes and a later scroll may retry. */
public final class RequestErrorHandler implements Response.ErrorListener {
    public final ThemeFragment2 fragment;
    public final byte type;

    public RequestErrorHandler(ThemeFragment2 fragment, byte type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ErrorReporter.logHandled("ThemeFragment", error);
        fragment.loading = false;
        if (fragment.loadingView != null && fragment.loadingView.isShowing()) {
            LauncherUtils3.dismissDialog(fragment.loadingView);
        }
    }
}
