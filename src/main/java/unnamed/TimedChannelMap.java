/*
 * Exposes five nullable Long fields as a HashMap under the Integer keys 0 to 4, in field order; a
 * null field still gets its key, mapped to null.
 */
package unnamed;

import java.util.HashMap;

public final class TimedChannelMap extends ColorPalette2 {

    public Long firstValue;
    public Long secondValue;
    public Long thirdValue;
    public Long fourthValue;
    public Long fifthValue;

    @Override
    public final HashMap toMap() {
        HashMap map = new HashMap();
        map.put(0, firstValue);
        map.put(1, secondValue);
        map.put(2, thirdValue);
        map.put(3, fourthValue);
        map.put(4, fifthValue);
        return map;
    }

}
