// Stand-in for the Firebase Installations API (Firebase can't be had here).
package unnamed;

public interface InstallationsApi {
}
