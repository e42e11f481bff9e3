/*
 * Holds two prebuilt Lottie JsonReader option sets, so parsers can match fixed lists of JSON key
 * names by index.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ShapeKeys {
    public static final JsonReader.Options shapeKeys;
    public static final JsonReader.Options chartKeys;

    public ShapeKeys() {
    }

    static {
        chartKeys = JsonReader.Options.of("ch", "size", "w", "style", "fFamily", "data");
        shapeKeys = JsonReader.Options.of("shapes");
    }
}
