/*
 * Holds one flag handle from FlagFactory, created with a fixed key and default false.
 */
package unnamed;

public final class ExperimentFlags {
    public static final FlagHandle experimentFlag = FlagFactory.instance.create("45752928", false);
}
