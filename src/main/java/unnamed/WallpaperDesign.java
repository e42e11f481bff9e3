package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One wallpaper-maker design: style (0..7), palette (0..13), detail (1..10) and the random seed
 * the painter draws with. Stored as a JSON string under "design" and in the undo history.
 */
public final class WallpaperDesign {
    public int style;
    public int palette;
    public int detail = 5;
    public long seed = System.nanoTime();

    /** Reads a design written by serialize; null or malformed text gives a fresh default design. */
    public static WallpaperDesign parse(String text) {
        WallpaperDesign design = new WallpaperDesign();
        if (text == null) {
            return design;
        }
        try {
            JSONObject json = new JSONObject(text);
            design.style = Math.max(0, Math.min(7, json.optInt("style", design.style)));
            design.palette = Math.max(0, Math.min(13, json.optInt("palette", design.palette)));
            design.detail = Math.max(1, Math.min(10, json.optInt("detail", design.detail)));
            design.seed = json.optLong("seed", design.seed);
        } catch (JSONException ignored) {
        }
        return design;
    }

    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("style", style).put("palette", palette).put("detail", detail).put("seed", seed);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
