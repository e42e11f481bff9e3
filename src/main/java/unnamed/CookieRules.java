package unnamed;

/** Cookie handling of an HttpClientConfig; DEFAULT keeps no cookies (every request goes out without them). */
public class CookieRules {
    public static final CookieRules DEFAULT = new CookieRules();

    /** Whether cookies received from a server are stored and sent back; false for DEFAULT. */
    public boolean acceptsCookies() {
        return false;
    }
}
