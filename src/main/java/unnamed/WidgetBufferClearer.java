/*
 * When cleared, a buffer whose count is zero or below only has its count set to zero. A buffer
 * with entries instead reads its first entry and calls Logger3.report.
 */
package unnamed;

public class WidgetBufferClearer extends CloseableViewModel {

    public static final ConstantTag defaultTag = new ConstantTag((byte) 2);

    public final MarkerSet buffer = new MarkerSet(0);

    @Override
    public final void onCleared() {
        MarkerSet m = buffer;
        int count = m.count;

        if (count <= 0) {
            Object[] arr = m.slots;
            for (int i = 0; i < count; i++) {
                arr[i] = null;
            }
            m.count = 0;
            return;
        }

        m.requireAt(0).getClass();
        Logger3.report();
    }
}
