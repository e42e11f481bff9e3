package unnamed;

import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One text of the photo-text tool, in a frame 1000 units wide: x and y are the text centre as
 * fractions of the frame, size is in frame units.
 */
public final class TextLayer {

    /** Lines are wrapped at this width, in frame units. */
    private static final int MAX_WIDTH = 900;

    public String text = "";
    public float x = 0.5f;
    public float y = 0.5f;
    public float size = 72.0f;
    public float rotation;
    public int font;
    public int color = Color.WHITE;
    public boolean outline = true;
    public int outlineColor = Color.BLACK;
    public boolean shadow;

    /** The text laid out centred, measured with paint (its typeface) at this layer's size. */
    public Layout buildLayout(TextPaint paint) {
        paint.setTextSize(size);
        String value = text == null ? "" : text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(value, paint));
        width = Math.max(1, Math.min(MAX_WIDTH, width));
        return StaticLayout.Builder.obtain(value, 0, value.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false)
                .build();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("text", text)
                .put("x", x)
                .put("y", y)
                .put("size", size)
                .put("rotation", rotation)
                .put("font", font)
                .put("color", color)
                .put("outline", outline)
                .put("outlineColor", outlineColor)
                .put("shadow", shadow);
    }

    public static TextLayer fromJson(JSONObject o) {
        TextLayer layer = new TextLayer();
        layer.text = o.optString("text", "");
        layer.x = (float) o.optDouble("x", 0.5d);
        layer.y = (float) o.optDouble("y", 0.5d);
        layer.size = (float) o.optDouble("size", 72.0d);
        layer.rotation = (float) o.optDouble("rotation", 0.0d);
        layer.font = o.optInt("font", 0);
        layer.color = o.optInt("color", Color.WHITE);
        layer.outline = o.optBoolean("outline", true);
        layer.outlineColor = o.optInt("outlineColor", Color.BLACK);
        layer.shadow = o.optBoolean("shadow", false);
        return layer;
    }
}
