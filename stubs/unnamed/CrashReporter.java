// Stand-in for FirebaseCrashlytics: never registered (AppComponents answers null), so nothing is reported.
package unnamed;

public final class CrashReporter {
    public CrashCore core;
}
