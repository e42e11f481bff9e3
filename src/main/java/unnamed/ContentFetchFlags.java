/*
 * Declares six static flag definitions, each keyed by a "gads:" string: five long-valued ones
 * built with FlagDefinition.ofLong, which takes the default before the key, and one boolean built
 * with ofBoolean, which takes the key first and defaults to true.
 */
package unnamed;

public abstract class ContentFetchFlags {
   public static final FlagDefinition contentAgeWeight = FlagDefinition.ofLong(1L, "gads:content_age_weight");
   public static final FlagDefinition enableContentFetching = FlagDefinition.ofBoolean("gads:enable_content_fetching", true);
   public static final FlagDefinition fingerprintNumber = FlagDefinition.ofLong(10L, "gads:fingerprint_number");
   public static final FlagDefinition contentLengthWeight = FlagDefinition.ofLong(1L, "gads:content_length_weight");
   public static final FlagDefinition minContentLength = FlagDefinition.ofLong(11L, "gads:min_content_len");
   public static final FlagDefinition sleepSeconds = FlagDefinition.ofLong(10L, "gads:sleep_sec");
}
