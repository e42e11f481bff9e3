// Stand-in for Play services' Phenotype flag factory (Play services can't be had here): makes flags that read their defaults.
package unnamed;

public final class FlagFactory {
    public Flag getFlag(String name, boolean defaultValue) {
        return new Flag(name, defaultValue);
    }
}
