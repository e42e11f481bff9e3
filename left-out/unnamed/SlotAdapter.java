/*
 * Indexed item source: item count, lookup by index and back, binding into a compose context, and
 * optional section titles.
 */
package unnamed;

public interface SlotAdapter {
    int size();

    void bindItem(int i, Object obj, ComposeContext composer, int flags);

    default Object getSectionTitle(int index) {
        return null;
    }

    Object getItem(int index);

    int indexOf(Object item);
}
