/*
 * Returns an AdapterResult for an adapter identifier, in one of two modes fixed by the
 * constructor. Mode 0 caches one result per identifier in a HashMap and calls the loader only on
 * the first request. Mode 1 builds a new result on every call from an RTB adapter. Depending on a
 * client flag, that adapter is loaded directly or looked up in a ConcurrentStore's cache.
 */
package unnamed;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AdapterCreator implements AdapterSource {
    public final Object source;
    public final AdapterLoader loader;
    /**
     * Set to 0 by the loader-only constructor and to 1 by the store constructor; any value other
     * than 0 takes the RTB path.
     */
    public final byte mode;

    public AdapterCreator(final ConcurrentStore store, final AdapterLoader loader) {
        mode = 1;
        this.source = store;
        this.loader = loader;
    }

    public AdapterCreator(final AdapterLoader loader) {
        mode = 0;
        this.source = new HashMap<>();
        this.loader = loader;
    }

    @Override
    public final AdapterResult getAdapter(final String identifier, final JSONObject configuration) {
        switch (this.mode) {
            case 0:
                // Locking on this guards the plain HashMap, so concurrent first requests for one
                // identifier load it once and share the same result.
                synchronized(this) {
                    HashMap cache = (HashMap)this.source;
                    AdapterResult cachedReference = (AdapterResult)cache.get(identifier);
                    if (cachedReference == null) {
                        NetworkAdapter adapter = this.loader.loadAdapter(identifier, configuration);
                        AdapterListener listener = new AdapterListener();
                        cachedReference = new AdapterResult(adapter, listener, identifier);
                        cache.put(identifier, cachedReference);
                    }
                    return cachedReference;
                }
            default:
                RtbAdapter cachedService = null;
                AdapterResult creator = null;
                // With the flag on, every call loads a new RTB adapter, and a RemoteException is
                // logged and treated as no adapter. With the flag off, the adapter comes from the
                // store's cache when the identifier is present there.
                if ((Boolean)ClientSettings.instance.flagReader.get(Flags.CREATE_RTB_ADAPTER)) {
                    try {
                        cachedService = this.loader.loadRtbAdapter(identifier);
                    } catch (RemoteException error) {
                        int logLevel = ClientLog.level;
                        ClientLog.logError("Coundn't create RTB adapter: ", error);
                        cachedService = null;
                    }
                } else {
                    ConcurrentHashMap cache = ((ConcurrentStore)this.source).cache;
                    if (cache.containsKey(identifier)) {
                        cachedService = (RtbAdapter)cache.get(identifier);
                    }
                }
                // Null is returned when no RTB adapter was loaded or found.
                if (cachedService != null) {
                    ResponseListener listener = new ResponseListener();
                    creator = new AdapterResult(cachedService, listener, identifier);
                }
                return creator;
        }
    }
}
