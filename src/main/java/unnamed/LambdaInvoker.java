/*
 * Captures the arguments of one LabelComposable.render call and replays them when invoked with a
 * Composer and an Integer. The int enabled is stored as a boolean and turned back into 1 or 0.
 * mode and code are narrowed to byte and short, so values outside those ranges wrap. Each call
 * derives its changed value from flags with bit 0 set.
 */
package unnamed;

public final class LambdaInvoker implements BinaryFunction {
    public final String tag;
    public final ComposeModifier owner;
    public final ContentConfig config;
    public final byte mode;
    public final boolean flag;
    public final int size;
    public final boolean enabled;
    public final int flags;
    public final short code;

    public LambdaInvoker(String tag, ComposeModifier owner, ContentConfig config, int mode, boolean flag, int size, int enabled, int flags, int code) {
        this.tag = tag;
        this.owner = owner;
        this.config = config;
        this.mode = (byte) mode;
        this.flag = flag;
        this.size = size;
        this.enabled = enabled != 0;
        this.flags = flags;
        this.code = (short) code;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed = IntUtils.changedFlags(this.flags | 1);
        LabelComposable.render(this.tag, this.owner, this.config, this.mode, this.flag, this.size, this.enabled ? 1 : 0, composer, changed, this.code);
        return kotlin.Unit.INSTANCE;
    }
}
