/*
 * Checks connectivity and hands measurement batches to the core's worker for upload. uploadBatch
 * must run on the worker. It parses the request URL, serializes the batch and posts an UploadTask
 * that carries the payload, headers and callback. Whether a network is connected is read from the
 * system ConnectivityManager.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public final class NetworkUploader extends ServiceComponent {
    public final byte kind;

    public NetworkUploader(ServiceHost serviceHost, byte kind) {
        super(serviceHost);
        this.kind = kind;
    }

    private final void emptyHook() {}

    private final void emptyCallback() {}

    public boolean isNetworkAvailable() {
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) ((AppCore) this.host).context.getSystemService("connectivity");
        NetworkInfo info = null;
        if (connectivityManager != null) {
            // A SecurityException, such as when network-state permission is not granted, is
            // treated as no network.
            try {
                info = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException unused) {
            }
        }
        return info != null && info.isConnected();
    }

    @Override
    public final void onInitialize() {
        byte kind = this.kind;
    }

    public void uploadBatch(String str, UploadRequest request, MeasurementBatch batch, UploadCallback callback) {
        String str2 = request.url;
        AppCore appCore = (AppCore) this.host;
        checkOnWorker();
        URL url;
        checkInitialized();
        try {
            // Parsing goes through URI first. On any parse failure the batch is not uploaded, the
            // error is logged with the app id, and the callback is not called.
            url = new URI(str2).toURL();
            service.checkReady();
            byte[] payload = batch.toByteArray();
            AppInstance appInstance = appCore.worker;
            AppCore.checkService(appInstance);
            Map headers;
            // Null request headers are replaced by an empty map.
            UploadTask task = new UploadTask(this, str, url, payload, (headers = request.headers) == null ? Collections.EMPTY_MAP : headers, callback);
            appInstance.post(task);
        } catch (IllegalArgumentException | MalformedURLException | URISyntaxException unused) {
            MeasurementLogger logger = appCore.logger;
            AppCore.checkService(logger);
            logger.errorLog.log(MeasurementLogger.formatAppId(str), str2, "Failed to parse URL. Not uploading MeasurementBatch. appId");
        }
    }
}
