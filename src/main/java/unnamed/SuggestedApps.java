package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/** The apps the search dialog suggests first: the default apps for calls, messages, the web, the camera and mail, in that order. */
public final class SuggestedApps {
    private SuggestedApps() {
    }

    public static ArrayList getMatchers(Context context) {
        Intent[] tasks = {
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://")),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))};
        ArrayList matchers = new ArrayList();
        PackageManager pm = context.getPackageManager();
        for (Intent task : tasks) {
            ResolveInfo info = pm.resolveActivity(task, PackageManager.MATCH_DEFAULT_ONLY);
            // No handler, or only the system chooser (no default set), gives no suggestion.
            if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
                continue;
            }
            matchers.add(new AppMatcher(info.activityInfo.packageName));
        }
        return matchers;
    }
}
