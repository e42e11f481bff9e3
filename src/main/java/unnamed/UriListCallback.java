/*
 * Result callback that sends a list of URIs, or an error message, to a remote binder and then may
 * log the URIs. Mode 0 uses the processor's allowedUris/blockedUris pair and its verbose switch,
 * and first increments clickCount when any URI matches. Any other mode uses
 * allowedList/blockedList and shouldNotify. Results are sent with transaction code 1 and failures
 * with code 2. Binder errors are logged and swallowed.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UriListCallback implements ResultCallback {
    public final byte mode;
    public final RemoteRef remote;
    public final boolean force;
    public final UriProcessor owner;

    public UriListCallback(UriProcessor owner, RemoteRef remote, boolean force, byte mode) {
        this.mode = mode;
        this.remote = remote;
        this.force = force;
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        byte mode = this.mode;
        boolean force = this.force;
        UriProcessor p = this.owner;
        RemoteRef cb = this.remote;
        switch (mode) {
            case 0: {
                final List<Uri> uris = (List<Uri>) o;
                try {
                    final ArrayList blocked = p.blockedUris;
                    final ArrayList allowed = p.allowedUris;
                    final EventLogger logger = p.logger;
                    // At most one increment per call: the loop stops at the first URI that
                    // matchesUri accepts against the allowed and blocked lists.
                    final Iterator<Uri> iter = uris.iterator();
                    while (iter.hasNext()) {
                        Uri uri = iter.next();
                        if (UriProcessor.matchesUri(uri, allowed, blocked)) {
                            p.clickCount.getAndIncrement();
                            break;
                        }
                    }
                    // The URI list is parcelled and sent with code 1 before any logging, so the
                    // remote side receives the result even when logging is skipped.
                    final BaseProxy proxy = (RemoteBinder) cb;
                    final Parcel data = proxy.obtainParcel();
                    data.writeTypedList(uris);
                    proxy.transact(data, 1);
                    // Logging runs only when the processor is verbose or this callback was built
                    // with force set.
                    if (!p.verbose && !force)
                        return;
                    final Iterator<Uri> logIter = uris.iterator();
                    while (logIter.hasNext()) {
                        Uri uri = logIter.next();
                        // Matching URIs are logged with the processor's clickId appended as a
                        // query parameter set to "1". Other URIs are logged as plain strings only
                        // while the clickLoggingFlag value is true.
                        if (UriProcessor.matchesUri(uri, allowed, blocked)) {
                            final String tagged = UriProcessor.appendQuery(uri, p.clickId, "1").toString();
                            logger.log(tagged, null, null, null);
                        } else {
                            final ConfigKey cfgKey = AdConfig.clickLoggingFlag;
                            final boolean flag = (Boolean) Sdk.instance.flags.get(cfgKey);
                            if (flag) {
                                logger.log(uri.toString(), null, null, null);
                            }
                        }
                    }
                    return;
                } catch (RemoteException e) {
                    int lvl = LogUtil.level;
                    LogUtil.error("", e);
                    return;
                }
            }
            default: {
                // Any mode other than 0 casts the result to an ArrayList and sends it without
                // touching clickCount.
                final ArrayList<Uri> found = (ArrayList<Uri>) o;
                try {
                    final BaseProxy proxy = (RemoteBinder) cb;
                    final Parcel data = proxy.obtainParcel();
                    data.writeTypedList(found);
                    proxy.transact(data, 1);
                    // Here shouldNotify or force gates logging, and matching uses the
                    // allowedList/blockedList pair instead of the mode 0 lists.
                    final boolean notifyFlag = p.shouldNotify;
                    final EventLogger logger = p.logger;
                    if (!notifyFlag && !force)
                        return;
                    final ArrayList allowed = p.allowedList;
                    final ArrayList blocked = p.blockedList;
                    final Iterator<Uri> iter = found.iterator();
                    while (iter.hasNext()) {
                        Uri uri = iter.next();
                        if (UriProcessor.matchesUri(uri, allowed, blocked)) {
                            final String appended = UriProcessor.appendQuery(uri, p.clickId, "1").toString();
                            logger.log(appended, null, null, null);
                        } else {
                            final ConfigKey key = AdConfig.clickLoggingFlag;
                            final boolean enabled = (Boolean) Sdk.instance.flags.get(key);
                            if (enabled) {
                                logger.log(uri.toString(), null, null, null);
                            }
                        }
                    }
                    return;
                } catch (RemoteException e) {
                    int lvl = LogUtil.level;
                    LogUtil.error("", e);
                    return;
                }
            }
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        byte mode = this.mode;
        RemoteRef cb = this.remote;
        switch (mode) {
            case 0: {
                try {
                    final Throwable cause = t;
                    final String msg = cause.getMessage();
                    // String.valueOf turns a null message into "null", so a message "timeout"
                    // sends "Internal error: timeout" and a missing one sends "Internal error:
                    // null".
                    final String prefixed = "Internal error: ".concat(String.valueOf(msg));
                    final BaseProxy proxy = (RemoteBinder) cb;
                    final Parcel data = proxy.obtainParcel();
                    data.writeString(prefixed);
                    // Code 2 marks an error, as opposed to the code 1 used for results.
                    proxy.transact(data, 2);
                } catch (RemoteException e) {
                    int lvl = LogUtil.level;
                    LogUtil.error("", e);
                }
                return;
            }
            // Behaves exactly as mode 0, so failures are reported the same way whatever the mode.
            default: {
                try {
                    final Throwable cause = t;
                    final String msg = cause.getMessage();
                    final String prefixed = "Internal error: ".concat(String.valueOf(msg));
                    final BaseProxy proxy = (RemoteBinder) cb;
                    final Parcel data = proxy.obtainParcel();
                    data.writeString(prefixed);
                    proxy.transact(data, 2);
                } catch (RemoteException e) {
                    int lvl = LogUtil.level;
                    LogUtil.error("", e);
                }
                return;
            }
        }
    }
}
