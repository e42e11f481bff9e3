/*
 * List wrapper whose toString always returns "Edge".
 */
package unnamed;

import java.util.List;

public final class EdgeList extends ListWrapper {
    @Override
    public final String toString() {
        return "Edge";
    }

    public EdgeList(List items) {
        super(items);
    }
}
