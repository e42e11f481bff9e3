/*
 * Empty subclass that binds GameOptions to a List of FontItem.
 */
package unnamed;

import com.calroro.os14launcher.model.FontItem;

import java.util.List;

class FontItemListToken extends GameOptions<List<FontItem>> {
    public FontItemListToken() {}
}
