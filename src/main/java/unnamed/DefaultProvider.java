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

    /** Sends the request over HttpURLConnection with its headers and the extra ones; any status is returned. */
    public final NetworkRequest.RawResponse execute(NetworkRequest request, Map<String, String> extra) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(request.timeoutMs);
            connection.setReadTimeout(request.timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Object e : request.getHeaders().entrySet()) {
                Map.Entry header = (Map.Entry) e;
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            for (Map.Entry<String, String> header : extra.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            connection.setRequestMethod(request.method == 1 ? "POST" : "GET");
            if (request.method == 1 && body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            HashMap<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null && status != 204 && status != 304) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            return new NetworkRequest.RawResponse(status, data.toByteArray(), headers, status == 304);
        } finally {
            connection.disconnect();
        }
    }
}
