/*
 * Holds a key, four content lambdas, a config and a state. When invoked, it either skips its group
 * or passes all seven, with the composer, to IntCodeUtils.render.
 */
package unnamed;

/**
 * Composable lambda that holds a key and the content pieces and hands them,
 * with the composer, to the shared render function.
 */
public final class ComposeLambdaWrapper implements BinaryFunction {

    public final byte key;
    public final BinaryFunction block1;
    public final HashConfig config;
    public final BinaryFunction block2;
    public final BinaryFunction block3;
    public final ComposeState state;
    public final BinaryFunction block4;

    public ComposeLambdaWrapper(
            final int key,
            final BinaryFunction block1,
            final HashConfig config,
            final BinaryFunction block2,
            final BinaryFunction block3,
            final ComposeState state,
            final BinaryFunction block4) {
        // Only the low 8 bits of key are kept: 300 becomes 44 and 200 becomes -56.
        this.key = (byte) key;
        this.block1 = block1;
        this.config = config;
        this.block2 = block2;
        this.block3 = block3;
        this.state = state;
        this.block4 = block4;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 of changedArg, and whether its low two bits equal 2, decide execution. A
        // changedArg of 2 gives 0 and false, so the composer may skip; 3 or 0 give true.
        final int intValue = ((Number) changedArg).intValue() & 0x1;
        if (!composer.shouldExecute(intValue, (((Number) changedArg).intValue() & 0x3) != 0x2)) {
            composer.skipToGroupEnd();
        } else {
            byte keyValue = key;
            BinaryFunction lastBlock = block4;
            BinaryFunction firstBlock = block1;
            HashConfig configValue = config;
            BinaryFunction secondBlock = block2;
            BinaryFunction thirdBlock = block3;
            ComposeState stateValue = state;
            // render always gets 0 as its changed bits, whatever changedArg held.
            int changedBits = 0x0;

            IntCodeUtils.render(keyValue, firstBlock, configValue, secondBlock, thirdBlock, stateValue, lastBlock, composer, changedBits);
        }
        return kotlin.Unit.INSTANCE;
    }
}
