// Stand-in for Play services' holder of the Phenotype flag source (Play services can't be had here).
package unnamed;

public final class FlagSourceHolder {
    public final Object source = new FlagSource();

    public Object get() {
        return source;
    }
}
