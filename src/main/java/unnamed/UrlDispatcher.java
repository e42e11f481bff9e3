/*
 * Sends lists of URLs on two paths. prefetchUrls signs each URL with the shared Random when the
 * URL_SIGNING flag is on and the signer requires it; otherwise it wraps the URL as an
 * already-complete result. In both cases it attaches a completion listener tagged with i.
 * dispatchUrls either pings each URL at once or, when pings are queued, stores it as a PingRecord
 * for later.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class UrlDispatcher {

    public final UrlPinger pinger;
    public final PingConfig config;
    public final RequestInfo requestInfo;
    public final PingStore pingStore;
    public final UrlSigner urlSigner;
    public final PingContext pingContext;

    public UrlDispatcher(UrlPinger pinger, PingStore pingStore, PingConfig config, RequestInfo requestInfo,
                         UrlSigner urlSigner, PingContext pingContext) {
        this.config = config;
        this.requestInfo = requestInfo;
        this.pinger = pinger;
        this.pingStore = pingStore;
        this.urlSigner = urlSigner;
        this.pingContext = pingContext;
    }

    public final void prefetchUrls(int i, ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            PendingResult result;
            String str = (String) it.next();
            // The flag is read again for every URL, so a flag change mid-list affects only the
            // remaining URLs.
            if (((Boolean) FlagRegistry.instance.reader.read(FlagDefinitions.URL_SIGNING)).booleanValue()
                    && UrlSigner.needsSigning(str)) {
                Random random = SharedServices.INSTANCE.random;
                result = this.urlSigner.sign(str, random);
            } else {
                result = TaskUtils.immediate(str);
            }
            // The listener runs on TaskExecutors.DEFAULT once the result completes, which is
            // immediate for unsigned URLs.
            result.addListener(new TaskRunnable4(result, new AlertBuilder(this, i, (byte) 21), (byte) 0),
                    TaskExecutors.DEFAULT);
        }
    }

    public final void dispatchUrls(ArrayList arrayList, PingCallback callback) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // queuePings is checked per URL; when it is false, the pinger receives the configured
            // callback owner and this dispatcher's ping context.
            if (!this.config.queuePings) {
                UrlPinger pinger = this.pinger;
                CallbackOwner callbackOwner = this.config.callbackOwner;
                pinger.ping(str, callbackOwner, this.pingContext, callback);
            } else {
                String identifier = this.requestInfo.identifier;
                PingStore store = this.pingStore;
                long currentTimeMillis = System.currentTimeMillis();
                // The record stores type 2, the current wall-clock time, the request identifier
                // and the URL; the write runs as a task submitted to the ping database.
                PingRecord record = new PingRecord(2, currentTimeMillis, identifier, str);
                PingDatabase database = store.database;
                database.execute(new RecycleBinTask(database, record, (byte) 22));
            }
        }
    }
}
