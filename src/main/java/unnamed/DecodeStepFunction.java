/*
 * Captures every argument for Assembler.assemble and repeats that call each time it is invoked
 * with a Composer and an Integer, then returns kotlin Unit.
 */
package unnamed;

import java.util.List;

public final class DecodeStepFunction implements BinaryFunction {
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;

    public final MediaSourceBase mediaSource;
    public final ValueSupplier dataSource;
    public final Alignment videoRenderer;
    public final Alignment audioRenderer;
    public final Alignment textRenderer;
    public final Alignment mixer;
    public final Alignment sink;

    public final ComposeModifier timeline;

    public final ValueSupplier metadataSource;

    public final ScreenDependencies config;

    public final List items;

    public final String name;
    public final byte mode;

    public DecodeStepFunction(MediaSourceBase mediasourcebase, ValueSupplier componentSupplier, Alignment vr, Alignment ar, Alignment tr, ComposeModifier timeline, ValueSupplier msSupp, Alignment mixer,
                              Alignment sink, ScreenDependencies state, int mode, boolean flag1, boolean flag2,
                              List items, boolean flag3, String name, int changed) {
        mediaSource = mediasourcebase;
        dataSource = componentSupplier;
        videoRenderer = vr;
        audioRenderer = ar;
        textRenderer = tr;
        this.timeline = timeline;
        metadataSource = msSupp;
        this.mixer = mixer;
        this.sink = sink;
        config = state;
        // mode is narrowed to a byte, so only the low eight bits of the int are kept.
        this.mode = (byte) mode;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.items = items;
        this.flag3 = flag3;
        this.name = name;
    }

    @Override
    public final Object invoke(Object l, Object r) {
        Composer composerC = (Composer) l;
        ((Integer) r).getClass();
        // The changed flags come from IntUtils.updateChangedFlags(1) on every call, not from r,
        // and the constructor's changed argument is not stored.
        int i = IntUtils.updateChangedFlags(1);
        Assembler.assemble(
                mediaSource, dataSource, videoRenderer, audioRenderer, textRenderer, timeline, metadataSource,
                mixer, sink, config, mode, flag1, flag2, items, flag3, name, composerC, i
        );

        return kotlin.Unit.INSTANCE;
    }
}
