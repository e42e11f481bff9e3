// Stand-in for the ads SDK's remote-config flag (the ad service can't be had here): a key and its default value.
package unnamed;

public final class Flag {
    public final String key;
    public final Object defaultValue;

    public Flag(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
