/*
 * Lottie JsonReader name sets, one for "ef" and one for "nm" and "v", used to match JSON keys by
 * index, plus mutable slots for one animatable colour and four animatable floats.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.parser.moshi.JsonReader;

public final class KeyHolder {
    public static final JsonReader.Options efKeys = JsonReader.Options.of("ef");
    public static final JsonReader.Options nmvKeys = JsonReader.Options.of("nm", "v");
    public AnimatableColorValue primaryField;
    public AnimatableFloatValue secondaryField;
    public AnimatableFloatValue tertiaryField;
    public AnimatableFloatValue options;
    public AnimatableFloatValue quaternaryField;
}
