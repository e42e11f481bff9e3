/*
 * Declares two config flags: a boolean for separate URL generation created with true, and a long
 * for the URL cache max size created with 200.
 */
package unnamed;

public abstract class UrlCacheFlags {
    public static final FlagDefinition separateUrlGeneration =
            FlagDefinition.ofBoolean("gads:separate_url_generation:enabled", true);
    public static final FlagDefinition urlCacheMaxSize =
            FlagDefinition.ofLong(200L, "gads:url_cache:max_size");
}
