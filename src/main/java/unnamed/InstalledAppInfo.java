/*
 * Value holder for an app's package name and label, equal when both match and hashed from both.
 * The constructor's getClass call rejects a null label with NullPointerException.
 */
package unnamed;

public final class InstalledAppInfo {
    public final String packageName;
    public final String label;

    public InstalledAppInfo(String packageName, String label) {
        label.getClass();
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance returns true at once.
        if (this != other) {
            if (!(other instanceof InstalledAppInfo)) {
                return false;
            }
            InstalledAppInfo that = (InstalledAppInfo) other;
            if (!this.packageName.equals(that.packageName)
                || !Equality.areEqual(this.label, that.label)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, label hash 3 and package hash 5 give 3 + 5 * 31 = 158.
        return this.label.hashCode()
            + this.packageName.hashCode() * 31;
    }

    @Override
    public final String toString() {
        String pkg = this.packageName;
        return MathUtil.concat(
            "InstalledApp(packageName=", pkg, ", label=", this.label, ")");
    }
}
