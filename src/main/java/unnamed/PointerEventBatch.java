package unnamed;

import java.util.List;

/** The raw pointers of one input event, as delivered to the pointer input pipeline. */
public final class PointerEventBatch {
    public final List pointers;

    public PointerEventBatch(List pointers) {
        this.pointers = pointers;
    }
}
