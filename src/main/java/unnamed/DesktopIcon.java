package unnamed;

/** One system icon a theme lists for the home screen (by package key), and whether it is shown. */
public final class DesktopIcon {
    public final String packageName;
    public final boolean value;

    public DesktopIcon(String packageName, boolean value) {
        this.packageName = packageName;
        this.value = value;
    }
}
