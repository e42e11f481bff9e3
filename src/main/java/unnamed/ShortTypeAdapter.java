/*
 * JSON adapter for short values. Reading turns a JSON null into null and a number into a boxed
 * short after a range check. Writing emits null or the number narrowed to short.
 */
package unnamed;

import java.io.IOException;

public class ShortTypeAdapter extends TypeAdapter {

    @Override
    public final Object read(JsonInput jsonReader) {
        // 9: the next value is null
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        } else {
            try {
                int value = jsonReader.nextInt();
                // Accepts -32768 up to 65535, so unsigned 16-bit values also pass and wrap in the
                // cast, e.g. 40000 becomes -25536.
                if (value <= 0xFFFF && value >= -32768) {
                    return (short) value;
                }
                throw new JsonConversionException("Lossy conversion from " + value + " to short; at path " + jsonReader.getPath(true));
            } catch (NumberFormatException e) {
                // A token nextInt cannot parse is rethrown wrapped in JsonConversionException.
                throw new JsonConversionException(e);
            }
        }
    }

    @Override
    public final void write(JsonOutput jsonWriter, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            // shortValue keeps the low 16 bits, e.g. 70000 is written as 4464.
            jsonWriter.value(number.shortValue());
        }

    }
}
