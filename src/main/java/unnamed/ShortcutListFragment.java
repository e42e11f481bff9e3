/*
 * Builds the gesture chooser's list of app shortcuts. onCreateView inflates the list and starts a
 * background thread that runs loadShortcuts. The thread posts the result back to the UI thread,
 * which sets an adapter only while the fragment is still added. loadShortcuts goes through every
 * user profile and queries each distinct package of that profile once, for its dynamic, manifest
 * and pinned shortcuts. It then sorts the combined list by short label, ignoring case.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The gesture chooser's third tab: every app shortcut (manifest, dynamic and pinned) of the launchable apps of all
 * profiles, by label. Reading shortcuts needs the launcher to be the default home app; otherwise the list stays empty.
 */
public final class ShortcutListFragment extends BaseFragment {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        BlurUtils.applyGlassCard(recyclerView);
        // The Activity is captured here, so the background thread and the posted runnable still
        // have it if the fragment is detached while loading.
        final Activity activity = requireActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        new Thread(() -> {
            final List<ShortcutInfo> shortcuts = loadShortcuts(activity);
            activity.runOnUiThread(() -> {
                // The load can finish after the fragment was removed; the adapter is then skipped.
                if (isAdded()) recyclerView.setAdapter(new GestureShortcutAdapter(activity, shortcuts));
            });
        }, "gesture-shortcuts").start();
        return rootView;
    }

    public static List<ShortcutInfo> loadShortcuts(Context context) {
        ArrayList<ShortcutInfo> result = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps == null) return result;
        try {
            // Without shortcut host permission, getShortcuts cannot be used, so the empty list is
            // returned unsorted.
            if (!launcherApps.hasShortcutHostPermission()) return result;
            for (UserHandle user : launcherApps.getProfiles()) {
                HashSet<String> packages = new HashSet<>();
                // A null package asks for every launchable activity of this profile.
                for (LauncherActivityInfo info : launcherApps.getActivityList(null, user)) {
                    // add returns false for a package already seen, so an app with several
                    // launcher activities is queried only once. The set is rebuilt for each
                    // profile, so the same package in another profile is still queried there.
                    if (!packages.add(info.getComponentName().getPackageName())) continue;
                    LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                    query.setPackage(info.getComponentName().getPackageName());
                    query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                            | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                            | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
                    List<ShortcutInfo> found = launcherApps.getShortcuts(query, user);
                    // Shortcuts of every package and profile are added to one flat list.
                    if (found != null) result.addAll(found);
                }
            }
        } catch (SecurityException | IllegalStateException e) {
            // not the default launcher, or a locked profile: what was read so far is shown
        }
        // String.valueOf turns a null label into the text "null" rather than throwing. The
        // comparison ignores case, so "maps" sorts before "Messages".
        result.sort((a, b) -> String.valueOf(a.getShortLabel()).compareToIgnoreCase(String.valueOf(b.getShortLabel())));
        return result;
    }
}
