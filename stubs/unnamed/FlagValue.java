// Stand-in for a Play services measurement flag (Play services can't be had here): the source holds no values, so get() gives the default.
package unnamed;

public class FlagValue {
    public final String name;
    public final Object defaultValue;
    public final FlagSource source;

    public FlagValue(String name, Object defaultValue, FlagSource source) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.source = source;
    }

    public Object get() {
        Object value = source == null ? null : source.lookup(name);
        return value != null ? value : defaultValue;
    }
}
