/*
 * Empty subclass that fixes GameOptions' type argument to a list of FontItem.
 */
package unnamed;

import com.calroro.os14launcher.model.FontItem;

import java.util.List;

class FontListToken
        extends GameOptions<List<FontItem>> {
    public FontListToken() {}
}
