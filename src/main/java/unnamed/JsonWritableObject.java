/*
 * Gives subclasses a toString that serializes the object as JSON through JsonSerializer, with the
 * writer's formatMode set to 1.
 */
package unnamed;

import java.io.IOException;

public abstract class JsonWritableObject {

    @Override
    public final String toString() {
        try {
            StringBuilder builder = new StringBuilder();
            JsonStreamWriter writer = new JsonStreamWriter(new AppendableWriter(builder, (byte) 0));
            writer.formatMode = 1;
            JsonSerializer.INSTANCE.getClass();
            JsonSerializer.write(writer, this);
            return builder.toString();
        } catch (IOException e) {
            // On IOException the error goes to ErrorUtils.fail and null is returned.
            ErrorUtils.fail(e);
            return null;
        }
    }
}
