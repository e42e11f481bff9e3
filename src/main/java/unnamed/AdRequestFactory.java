package unnamed;

import android.content.Context;

/**
 * Builds one RequestManager from the constructor arguments and passes that same manager to every
 * AdRequest it creates.
 */
public final class AdRequestFactory {
    public final RequestManager manager;

    public AdRequestFactory(Context context, ConfigValue config, String str, MediationConfig mediationConfig) {
        this.manager = new RequestManager(context, config, str, mediationConfig);
    }

    public final AdRequest createRequest(String str, RequestSpec request, RequestListener listener) {
        return new AdRequest(this.manager, str, request, listener);
    }
}
