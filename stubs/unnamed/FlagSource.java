// Stand-in for Play services' Phenotype flag source (Play services can't be had here): it holds no values.
package unnamed;

public final class FlagSource {
    public Object lookup(String name) {
        return null;
    }
}
