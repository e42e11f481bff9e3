package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default providers of the app: kind 28 the HTTP stack of the request queue, kind 29 the callback
 * that follows configuration changes by applying the appearance again.
 */
public final class DefaultProvider implements ConfigState.ConfigListener {
    public final byte kind;

    public DefaultProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onConfigChanged(Context context, ConfigSnapshot snapshot) {
        String appearance = DesktopUtils.getAppearanceSetting(context);
        ThemeAnalytics.setNightMode("dark".equals(appearance) ? 2 : "light".equals(appearance) ? 1 : -1);
    }

}
