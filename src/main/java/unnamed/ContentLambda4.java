/*
 * Stores every argument of one FieldLayout.content call and replays that call when invoked with a
 * composer. The first argument of invoke must be a ComposerHandle. The second is unboxed as an
 * Integer and otherwise ignored. Unit is returned so the object fits a two-argument function type.
 */
package unnamed;

public final class ContentLambda4 implements BinaryFunction {
    public final ModifierChain modifier;
    public final CharSequence title;
    public final BinaryFunction leadingIcon;
    public final AttachedState attachedState;
    public final TriFunction content;
    public final BinaryFunction trailingIcon;
    public final boolean enabled;
    public final boolean readOnly;
    public final EventChannelWrapper eventChannel;
    public final FieldColors colors;
    public final ShapeSpec shape;
    public final BinaryFunction supportingText;
    /**
     * Flag words passed through IntUtils.mergeFlags when the call is replayed.
     */
    public final int changed;
    public final int changed2;

    public ContentLambda4(ModifierChain modifierChain, CharSequence charSequence, BinaryFunction function, AttachedState attachedState2, TriFunction triFunction, BinaryFunction function2, boolean z, boolean z2, EventChannelWrapper eventChannelWrapper, FieldColors fieldColors, ShapeSpec shapeSpec, BinaryFunction function3, int i, int i2) {
        this.modifier = modifierChain;
        this.title = charSequence;
        this.leadingIcon = function;
        this.attachedState = attachedState2;
        this.content = triFunction;
        this.trailingIcon = function2;
        this.enabled = z;
        this.readOnly = z2;
        this.eventChannel = eventChannelWrapper;
        this.colors = fieldColors;
        this.shape = shapeSpec;
        this.supportingText = function3;
        this.changed = i;
        this.changed2 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composer = (ComposerHandle) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is forced on in the first flag word before merging, while the second word
        // is merged as stored.
        int flags = IntUtils.mergeFlags(this.changed | 1);
        int flags2 = IntUtils.mergeFlags(this.changed2);
        FieldLayout.content(this.modifier, this.title, this.leadingIcon, this.attachedState, this.content, this.trailingIcon, this.enabled, this.readOnly, this.eventChannel, this.colors, this.shape, this.supportingText, composer, flags, flags2);
        return kotlin.Unit.INSTANCE;
    }
}
