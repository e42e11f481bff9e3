package unnamed;

/** Stand-in for the ads SDK signal source that TaggedPayload reads; the SDK internals are in left-out (no ads). */
public final class SignalSource {
    /** Builds the signals sent with tracked ad URLs; none without the ads SDK. */
    public SignalBuilder builder;
}
