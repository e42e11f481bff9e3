/*
 * Function object that replays one ContentComposables.render call. The constructor stores twelve
 * values, and invoke forwards them, together with the composer it receives, back to render. invoke
 * casts its first argument to ef2 and only null-checks its second, an Integer whose value is
 * otherwise unused. The first changed mask is ORed with 1, then both masks pass through
 * IntUtils.adjustFlags before the call, and the result is always Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ContentLambda2 implements BinaryFunction {
    public final /* synthetic */ int $$changed;
    public final /* synthetic */ int $$changed1;
    public final /* synthetic */ byte $flags;
    public final /* synthetic */ Function1 $scope;
    public final /* synthetic */ ComposeModifier $shape;
    public final /* synthetic */ float $width;
    public final /* synthetic */ HashConfig $borderStroke;
    public final /* synthetic */ EventChannelWrapper $contentPadding;
    public final /* synthetic */ HashConfig $elevation;
    public final /* synthetic */ boolean $enabled;
    public final /* synthetic */ ContentColors $colors;
    public final /* synthetic */ TouchSource $interactionSource;

    public ContentLambda2(float width, Function1 scope, ComposeModifier shape, boolean enabled, ContentColors colors, EventChannelWrapper contentPadding, int flags, HashConfig elevation, HashConfig borderStroke, TouchSource interactionSource, int $changed, int $changed1) {
        this.$width = width;
        this.$scope = scope;
        this.$shape = shape;
        this.$enabled = enabled;
        this.$colors = colors;
        this.$contentPadding = contentPadding;
        // The int flags are narrowed to a byte, so only the low 8 bits are kept.
        this.$flags = (byte) flags;
        this.$elevation = elevation;
        this.$borderStroke = borderStroke;
        this.$interactionSource = interactionSource;
        this.$$changed = $changed;
        this.$$changed1 = $changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float f = this.$width;
        Function1 scope = this.$scope;
        ComposeModifier composeModifier = this.$shape;
        boolean z = this.$enabled;
        ContentColors colors = this.$colors;
        EventChannelWrapper eventChannelWrapper = this.$contentPadding;
        byte flags = this.$flags;
        HashConfig hashConfig = this.$elevation;
        HashConfig hashConfig2 = this.$borderStroke;
        TouchSource interactionSource = this.$interactionSource;
        ef2 composer = (ef2) obj;
        ((Integer) obj2).getClass();
        ContentComposables.render(f, scope, composeModifier, z, colors, eventChannelWrapper, flags, hashConfig, hashConfig2, interactionSource, composer, IntUtils.adjustFlags(this.$$changed | 1), IntUtils.adjustFlags(this.$$changed1));
        return kotlin.Unit.INSTANCE;
    }
}
