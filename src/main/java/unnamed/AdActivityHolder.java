package unnamed;

import java.lang.ref.Reference;

/** The ad screen now shown, weakly held; null when none is. */
public final class AdActivityHolder {
    public static volatile Reference current;
}
