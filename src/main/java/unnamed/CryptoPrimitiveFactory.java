/*
 * Builds a CryptoPrimitive when the layout result has no LauncherUtils entry; otherwise it reports
 * the case as unsupported and returns null. The static registration links KeyWrapper to
 * CryptoPrimitive through a default constructor.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class CryptoPrimitiveFactory implements PrimitiveFactory {

    public static final PrimitiveRegistration keyTemplate =
            new PrimitiveRegistration(KeyWrapper.class, CryptoPrimitive.class, Defaults2.CONSTRUCTOR);
    public static final CryptoPrimitiveFactory INSTANCE = new CryptoPrimitiveFactory();

    @Override
    public final Object createPrimitive(LayoutResult layoutResult, SessionPair sessionPair) throws GeneralSecurityException {
        if (((HashMap) layoutResult.entries).get(LauncherUtils.class) == null) {
            // parse runs first, so a GeneralSecurityException it throws propagates before any
            // primitive is built.
            CryptoPrimitive primitive = (CryptoPrimitive) sessionPair.parse(layoutResult.getParameters());
            layoutResult.getParameters();
            return new DefaultCryptoPrimitive();
        }
        Logger3.reportUnsupported();
        return null;
    }

    @Override
    public final Class getPrimitiveClass() {
        return CryptoPrimitive.class;
    }

    @Override
    public final Class getKeyClass() {
        return CryptoPrimitive.class;
    }
}
