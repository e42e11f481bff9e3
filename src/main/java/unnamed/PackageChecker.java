package unnamed;

import android.content.Context;

/** Which app sections have something to offer (BackgroundTask kind 0: the explore entries of the apps list). */
public final class PackageChecker {
    private PackageChecker() {
    }

    /** The first tool of the section named sectionName that this device can run, or null when it has none. */
    public static HubTool findApp(Context context, String sectionName) {
        for (HubTool tool : HubTool.values()) {
            if (tool.section != null && tool.section.name().equals(sectionName) && tool.isAvailable(context)) {
                return tool;
            }
        }
        return null;
    }
}
