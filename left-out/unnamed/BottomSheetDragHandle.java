/*
 * Draws a sheet's drag handle as a composable: it takes shape, colour and size from the theme when
 * the caller's defaults apply, adds an accessibility description read from a string resource, and
 * hands a padded surface with a content lambda sized by width and height to SheetSurface. A
 * restart scope is then registered so the composer can run the method again with the same
 * arguments.
 */
package unnamed;

import com.system.launcher.ios14.R;

public final class BottomSheetDragHandle {
    public static final BottomSheetDragHandle INSTANCE = new BottomSheetDragHandle();
    public static final float sheetWidth = 640.0f;
    public static final float sheetHeight = 56.0f;
    public static final float peekHeight = 125.0f;

    public final void renderDragHandle(ComposeModifier modifier, float width, float height, ShapeSpec shape, long containerColor, Composer composer, int changedFlags) {
        composer.startRestartGroup(-1364277227);
        int flags = changedFlags | 0x25b6;
        if (composer.N(flags & 1, (flags & 0x2493) != 9362)) {
            composer.startDefaults();
            // If bit 1 of changedFlags is clear, or the composer reports that defaults are
            // invalid, every caller value (modifier, width, height, shape, colour) is replaced by
            // a theme value.
            if ((changedFlags & 1) == 0 || composer.getDefaultsInvalid()) {
                CornerShape shape2 = ((ShapeSet) composer.consume(ShapeLocals.LOCAL_SHAPES)).extraLarge;
                containerColor = ColorResolver.resolve(GradientUtils.cachedOnSurfaceVariant, composer);
                width = GradientUtils.paddingLarge;
                height = GradientUtils.paddingSmall;
                modifier = IdentityModifier.INSTANCE;
                shape = shape2;
            } else {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            String contentDesc = ViewStyler.getStringResource(R.string.m3c_bottom_sheet_drag_handle_description, composer);
            TokenSet tokens = SheetTokens.DEFAULT;
            // Adds 22 units of vertical padding around the modifier and no horizontal padding.
            ComposeModifier paddingVertical = WidgetUtils.paddingSymmetric(modifier, 0.0f, 22.0f, 1);
            boolean matches = composer.changed(contentDesc);
            Object rememberedValue = composer.rememberedValue();
            // The semantics object is kept in a composer slot. It is rebuilt only when the
            // description text changed or the slot was never filled, so recompositions with the
            // same text reuse one instance.
            if (matches || rememberedValue == RememberSentinel.EMPTY) {
                rememberedValue = new DescriptionSemantics(contentDesc, (byte) 1);
                composer.updateRememberedValue(rememberedValue);
            }
            // Width and height go to the content lambda, not to the surface. The surface gets the
            // padded modifier with the description semantics merged in.
            SheetSurface.render(Semantics.apply(paddingVertical, false, (ReceiverBlock) rememberedValue), shape, containerColor, 0L, 0.0f, ComposableLambdas.composableLambda(-1039573072, new DragHandleContent(width, height), composer), composer, 12582912, 120);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        // The scope can be null, and then no restart block is stored. Otherwise the block captures
        // the possibly defaulted arguments and the original changedFlags.
        if (scope != null) {
            scope.updateBlock = new BlurBrushLambda(this, modifier, width, height, shape, containerColor, changedFlags);
        }
    }
}
