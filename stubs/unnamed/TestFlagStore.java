// Stand-in for Play services measurement's test flag store (Play services can't be had here).
package unnamed;

public final class TestFlagStore {
    public static final FlagRegistry REGISTRY = new FlagRegistry();

    private TestFlagStore() {
    }
}
