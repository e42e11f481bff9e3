/*
 * Declares one shared boolean flag from the factory, defaulting to false.
 */
package unnamed;

public final class FirstPartyApiFlags {
    public static final BooleanFlag removeConflictingFirstPartyApis = FlagFactory.instance.createFlag(
            "measurement.remove_conflicting_first_party_apis.dev", false);
}
