package com.calroro.os14launcher.util;

/**
 * The catalogue servers the app names (https://api.launcher-content.example/..., the sticker
 * service, the font store, ...) are reached through one setting: the system property
 * "launcher.content.base". When it is set, https://HOST/PATH becomes BASE/HOST/PATH for every
 * HOST under .example; unset, the address stays as written.
 */
public final class ContentUrls {
    public static final String BASE_PROPERTY = "launcher.content.base";

    private ContentUrls() {
    }

    public static String resolve(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int slash = url.indexOf('/', scheme + 3);
        String host = slash < 0 ? url.substring(scheme + 3) : url.substring(scheme + 3, slash);
        if (!host.endsWith(".example")) return url;
        String rest = slash < 0 ? "" : url.substring(slash);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/" + host + rest;
    }
}
