package unnamed;

import java.util.logging.Logger;

/** Whether the crypto code must use FIPS-validated algorithms only: not in this (non-FIPS) build. */
public final class FipsUtil {
    public static final Logger logger = Logger.getLogger(FipsUtil.class.getName());

    private FipsUtil() {
    }

    public static boolean isFipsOnly() {
        return false;
    }
}
