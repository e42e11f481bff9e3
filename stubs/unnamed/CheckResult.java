// Stand-in for Play Core's update-check result (AppUpdateInfo); the ServiceApi stand-in never delivers one.
package unnamed;

/** The outcome of the About screen's update check: status 1 means no update is available. */
public final class CheckResult {
    public int status;
}
