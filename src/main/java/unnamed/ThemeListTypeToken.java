/*
 * Subclass that fixes GameOptions' type argument to List<ThemeItem> and adds no members.
 */
package unnamed;

import com.calroro.os14launcher.model.ThemeItem;

import java.util.List;

class ThemeListTypeToken extends GameOptions<List<ThemeItem>> {
    public ThemeListTypeToken() {
    }
}
