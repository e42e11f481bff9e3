/*
 * Takes each incoming coordinates object and stores it on the player state holder, as the active
 * session and as the inner coordinates of the current selection. When selection mode is on, it
 * then refreshes the toolbar and the handle-visibility flags for the current handle mode and
 * reports the focused rect. If the selection has a layout, attached start coordinates and
 * decoration coordinates, and an input session is playing, it also pushes a text layout update
 * through that session. The mapped result is kotlin Unit.
 */
package unnamed;

public final class SelectionSyncCollector implements ValueMapper {
    public final PlayerStateHolder viewModel;
    public final boolean selectionMode;
    public final FocusInfo gate;
    public final ClockSource cursorState;
    public final TextInputState model;
    public final OffsetTranslator scope;

    public SelectionSyncCollector(PlayerStateHolder playerViewModel, boolean modeState, FocusInfo selectionGate, ClockSource cursorState, TextInputState model, OffsetTranslator scope) {
        this.viewModel = playerViewModel;
        this.selectionMode = modeState;
        this.gate = selectionGate;
        this.cursorState = cursorState;
        this.model = model;
        this.scope = scope;
    }

    @Override
    public final Object map(Object obj) {
        PlayerStateHolder playerViewModel = this.viewModel;
        MutableValue favoriteState = playerViewModel.favoriteState;
        // The cast requires obj to be a Coordinates. Later steps read the value back: the layout
        // push below uses the selection's innerCoordinates as its start.
        Coordinates coordinates = playerViewModel.activeSession = (Coordinates) obj;
        TextLayoutHolder selection = playerViewModel.getSelection();
        if (selection != null) {
            selection.innerCoordinates = coordinates;
        }
        // With selection mode off, only the coordinates are stored: no flags, notifications or
        // layout pushes happen.
        if (this.selectionMode) {
            if (playerViewModel.getPlayMode() == HandleMode.Selection) {

                if (((Boolean) playerViewModel.shuffleState.getValue()).booleanValue() && ((WindowFocusInfo) this.gate).isFocused()) {
                    cursorState.showToolbar();
                } else {
                    cursorState.hideToolbar();
                }
                // The handle check with true feeds repeatState and the check with false feeds
                // mutedState. favoriteState then records whether the model's selection range is
                // collapsed.
                boolean isRepeat = HandleBounds.isHandleVisible(this.cursorState, true);
                playerViewModel.repeatState.setValue(isRepeat);
                boolean isMuted = HandleBounds.isHandleVisible(this.cursorState, false);
                playerViewModel.mutedState.setValue(isMuted);
                favoriteState.setValue(TextRanges.isCollapsed(this.model.selection));
            } else if (playerViewModel.getPlayMode() == HandleMode.Cursor) {
                // In cursor mode only favoriteState changes. Any other handle mode leaves all
                // three flags as they were.
                favoriteState.setValue(HandleBounds.isHandleVisible(this.cursorState, true));
            }
            OffsetTranslator translator = this.scope;
            FocusNotifier.notifyFocusedRect(playerViewModel, this.model, translator);
            TextLayoutHolder selectionState = playerViewModel.getSelection();
            if (selectionState != null) {
                InputSession session = playerViewModel.trackSelector;
                // Each nested check below skips the push silently when its condition fails.
                if (session != null && playerViewModel.isPlaying()) {
                    Coordinates start = selectionState.innerCoordinates;
                    if (start != null && start.isAttached()) {
                        Coordinates end = selectionState.decorationCoordinates;
                        if (end != null) {
                            LayoutResult layout = selectionState.layout;
                            CoordinateTransform transform = new CoordinateTransform(start, (byte) 5);
                            Bounds visibleBounds = CoordinateUtils.visibleBounds(start);
                            Bounds decorationBounds = start.boundsIn(end, false);
                            // Only the session that is currently active may push layout updates.
                            if (Equality.areEqual((InputSession) session.inputService.currentInput.get(), session)) {
                                session.platformInput.updateTextLayout(this.model, translator, layout, transform, visibleBounds, decorationBounds);
                            }
                        }
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
