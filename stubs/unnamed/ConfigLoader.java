// Stand-in for Play services' Phenotype flag-config loader (Play services can't be had here): holds no flags, never caches, never reloads.
package unnamed;

public final class ConfigLoader {
    public final boolean useCache = false;
    public final Fetcher loader = new Fetcher();

    public void reload() {
    }

    public static final class Fetcher {
        public boolean isRunning() {
            return false;
        }
    }
}
