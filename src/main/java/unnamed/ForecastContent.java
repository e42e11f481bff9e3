/*
 * Renders one forecast source for a key. It folds the caller's flags and change checks into a
 * dirty word, and after composer.Q returns early when composer.N yields false. It remembers a
 * ForecastFunction built from the view model's snapshot, then places one of four layouts: a plain
 * placeholder, the content callback on failure, a titled empty state, or the full forecast. Each
 * layout is wrapped in its own composer.V and composer.p(false) pair.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class ForecastContent implements ComposableFunction5 {
    public final MediaSourceBase viewModel;
    public final Function1 sourceState;
    public final Function1 actions;
    public final Function1 navigator;
    public final byte mode;
    public final ScreenDependencies theme;
    public final Function1 content;
    public final String title;

    public ForecastContent(MediaSourceBase viewModel, Function1 sourceState, Function1 actions, Function1 navigator,
                    int mode, ScreenDependencies theme, Function1 content, String title) {
        this.viewModel = viewModel;
        this.sourceState = sourceState;
        this.actions = actions;
        this.navigator = navigator;
        this.mode = (byte) mode;
        this.theme = theme;
        this.content = content;
        this.title = title;
    }

    @Override
    public Object invoke(Object sourceKey, Object itemsObj, Object modifierObj, Object composerObj, Object paramsObj) {
        String sourceKeyValue = (String) sourceKey;
        List items = (List) itemsObj;
        ComposeModifier modifier = (ComposeModifier) modifierObj;
        ef2 composer = (ef2) composerObj;
        int flags = ((Integer) paramsObj).intValue();
        // These getClass calls throw NullPointerException for a null list or modifier before any
        // composer call.
        items.getClass();
        modifier.getClass();

        // For each argument whose bit pair in flags is still 0, dirty gains the upper bit when the
        // check is true and the lower bit when false; items use composer.h instead of composer.f
        // when bit 64 is set. Example: flags 0 with all three checks true gives 4 | 32 | 256 =
        // 292.
        int dirty = flags;
        if ((flags & 6) == 0) {
            dirty |= composer.f(sourceKeyValue) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            boolean changed = ((flags & 64) == 0 ? composer.f(items) : composer.h(items)) ? true : false;
            dirty |= changed ? 32 : 16;
        }
        if ((flags & 384) == 0) {
            dirty |= composer.f(modifier) ? 256 : 128;
        }

        if (!composer.N(dirty & 1, (dirty & 1171) != 1170)) {
            composer.Q();
            return kotlin.Unit.INSTANCE;
        }

        MediaSourceBase viewModel = this.viewModel;
        // The key is passed on only when the view model's defaultKey is not blank; otherwise null
        // reaches the snapshot, the remembered function and the content lambdas.
        String sourceKeyOrNull = TextUtils2.isNotBlank(viewModel.defaultKey) ? sourceKeyValue : null;
        ForecastStatus status = viewModel.snapshot(sourceKeyOrNull);
        boolean loadingOrMulti = status.count > 1 || status.loading;

        boolean changedState = composer.h(status);
        Function1 sourceStateRef = this.sourceState;
        // The ForecastFunction is rebuilt and stored through composer.e0 when the status,
        // sourceState or key changed, or when composer.K returns the EMPTY marker.
        boolean changedKeys = changedState | composer.f(sourceStateRef) | composer.f(sourceKeyOrNull);
        Object rememberedValue = composer.K();
        AlphabetTable empty = ComposerEmptyMarker.EMPTY;
        if (changedKeys || rememberedValue == empty) {
            rememberedValue = new ForecastFunction(status, sourceStateRef, sourceKeyOrNull, null);
            composer.e0(rememberedValue);
        }
        PopupMenus.rememberKeyed4(sourceKeyOrNull, loadingOrMulti, (BinaryFunction) rememberedValue, composer);

        ForecastStatus sourceStatus = viewModel.statusFor(sourceKeyValue);

        // The list branches run when the key has items, or when it is not loading and either
        // counts more than one entry or failed; otherwise EmptyPlaceholders is placed. Example: no
        // items and a loading status fall through to the placeholder.
        if (!viewModel.itemsFor(sourceKeyValue).isEmpty()
                || (!sourceStatus.loading && (sourceStatus.count > 1 || sourceStatus.loading || sourceStatus.failed))) {
            // No items plus a failed status shows the content callback for the key instead of the
            // list.
            if (viewModel.itemsFor(sourceKeyValue).isEmpty() && viewModel.statusFor(sourceKeyValue).failed) {
                composer.V(1715306024);
                // (dirty >> 6) & 14 moves the modifier's bits 128, 256 and 512 down to 2, 4 and 8
                // for placeContent.
                int placeFlags = (dirty >> 6) & 14;
                Assembler.placeContent(modifier,
                        ComposableLambdas.composableLambda(-535842017,
                                new UpdateLambda(content, sourceKeyOrNull, (byte) 11), composer),
                        composer, placeFlags | 48);
                composer.p(false);
            } else if (items.isEmpty()) {
                composer.V(1715335461);
                int placeFlags = (dirty >> 6) & 14;
                Assembler.placeContent(modifier,
                        ComposableLambdas.composableLambda(1046510048,
                                new EmptyStateContent(title, (byte) 0), composer),
                        composer, placeFlags | 48);
                composer.p(false);
            } else {
                composer.V(1636295832);
                Catalog catalog = viewModel.catalog;
                Set selected = viewModel.selected;
                Map mappings = viewModel.mappings;
                SelectedItem selectedItem = viewModel.selectedItem();
                ItemPicker mappedItem = selectedItem != null ? ItemMapper.map(selectedItem) : null;

                ValueSupplier iconProvider;
                ForecastStatus currentStatus = viewModel.statusFor(sourceKeyValue);
                // An icon provider exists only for a status that is loaded and not failed, and is
                // rebuilt when sourceState or the key change; otherwise placeForecast gets null.
                if (currentStatus.loaded && !currentStatus.failed) {
                    composer.V(1637568072);
                    boolean changedIcon = composer.f(sourceStateRef) | composer.f(sourceKeyOrNull);
                    Object iconValue = composer.K();
                    if (changedIcon || iconValue == empty) {
                        iconValue = new StateFactory(sourceStateRef, sourceKeyOrNull, (byte) 0);
                        composer.e0(iconValue);
                    }
                    iconProvider = (ValueSupplier) iconValue;
                    composer.p(false);
                } else {
                    composer.V(1637651803);
                    composer.p(false);
                    iconProvider = null;
                }

                // loading comes from the earlier snapshot, taken with the possibly null key, not
                // from statusFor.
                boolean loading = status.loading;
                // (dirty >> 3) & 14 carries the items bits, (dirty << 3) & 7168 the modifier bits
                // and (dirty << 12) & 57344 the sourceKey bits, each ORed with a fixed constant.
                Assembler.placeForecast(items, catalog, selected, mappings, mappedItem, actions, navigator,
                        mode, theme, modifier, sourceKeyValue, iconProvider, loading,
                        composer, ((dirty >> 3) & 14) | 229376,
                        ((dirty << 3) & 7168) | ((dirty << 12) & 57344));
                composer.p(false);
            }
        } else {
            composer.V(1715301860);
            int placeFlags = (dirty >> 6) & 14;
            Assembler.placeContent(modifier, EmptyPlaceholders.INSTANCE, composer, placeFlags | 48);
            composer.p(false);
        }

        return kotlin.Unit.INSTANCE;
    }
}
