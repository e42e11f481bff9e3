/*
 * Adapter whose setter first makes the wrapped message writable, then appends the given items to
 * it as an ItemListMessage.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemListAdapter extends AbstractAdder {
    public ItemListAdapter(GeneratedMessage2 items) {
        super(items);
    }

    public final void setItems(ArrayList items) {
        this.ensureWritable();
        ((ItemListMessage)super.message).addItems(items);
    }
}
