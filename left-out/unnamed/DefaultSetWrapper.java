/*
 * Wraps a set, and reset() switches its serializer back to JsonSerializer.DEFAULT.
 */
package unnamed;

import java.util.Set;

public final class DefaultSetWrapper extends SetWrapper {

    public DefaultSetWrapper(Set set) {
        super(set);
    }

    public void reset() {
        useSerializer(JsonSerializer.DEFAULT);
    }
}
