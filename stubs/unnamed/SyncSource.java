// Stand-in for the Firebase Installations id source (Firebase can't be had here).
package unnamed;

public interface SyncSource {
    TextBuffer fetchId();
}
