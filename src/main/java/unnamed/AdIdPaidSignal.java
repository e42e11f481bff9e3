package unnamed;

/**
 * The paid ad-ID signal AdIdSignalSource attaches to an AdIdSignal. Ads are a stand-in (no ad),
 * so it carries nothing.
 */
public final class AdIdPaidSignal {
}
