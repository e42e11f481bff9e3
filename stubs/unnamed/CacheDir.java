// Stand-in for Firebase Messaging's cache directory (Firebase can't be had here).
package unnamed;

public final class CacheDir {

}
