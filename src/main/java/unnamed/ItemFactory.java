package unnamed;

import android.content.Context;

import com.system.launcher.ios14.R;
import desktop.Entity.ViewItem;

/** Colour given to a home item that has none yet (LauncherUtils2.ensureColor). */
public final class ItemFactory {
    private ItemFactory() {}

    /** The launcher's tile colour, as the "#AARRGGBB" text that LauncherItemView parses. */
    public static String pickColor(Context context, ViewItem viewItem) {
        return String.format("#%08X", context.getColor(R.color.tile_color));
    }
}
