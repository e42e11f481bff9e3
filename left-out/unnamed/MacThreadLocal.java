/*
 * Gives each thread its own Mac on first use: MacRegistry's engines look it up by the String in
 * keyHolder.secondary, and it is initialised with the SecretKeySpec in keyHolder.tertiary.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MacThreadLocal extends ThreadLocal {
    public final TypedHolder keyHolder;

    public MacThreadLocal(TypedHolder keyHolder) {
        this.keyHolder = keyHolder;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        try {
            MacRegistry registry = MacRegistry.INSTANCE;
            TypedHolder keyHolder = this.keyHolder;
            Mac mac = (Mac) registry.engines.getMac((String) keyHolder.secondary);
            mac.init((SecretKeySpec) keyHolder.tertiary);
            return mac;
        } catch (GeneralSecurityException e) {
            ErrorReporter3.reportError(e);
            return null;
        }
    }
}
