/*
 * Renders one screen of a swipe-steered game as a composable content lambda: a column, padded by
 * the incoming content padding, holds a score row, a square board and, below it, either a play
 * button or a swipe hint. The score row reads score and bestScore. The board draws through a
 * remembered BoardPainter and takes pointer input through a remembered SwipeInputHandler. The
 * bottom slot switches on swipeEnabled. Handlers and painter are kept in the composer's remembered
 * slots, so they survive recompositions instead of being rebuilt each time.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Implements the three-argument content form: the padding, the composer, and a bitmask of change
 * flags; all fields are fixed at construction.
 */
public final class ScoreSwipeContent implements TriFunction {

    public final State bestScore;
    public final State score;
    public final State onSwipe;
    /**
     * Packed color handed to BoardPainter; together with endColor it is the only input whose
     * change rebuilds the painter.
     */
    public final long startColor;
    public final long endColor;
    public final State offsetState;
    public final State angleState;
    /**
     * Holds a Boolean: false shows the play button under the board, true shows the swipe hint.
     */
    public final State swipeEnabled;
    public final State steerState;

    public ScoreSwipeContent(State bestScore, State score, State onSwipe, long startColor, long endColor, State offsetState, State angleState, State swipeEnabled, State steerState) {
        this.bestScore = bestScore;
        this.score = score;
        this.onSwipe = onSwipe;
        this.startColor = startColor;
        this.endColor = endColor;
        this.offsetState = offsetState;
        this.angleState = angleState;
        this.swipeEnabled = swipeEnabled;
        this.steerState = steerState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PaddingSpec contentPadding = (PaddingSpec) obj;
        ComposeSession composer = (ComposeSession) obj2;
        int intValue = ((Integer) obj3).intValue();
        // Throws NullPointerException for a null padding before any composer work starts.
        contentPadding.getClass();

        // When the caller has not yet classified the padding (bits 1 and 2 clear), compare it
        // here: 4 marks it changed, 2 marks it unchanged.
        if ((intValue & 6) == 0) {
            intValue |= composer.hasChanged(contentPadding) ? 4 : 2;
        }

        // Mask 19 keeps bits 0, 1 and 4, and the body may be skipped only when they read exactly
        // 18. For example, unchanged padding sets 2; with 16 already set by the caller the masked
        // value is 18, so mustRecompose is false.
        boolean mustRecompose = (intValue & 19) != 18;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // When rendering is not needed, skipGroup keeps the previous output and the lambda returns
        // Unit without emitting anything.
        if (!composer.shouldRender(intValue & 1, mustRecompose)) {
            composer.skipGroup();
            return unit;
        }
        FillModifier fillSize = SizeModifiers.fillSize;
        // Fills the available size, inset first by the caller's content padding and then by 16
        // more on every side.
        UiModifier paddedModifier = PaddingModifiers.paddingAll(PaddingModifiers.paddingValues(fillSize, contentPadding), 16.0f);
        HorizontalAlign centerHorizontally = Alignments.centerHorizontally;
        ColumnPolicy columnPolicy = ColumnLayouts.measurePolicy(Arrangements.columnArrangement, centerHorizontally, composer, 54);
        int columnKey = Long.hashCode(composer.compoundKey);
        LocalMap columnLocals = composer.currentLocals();
        UiModifier columnModifier = ModifierMaterializer.materialize(composer, paddedModifier);
        UiNodeFactory.COMPANION.getClass();

        // Each layout node follows the same sequence: start the node, create it on first insertion
        // or reuse the existing one, then set the measure policy, locals, composite key and
        // modifier. The row and box below repeat it.
        composer.startNode();
        NodeConstructor nodeConstructor = NodeConstructors.layoutNode;
        if (composer.inserting) {
            composer.createNode(nodeConstructor);
        } else {
            composer.useNode();
        }
        NodeSetter measurePolicySetter = UiNodeSetters.measurePolicy;
        NodeUpdates.update(measurePolicySetter, composer, columnPolicy);
        NodeSetter localsSetter = UiNodeSetters.locals;
        NodeUpdates.update(localsSetter, composer, columnLocals);
        NodeSetter keySetter = UiNodeSetters.compositeKey;
        NodeUpdates.update(keySetter, composer, Integer.valueOf(columnKey));
        NodeUpdates.applyKeyHash(composer);
        NodeSetter modifierSetter = UiNodeSetters.modifier;
        NodeUpdates.update(modifierSetter, composer, columnModifier);
        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
        // Full-width row; the mask 7 (binary 0111) defaults the first three padding values, so
        // only the last one, 12, applies.
        UiModifier rowPadding = PaddingModifiers.paddingDefault(SizeModifiers.fillWidth(emptyModifier, 1.0f), 0.0f, 0.0f, 0.0f, 12.0f, 7);
        RowPolicy rowPolicy = RowLayouts.measurePolicy(Arrangements.rowArrangement, Alignments.centerVertically, composer, 6);
        int rowKey = Long.hashCode(composer.compoundKey);
        LocalMap rowLocals = composer.currentLocals();
        UiModifier rowModifier = ModifierMaterializer.materialize(composer, rowPadding);
        composer.startNode();

        if (composer.inserting) {
            composer.createNode(nodeConstructor);
        } else {
            composer.useNode();
        }
        NodeUpdates.update(measurePolicySetter, composer, rowPolicy);
        NodeUpdates.update(localsSetter, composer, rowLocals);
        CompositeKeys.updateKey(rowKey, composer, keySetter, composer);
        NodeUpdates.update(modifierSetter, composer, rowModifier);
        ObservableValue scoreValue = this.score;
        // Score is read as a Number and truncated to int, so 7 gives "Score 7"; bestScore is
        // concatenated through its string form.
        String scoreText = LabelFormatter.concat("Score ", ((Number) scoreValue.getValue()).intValue());
        LocalValueKey localTypography = ThemeTypography.localTypography;
        TextRenderer.text(scoreText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyleSet) composer.consume(localTypography)).labelStyle, composer, 0, 0, 131070);
        TextRenderer.text("Best " + this.bestScore.getValue(), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyleSet) composer.consume(localTypography)).labelStyle, composer, 0, 0, 131070);
        // Closes the row node, so the board box becomes the column's next child.
        composer.endGroup(true);
        UiModifier squareModifier = AspectModifiers.aspectRatio(SizeModifiers.fillWidth(emptyModifier, 1.0f), 1.0f);
        LocalValueKey localColors = ThemeColorScheme.localColors;
        // Square board: full width with aspect ratio 1, filled with the theme's boardColor on a
        // rectangle shape.
        UiModifier boardModifier = BackgroundModifiers.background(squareModifier, ((ColorPalette) composer.consume(localColors)).boardColor, RectangleOutline.INSTANCE);
        Object swipeHandler = composer.rememberedValue();
        State onSwipe = this.onSwipe;
        EmptyMarker emptyMarker = CompositionConstants.empty;
        // The swipe handler is built only on the first composition and then reused; it receives
        // the onSwipe holder itself, not a value read from it.
        if (swipeHandler == emptyMarker) {
            swipeHandler = new SwipeInputHandler(onSwipe, (byte) 1);
            composer.updateRememberedValue(swipeHandler);
        }
        // Unit is a constant key, so recomposition does not restart this pointer input.
        UiModifier inputModifier = PointerInputModifiers.pointerInput(boardModifier, unit, (PointerInputEventHandler) swipeHandler);

        BoxPolicy boxPolicy = BoxLayouts.boxPolicy(Alignments.center, false);
        int boxKey = Long.hashCode(composer.compoundKey);
        LocalMap boxLocals = composer.currentLocals();
        UiModifier boxModifier = ModifierMaterializer.materialize(composer, inputModifier);
        composer.startNode();

        if (composer.inserting) {
            composer.createNode(nodeConstructor);
        } else {
            composer.useNode();
        }
        NodeUpdates.update(measurePolicySetter, composer, boxPolicy);
        NodeUpdates.update(localsSetter, composer, boxLocals);
        CompositeKeys.updateKey(boxKey, composer, keySetter, composer);
        NodeUpdates.update(modifierSetter, composer, boxModifier);
        long j = this.startColor;
        // Both checks use | rather than || so each one runs and records its color in the composer,
        // even when the first already reports a change.
        boolean colorsChanged = composer.hasLongChanged(j) | composer.hasLongChanged(this.endColor);
        Object boardPainter = composer.rememberedValue();
        State angleState = this.angleState;

        // Rebuilt on first composition or when either color changes; offsetState and angleState
        // are passed as holders and never trigger a rebuild.
        if (colorsChanged || boardPainter == emptyMarker) {
            BoardPainter painter = new BoardPainter(j, this.offsetState, angleState, this.endColor);
            composer.updateRememberedValue(painter);
            boardPainter = painter;
        }

        // The canvas fills the box and draws through the remembered painter.
        CanvasComponent.canvas(fillSize, (UnaryFunction) boardPainter, composer, 6);
        composer.endGroup(true);
        ObservableValue swipeEnabled = this.swipeEnabled;

        // Separate group keys for the two branches keep their remembered slots apart when
        // swipeEnabled flips.
        if (!((Boolean) swipeEnabled.getValue()).booleanValue()) {
            composer.startGroup(-165821790);
            Object playAction = composer.rememberedValue();

            // Created once and reused; it receives the angle, steer, onSwipe, score and
            // swipeEnabled holders.
            if (playAction == emptyMarker) {
                playAction = new PlayButtonAction(angleState, this.steerState, onSwipe, scoreValue, swipeEnabled, (byte) 1);
                composer.updateRememberedValue(playAction);
            }

            // The mask 13 (binary 1101) defaults the first, third and fourth padding values, so
            // only the second, 16, applies.
            Buttons.button((NoArgFunction) playAction, PaddingModifiers.paddingDefault(emptyModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13), false, null, null, null, null, null, ButtonLabelContent.INSTANCE, composer, 805306422, 508);
            composer.endGroup(false);
        } else {
            composer.startGroup(-165334222);
            TextStyleSpec hintStyle = ((TextStyleSet) composer.consume(localTypography)).hintStyle;
            long hintColor = ((ColorPalette) composer.consume(localColors)).hintColor;
            // The hint uses the theme's hint style and color, with the same 16 padding as the
            // button.
            TextRenderer.text("Swipe to steer", PaddingModifiers.paddingDefault(emptyModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13), hintColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, hintStyle, composer, 54, 0, 131064);
            composer.endGroup(false);
        }

        // Closes the column node; every path returns Unit.
        composer.endGroup(true);
        return unit;
    }
}
