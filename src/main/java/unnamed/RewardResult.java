/*
 * Enumerates three outcomes, REWARDED, CLOSED_EARLY and UNAVAILABLE, in that ordinal order.
 */
package unnamed;

public enum RewardResult {
    REWARDED,
    CLOSED_EARLY,
    UNAVAILABLE;
    RewardResult() { }
}
