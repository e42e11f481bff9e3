package unnamed;

/**
 * Immutable container for the header info, cache store and session store.
 */
public final class StoreBundle {
    public final HeaderInfo settings;
    public final CacheStore cache;
    public final SessionStore session;

    /**
     * Stores the three references as given; nothing is checked or copied here.
     */
    public StoreBundle(HeaderInfo settings, CacheStore cache, SessionStore session) {
        this.settings = settings;
        this.cache    = cache;
        this.session  = session;
    }
}
