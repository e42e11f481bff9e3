/*
 * An encoder that writes the real field of a UserId to an EncoderContext under the key
 * "identifier".
 */
package unnamed;

import java.io.IOException;

public final class IdentifierEncoder implements ErrorHandler2 {
    public static final IdentifierEncoder INSTANCE = new IdentifierEncoder();
    /**
     * Built once and shared by every encode call.
     */
    public static final FieldKey IDENTIFIER_KEY = FieldKey.of("identifier");

    @Override
    public final void encode(Object boundValue, Object variable) throws IOException {
        ((EncoderContext) variable).add(IDENTIFIER_KEY, ((UserId) boundValue).real);
    }

}
