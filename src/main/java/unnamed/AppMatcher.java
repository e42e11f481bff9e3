package unnamed;

/** Picks the app that handles one common task (calls, messages, the web, ...), for the search dialog's suggestions. */
public final class AppMatcher {
    public final String packageName;

    public AppMatcher(String packageName) {
        this.packageName = packageName;
    }

    public boolean matches(String pkg, String activityName, boolean isCurrentUser) {
        return isCurrentUser && packageName.equals(pkg);
    }
}
