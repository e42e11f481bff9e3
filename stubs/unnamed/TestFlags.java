// Stand-in for Play services measurement's test flag supplier (Play services can't be had here): supplies nothing.
package unnamed;

public final class TestFlags {
    public static final FlagSourceHolder SUPPLIER = new FlagSourceHolder();

    private TestFlags() {
    }
}
