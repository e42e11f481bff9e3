// Stand-in for a Play services measurement double flag (Play services can't be had here): reads its default, -3.0.
package unnamed;

public final class DoubleFlagValue extends FlagValue {
    public DoubleFlagValue(String name, FlagSource source) {
        super(name, -3.0d, source);
    }
}
