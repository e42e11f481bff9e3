/*
 * Converts a single Character to and from a one-character JSON string, reading a JSON null as null
 * and writing a null Character as a null value.
 */
package unnamed;

import java.io.IOException;

public class CharacterTypeAdapter extends GameInstance {
    @Override
    public final Object read(JsonInput jsonReader) {
        // Token code 9 is treated as null and consumed with nextNull, so the reader moves past it.
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        String str = jsonReader.nextString();
        if (str.length() == 1) {
            return Character.valueOf(str.charAt(0));
        }
        // Any string whose length is not exactly one, including the empty string, fails with a
        // message naming the string and the reader's location.
        throw new JsonFormatException(MathUtils3.builderOf("Expecting character, got: ", str, "").append(jsonReader.locationString(true)).toString());
    }

    @Override
    public final void write(JsonOutput jsonWriter, Object obj) throws IOException {
        Character ch = (Character) obj;
        jsonWriter.value(ch == null ? null : String.valueOf(ch));
    }
}
