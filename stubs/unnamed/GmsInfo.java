// Stand-in for Play services' package info (Play services can't be had here): not installed.
package unnamed;

public final class GmsInfo {
    public int getVersionCode() {
        return 0;
    }

    public int getIidImpl() {
        return 0;
    }
}
