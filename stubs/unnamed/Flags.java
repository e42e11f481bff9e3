// Stand-in for the ads SDK's flag definitions (the ad service can't be had here): each flag with its default value.
package unnamed;

public final class Flags {
    public static final Flag logLoadFailures = new Flag("log_load_failures", Boolean.FALSE);
    public static final Flag appOpenMonitoring = new Flag("app_open_monitoring", Boolean.FALSE);
    public static final Flag interstitialMonitoring = new Flag("interstitial_monitoring", Boolean.FALSE);
    public static final Flag emptyUrlCheck = new Flag("empty_url_check", Boolean.TRUE);
    public static final Flag appendAttemptParam = new Flag("append_attempt_param", Boolean.FALSE);
    public static final Flag signalsEnabled = new Flag("signals_enabled", Boolean.FALSE);
    public static final Flag signalsHeader = new Flag("signals_header", "X-Signals");

    private Flags() {
    }
}
