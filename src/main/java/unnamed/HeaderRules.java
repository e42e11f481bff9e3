package unnamed;

/** Which header values must not be shown in logs. */
public final class HeaderRules {
    private HeaderRules() {
    }

    public static boolean isSensitive(String name) {
        return "Authorization".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name)
                || "Proxy-Authorization".equalsIgnoreCase(name) || "Set-Cookie".equalsIgnoreCase(name);
    }
}
