// Stand-in for Play services measurement's flag factory holder (Play services can't be had here).
package unnamed;

public final class FlagRegistryHolder {
    public static final FlagFactory registry = new FlagFactory();

    private FlagRegistryHolder() {
    }
}
