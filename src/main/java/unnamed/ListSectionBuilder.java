package unnamed;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the picker part of the apps list (BackgroundTask kind 0): a heading and one entry per key. Keys are
 * "launcher_apps:&lt;SECTION|GAMES|TOOLS&gt;", "launcher_game:&lt;GameType2&gt;" or "launcher_tool:&lt;tool&gt;"; each
 * entry is labelled with the title of what it opens.
 */
public final class ListSectionBuilder {
    private ListSectionBuilder() {
    }

    /** Adds the heading and the entries of keys to items; sorted orders the entries by label. No keys, nothing added. */
    public static void addSection(Context context, ArrayList items, String title, List keys, boolean sorted) {
        if (keys.isEmpty()) {
            return;
        }
        ArrayList<PickerItem> entries = new ArrayList<>();
        for (Object key : keys) {
            entries.add(new PickerItem((String) key, labelOf(context, (String) key)));
        }
        if (sorted) {
            Collator collator = Collator.getInstance();
            entries.sort((a, b) -> collator.compare(a.label, b.label));
        }
        items.add(new PickerItem(null, title));
        items.addAll(entries);
    }

    /** The title of what a picker key opens; the key itself when it names nothing known. */
    public static String labelOf(Context context, String key) {
        int colon = key.indexOf(':');
        String kind = key.substring(0, colon + 1);
        String name = key.substring(colon + 1);
        try {
            switch (kind) {
                case "launcher_game:":
                    return context.getString(GameType2.valueOf(name).titleRes);
                case "launcher_tool:":
                    return context.getString(HubTool.valueOf(name).titleRes);
                case "launcher_apps:":
                    if ("GAMES".equals(name)) return context.getString(com.system.launcher.ios14.R.string.games_title);
                    if ("TOOLS".equals(name)) return context.getString(com.system.launcher.ios14.R.string.tools_title);
                    return context.getString(AppSection.valueOf(name).titleRes);
                default:
                    return key;
            }
        } catch (RuntimeException e) {
            return key;
        }
    }
}
