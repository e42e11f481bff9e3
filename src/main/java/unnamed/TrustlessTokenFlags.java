/*
 * Declares a boolean flag defaulting to true and a long millisecond timeout flag with value 2000.
 */
package unnamed;

public abstract class TrustlessTokenFlags {
    public static final FlagDefinition TRUSTLESS_TOKEN_ENABLED = FlagDefinition.ofBoolean("gads:trustless_token_for_decagon:enabled", true);
    public static final FlagDefinition TRUSTLESS_TOKEN_TIMEOUT_MS = FlagDefinition.ofLong(2000L, "gads:timeout_for_trustless_token:millis");
}
