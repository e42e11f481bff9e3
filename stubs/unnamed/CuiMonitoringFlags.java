// Stand-in for the ads SDK's CUI monitoring flags (the ad service can't be had here): monitoring is off.
package unnamed;

public abstract class CuiMonitoringFlags {
    public static final Flag ENABLED = new Flag();

    public static final class Flag {
        public Object get() {
            return Boolean.FALSE;
        }
    }
}
