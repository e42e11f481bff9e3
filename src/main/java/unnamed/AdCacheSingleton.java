/*
 * One shared instance wraps an ow3 built with 20; getEntry maps a null url to null, otherwise
 * casts the lookup result to iv3.
 */
package unnamed;

public final class AdCacheSingleton {
    public static final AdCacheSingleton instance = new AdCacheSingleton();
    public final ow3 cache = new ow3(20);

    public final iv3 getEntry(String url) {
        if (url == null) return null;
        return (iv3) cache.c(url);
    }
}
