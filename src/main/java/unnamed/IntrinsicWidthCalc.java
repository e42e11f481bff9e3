package unnamed;

import java.util.List;

/** Computes a multi-paragraph text's intrinsic width over its paragraphs: kind 0 the min width, kind 1 the max width. */
public final class IntrinsicWidthCalc implements LazyValue.Initializer {
    public final TaggedPayload owner;
    public final byte kind;

    public IntrinsicWidthCalc(TaggedPayload owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object create() {
        float widest = 0f;
        for (Object o : (List) owner.extra) {
            ParagraphMeasure measure = ((ParagraphEntry) o).intrinsics;
            widest = Math.max(widest, kind == 0 ? measure.getMinIntrinsicWidth() : measure.getMaxIntrinsicWidth());
        }
        return widest;
    }
}
