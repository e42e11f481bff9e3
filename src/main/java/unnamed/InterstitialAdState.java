package unnamed;

/** The interstitial ad held for the home screen: whether one is loading, the loaded one and when it loaded. */
public final class InterstitialAdState {
    public static boolean loading;
    public static InterstitialAdWrapper ad;
    public static long loadedAt;
}
