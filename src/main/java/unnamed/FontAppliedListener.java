package unnamed;

import com.calroro.os14launcher.model.FontItem;

/** Told when the font list applied a font. */
public interface FontAppliedListener {
    void onFontApplied(FontItem fontItem);
}
