// Stand-in for Play services' "no API options" value (Play services can't be had here).
package unnamed;

public final class NoOptions {
    public static final NoOptions INSTANCE = new NoOptions();
}
