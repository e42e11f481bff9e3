/*
 * A two-argument composable body that emits one layout node filling the available space, then
 * calls SheetLayouts.scrim and SheetLayouts.sheet inside it. The fields are captured at
 * construction and only read by invoke, which passes them on to those two calls. The composer
 * argument carries every step. The node is begun by composer.Y and ended by composer.p(true), and
 * its setters run between those two calls in a fixed order.
 */
package unnamed;

public final class ComposableContent implements BinaryFunction {
        public final long scrimColor;
        public final ValueSupplier dismissAction;
        public final ModalSheetState sheetState;
        public final SheetProperties properties;
        public final AnimatableValue animation;
        public final CallbackHolder callbacks;
        public final Alignment alignment;
        public final ComposeModifier modifier;
        public final float elevation;
        public final boolean gesturesEnabled;
        public final SheetConfig config;
        public final long containerColor;
        public final long contentColor;
        public final BinaryFunction dragHandle;
        public final BinaryFunction content;
        public final HashConfig chipStyle;

        public ComposableContent(long scrimColor, ValueSupplier dismissAction, ModalSheetState sheetState, SheetProperties properties, AnimatableValue animation, CallbackHolder callbacks, Alignment alignment, ComposeModifier modifier, float elevation, boolean gesturesEnabled, SheetConfig config, long containerColor, long contentColor, BinaryFunction dragHandle, BinaryFunction content, HashConfig chipStyle) {
            this.scrimColor = scrimColor;
            this.dismissAction = dismissAction;
            this.sheetState = sheetState;
            this.properties = properties;
            this.animation = animation;
            this.callbacks = callbacks;
            this.alignment = alignment;
            this.modifier = modifier;
            this.elevation = elevation;
            this.gesturesEnabled = gesturesEnabled;
            this.config = config;
            this.containerColor = containerColor;
            this.contentColor = contentColor;
            this.dragHandle = dragHandle;
            this.content = content;
            this.chipStyle = chipStyle;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            Composer composer = (Composer) obj;
            int changed = ((Number) obj2).intValue();
            // composer.N receives the mask's low bit and whether its low two bits differ from 2.
            // For example, changed = 2 passes 0 and false. When N returns false, only composer.Q
            // runs and nothing below is emitted.
            if (!composer.N(changed & 1, (changed & 3) != 2)) {
                composer.Q();
            } else {
                // Starts from the root modifier and fills both directions through
                // FillModifiers.FULL.
                ComposeModifier filled = FillModifiers.fill(ModifierRoot.INSTANCE, FillModifiers.FULL);
                Object remembered = composer.K();
                // The value read from the composer is compared by identity with the EMPTY marker.
                // Only in that case is a new TaskRouter built and handed to composer.e0; any other
                // value read is used as it is.
                if (remembered == ComposerMarkers.EMPTY) {
                    remembered = new TaskRouter((byte) 7);
                    composer.e0(remembered);
                }
                ComposeModifier semantics = SemanticsModifiers.apply(filled, false, (Alignment) remembered);
                // The box policy uses the TOP_START alignment, so children that are not otherwise
                // placed start from that corner.
                LayoutPolicy policy = BoxLayouts.policy(AlignmentValues.TOP_START, false);
                int d = overlayWindow.keyHashOf(composer);
                LocalValues locals = composer.l();
                ComposeModifier materialized = ModifierMaterializer.materialize(composer, semantics);
                composer.Y();
                // The flag composer.S chooses between composer.k with the LAYOUT node factory and
                // composer.h0. The same flag below also forces the key hash to be written.
                if (composer.S) {
                    composer.k(NodeFactories.LAYOUT);
                } else {
                    composer.h0();
                }
                // Measure policy, local values, key hash and modifier are set in this order, after
                // composer.Y and before the scrim and sheet calls.
                NodeUpdater.set(NodeSetters.MEASURE_POLICY, composer, policy);
                NodeUpdater.set(NodeSetters.LOCAL_VALUES, composer, locals);
                HashSeedSource hashSeedSource = NodeSetters.KEY_HASH;
                // The key hash d is applied when composer.S is set or when the value read by
                // composer.K is not equal to d.
                if (composer.S || !Equality.areEqual(composer.K(), d)) {
                    ConcatHelper.applyKeyHash(d, composer, d, hashSeedSource);
                }
                NodeUpdater.set(NodeSetters.MODIFIER, composer, materialized);
                ModalSheetState modalSheetState = this.sheetState;
                // The scrim is emitted before the sheet, so the sheet follows it in the box. Its
                // boolean is true for every draggable value except SheetVisibility.Hidden.
                SheetLayouts.scrim(this.scrimColor, this.dismissAction, modalSheetState.draggableState.valueState.getValue() != SheetVisibility.Hidden, composer, 0);
                // Receives the same dismiss action and sheet state as the scrim, plus the styling
                // values, drag handle and content lambdas. The 0.0f and 70 are fixed arguments.
                SheetLayouts.sheet(this.animation, this.callbacks, this.dismissAction, this.alignment, this.modifier, modalSheetState, this.elevation, this.gesturesEnabled, this.config, this.containerColor, this.contentColor, 0.0f, this.dragHandle, this.content, this.chipStyle, composer, 70);
                composer.p(true);
            }
            return kotlin.Unit.INSTANCE;
        }
    }
