/*
 * Bundles a kind byte with four captured objects into one callable, and invoke dispatches on that
 * byte to one of several unrelated handlers. The handlers register a playback listener, fill lazy
 * lists, advance a frame-driven animation clock, sum measured item extents, and install a prefetch
 * composer. Others check runtime permissions before a widget is added, feed an animated float
 * through a scroll consumer, add a widget after a network check, and handle a widget drop. Each
 * case casts first through fourth to the types it expects, so a caller must pair the kind with
 * matching objects, or invoke fails with a ClassCastException. Kinds 0 and 4 return a disposal
 * object; every other branch returns the shared unit value.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.calroro.os14launcher.activity.MainActivity;
import com.game.studio.launcherwidgets.ui.WidgetGalleryActivity;
import com.system.launcher.ios14.R;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

// A one-argument function whose behaviour is selected by kind.
public final class PermissionFlowFunction implements Alignment {
    /**
     * Values 0 to 8 have their own case; any other value runs the widget-drop branch at the end of
     * invoke.
     */
    public final byte kind;

    /**
     * The four slots below carry no fixed meaning; each case reads them through its own casts.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * The caller chooses kind and must supply objects of the types that kind's case casts to.
     */
    public PermissionFlowFunction(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 3 and stores the arguments in the slot order that case reads back: heights,
     * counter, items, layoutInfo.
     */
    public PermissionFlowFunction(ArrayList heights, IntHolder counter, List items, int position, LayoutInfo layoutInfo) {
        this.kind = (byte) 3;
        this.first = heights;
        this.second = counter;
        this.third = items;
        this.fourth = layoutInfo;
    }

    @Override
    public final Object invoke(Object arg) {
        byte kind = this.kind;
        // Only case 5 and the default branch assign result: a pending permission request in one,
        // the launcher host in the other.
        Object result = null;
        UnitValue2 unit = UnitValue2.INSTANCE;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                PlayerStateHolder playerStateHolder = (PlayerStateHolder) first;
                ListenerRegistry registry = (ListenerRegistry) second;
                TextInputState textInputState = (TextInputState) third;
                RegistrationOptions options = (RegistrationOptions) fourth;
                Input input = (Input) arg;
                // A listener is registered only while playing; otherwise nothing is registered and
                // a dispose handle is still returned.
                if (playerStateHolder.isPlaying()) {
                    LayoutResult layoutResult = playerStateHolder.settings;
                    PlayerAction pauseAction = playerStateHolder.pauseAction;
                    PlayerAction playAction = playerStateHolder.playAction;
                    // The holder is created empty and filled only after the Registration exists,
                    // so the RecycleBinItem built before it can still reach the registration
                    // through the holder.
                    Holder3 holder3 = new Holder3();
                    RecycleBinItem recycleBinItem = new RecycleBinItem(layoutResult, pauseAction, holder3, (byte) 21);
                    EventDispatcher dispatcher = registry.dispatcher;
                    dispatcher.register(textInputState, options, recycleBinItem, playAction);
                    Registration registration = new Registration(registry, dispatcher);
                    // The same registration is published three times: in the registry's current
                    // slot, in the holder and in the player's trackSelector field.
                    registry.current.set(registration);
                    holder3.value = registration;
                    playerStateHolder.trackSelector = registration;
                }
                return new DisposeHandle((byte) 1);
            case 1:
                ArrayList rows = (ArrayList) first;
                String label = (String) second;
                Alignment onSelect = (Alignment) third;
                String detail = (String) fourth;
                LazyListBuilder listBuilder = (LazyListBuilder) arg;
                // getClass acts as a null check here, throwing NullPointerException when arg is
                // null; case 5 uses the same idiom on its widget, catalog and context.
                listBuilder.getClass();
                // One header item comes first and then one item per row, so the list gets
                // rows.size() + 1 entries; label and onSelect reach both the header and each row.
                HeaderContent header = new HeaderContent(onSelect, label, detail);
                LazyListBuilder.addItem(listBuilder, new ComposableBlock(364657705, true, header), 3);
                SelectorLambda keySelector = new SelectorLambda((byte) 25);
                listBuilder.addItems(rows.size(), new IndexedKey(keySelector, rows, (byte) 6), new ContentTypeLambda(rows, (byte) 1), new ComposableBlock(802480018, true, new ListItemContent(rows, label, onSelect, (byte) 0)));
                return unit;
            case 2:
                State stateHolder = (State) first;
                TransitionClock clock = (TransitionClock) second;
                FloatState scaleState = (FloatState) third;
                CallbackHolder callbackHolder = (CallbackHolder) fourth;
                // arg is the frame time, in the same units as clock.startTimeNanos.
                long frameTime = (Long) arg;
                DownloadStateHolder overrideHolder = (DownloadStateHolder) stateHolder.getValue();
                // An override holder, when present, replaces the frame time as the play time,
                // while the raw frame time still seeds the start time below.
                long playTime = overrideHolder != null ? ((Number) overrideHolder.getValue()).longValue() : frameTime;
                long startTime = clock.startTimeNanos;
                MutableVector animations = clock.animations;
                // The start resets on the first frame, while startTimeNanos is still
                // Long.MIN_VALUE, and whenever the context's duration scale differs from the
                // cached one; every entry is then flagged to restart from the new origin.
                if (startTime == Long.MIN_VALUE || scaleState.value != ListItemFactory.durationScale(callbackHolder.currentContext())) {
                    clock.startTimeNanos = frameTime;
                    Object[] resetEntries = animations.content;
                    int resetCount = animations.size;
                    for (int resetIndex = 0; resetIndex < resetCount; resetIndex++) {
                        ((AnimationEntry) resetEntries[resetIndex]).resetStart = true;
                    }
                    scaleState.value = ListItemFactory.durationScale(callbackHolder.currentContext());
                }
                float scale = scaleState.value;
                if (scale == 0.0f) {
                    // Animations are disabled: jump straight to the target values
                    Object[] snapEntries = animations.content;
                    int snapCount = animations.size;
                    for (int snapIndex = 0; snapIndex < snapCount; snapIndex++) {
                        AnimationEntry snapEntry = (AnimationEntry) snapEntries[snapIndex];
                        Object target = snapEntry.animation.targetValue;
                        snapEntry.valueState.setValue(target);
                        snapEntry.resetStart = true;
                    }
                } else {
                    // Elapsed time is divided by the scale: a play time 1,000,000 past the start
                    // with scale 2.0 gives 500,000.
                    long elapsed = (long) ((playTime - clock.startTimeNanos) / scale);
                    Object[] runEntries = animations.content;
                    int runCount = animations.size;
                    boolean allFinished = true;
                    for (int runIndex = 0; runIndex < runCount; runIndex++) {
                        AnimationEntry entry = (AnimationEntry) runEntries[runIndex];
                        boolean finished = entry.finished;
                        if (!finished) {
                            entry.tracker.isCompleted.setValue(Boolean.FALSE);
                            // A flagged entry takes the current elapsed time as its own start, so
                            // its animation is sampled from time zero.
                            if (entry.resetStart) {
                                entry.resetStart = false;
                                entry.startTime = elapsed;
                            }
                            long entryTime = elapsed - entry.startTime;
                            Object value = entry.animation.valueAt(entryTime);
                            entry.valueState.setValue(value);
                            finished = entry.animation.isFinishedAt(entryTime);
                            entry.finished = finished;
                        }
                        // Entries that finished on an earlier frame are skipped but still count as
                        // finished.
                        if (!finished) {
                            allFinished = false;
                        }
                    }
                    // running stays true while any entry is unfinished; an empty list sets it
                    // false. The snap branch above leaves running unchanged.
                    clock.running.setValue(Boolean.valueOf(!allFinished));
                }
                return unit;
            case 3:
                List heights = (List) first;
                IntHolder counter = (IntHolder) second;
                List items = (List) third;
                LayoutInfo layoutInfo = (LayoutInfo) fourth;
                MeasureScope scope = (MeasureScope) arg;
                DetachListener measured = scope.measured;
                // A scope without measured content counts as zero items, so the recorded total is
                // 0.
                int itemCount = measured != null ? measured.getCount() : 0;
                int totalSize = 0;
                for (int index = 0; index < itemCount; index++) {
                    // Sums the main-axis extent of every item: height for vertical orientation,
                    // width otherwise.
                    Orientation orientation = layoutInfo.orientation;
                    DetachListener current = scope.measured;
                    long packedSize = 0L;
                    long extent;
                    // The size is packed as width in the high and height in the low 32 bits
                    if (orientation == Orientation.Vertical) {
                        if (current != null) {
                            packedSize = current.getSize(index);
                        }
                        extent = packedSize & 4294967295L;
                    } else {
                        if (current != null) {
                            packedSize = current.getSize(index);
                        }
                        extent = packedSize >> 32;
                    }
                    totalSize += (int) extent;
                }
                // With a null list the total is computed but not recorded.
                if (heights != null) {
                    heights.add(Integer.valueOf(totalSize));
                }
                // counter advances by one per call unless it already equals items.size().
                if (counter.value != items.size()) {
                    counter.value++;
                }
                return unit;
            case 4:
                PrefetchScheduler prefetchScheduler = (PrefetchScheduler) first;
                ContentProvider contentProvider = (ContentProvider) second;
                SlotState slotState = (SlotState) third;
                LayoutScope layoutScope = (LayoutScope) fourth;
                Input measureInput = (Input) arg;
                // The composer built from provider, slot state and layout scope is stored on the
                // scheduler, and the returned callback is bound to that same scheduler.
                prefetchScheduler.composer = new TypedHolder2(contentProvider, slotState, layoutScope);
                return new DisposeCallback(prefetchScheduler, (byte) 8);
            case 5:
                Catalog catalog = (Catalog) first;
                Context context = (Context) second;
                Alignment onGranted = (Alignment) third;
                State permissionState = (State) fourth;
                Payload2 widget = (Payload2) arg;
                widget.getClass();
                ParcelableIntState parcelableIntState = SchedulerHolder.SCHEDULER;
                catalog.getClass();
                String type = widget.type;
                // Weather widgets need coarse location only when their locationMode option reads
                // "auto", the fallback passed to getOption.
                if (ObjectsEquals.areEqual(type, "weather") && ObjectsEquals.areEqual(EmptyValue.getOption(EmptyValue.settingsFor(widget, catalog.findType(type), null), "locationMode", "auto"), "auto")) {
                    context.getClass();
                    // checkSelfPermission returns 0 when the permission is granted, so any other
                    // result builds a request with the matching title and message strings.
                    if (PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        result = new PermissionRequest(widget, "android.permission.ACCESS_COARSE_LOCATION", R.string.location_permission_title, R.string.location_permission_message);
                    }
                }
                // Checks run weather, then pedometer, then calendar; once a request is built, the
                // later checks are skipped.
                if (result == null) {
                    if (ObjectsEquals.areEqual(type, "pedometer")) {
                        context.getClass();
                        // Activity recognition is requested only from API level 29, so on older
                        // releases a pedometer widget never produces a request.
                        if (Build.VERSION.SDK_INT >= 29 && PermissionChecker.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                            result = new PermissionRequest(widget, "android.permission.ACTIVITY_RECOGNITION", R.string.steps_permission_title, R.string.steps_permission_message);
                        }
                    }
                    if (result == null) {
                        boolean calendarEvents = false;
                        // A calendar widget needs calendar read access only when its variant
                        // option is "events"; "day_date" is the fallback passed.
                        if (ObjectsEquals.areEqual(type, "calendar")) {
                            calendarEvents = ObjectsEquals.areEqual(EmptyValue.getOption(EmptyValue.settingsFor(widget, catalog.findType(type), null), "variant", "day_date"), "events");
                        }
                        if (calendarEvents) {
                            context.getClass();
                            if (PermissionChecker.checkSelfPermission(context, "android.permission.READ_CALENDAR") != 0) {
                                result = new PermissionRequest(widget, "android.permission.READ_CALENDAR", R.string.calendar_permission_title, R.string.calendar_permission_message);
                            }
                        }
                    }
                }
                // Ask for a missing permission first, otherwise continue right away
                if (result != null) {
                    // The request is handed to whatever observes permissionState, and onGranted is
                    // not called on this path.
                    permissionState.setValue(result);
                } else {
                    onGranted.invoke(widget);
                }
                return unit;
            case 6:
                FloatState consumedState = (FloatState) first;
                ScrollConsumer consumer = (ScrollConsumer) second;
                DecayCalculator decayCalculator = (DecayCalculator) third;
                CallbackLambda shouldStop = (CallbackLambda) fourth;
                FloatAnimator floatAnimator = (FloatAnimator) arg;
                // delta is how far the animated value has moved past the amount already consumed.
                float delta = ((Number) floatAnimator.value.getValue()).floatValue() - consumedState.value;
                if (!FloatCompare.isNearZero(delta)) {
                    // If the consumer leaves a noticeable remainder, the animation is cancelled at
                    // once and the consumed total is not advanced.
                    if (!FloatCompare.isNearZero(delta - consumer.consume(decayCalculator, delta))) {
                        floatAnimator.cancel();
                        return unit;
                    }
                    consumedState.value += delta;
                }
                // shouldStop sees the running total and can cancel even when this frame was
                // consumed in full.
                if ((Boolean) shouldStop.invoke(consumedState.value)) {
                    floatAnimator.cancel();
                }
                return unit;
            case 7:
                List rowItems = (List) first;
                RowStyle rowStyle = (RowStyle) second;
                String query = (String) third;
                Alignment onRowClick = (Alignment) fourth;
                LazyListBuilder rowBuilder = (LazyListBuilder) arg;
                rowBuilder.getClass();
                // One item per row, all sharing the same style, query and click callback; unlike
                // kind 1, no header item is added.
                rowBuilder.addItems(rowItems.size(), new IndexedKey(new KeySelector((byte) 18), rowItems, (byte) 12), new ItemTypeLambda(rowItems, (byte) 2), new ComposableBlock(802480018, true, new ListRowContent(rowItems, rowStyle, query, onRowClick)));
                return unit;
            case 8:
                WidgetGalleryActivity widgetGalleryActivity = (WidgetGalleryActivity) first;
                State notReadyState = (State) second;
                State loadingState = (State) third;
                State extraState = (State) fourth;
                Payload2 selectedWidget = (Payload2) arg;
                int galleryFlags = WidgetGalleryActivity.stabilityFlags;
                selectedWidget.getClass();
                // When a network check applies, being offline only sets the not-ready state; being
                // online clears it, shows loading and leaves adding the widget to the callback.
                // Without the check, the widget is added at once.
                if (NetworkUtil.isCheckRequired(widgetGalleryActivity)) {
                    if (!NetworkUtil.isConnected(widgetGalleryActivity)) {
                        notReadyState.setValue(Boolean.TRUE);
                    } else {
                        notReadyState.setValue(Boolean.FALSE);
                        loadingState.setValue(Boolean.TRUE);
                        NetworkUtil.waitForConnection(widgetGalleryActivity, new CallbackLambda(widgetGalleryActivity, selectedWidget, loadingState, notReadyState, extraState));
                    }
                } else {
                    widgetGalleryActivity.addWidget(selectedWidget);
                }
                return unit;
            default:
                WidgetGalleryActivity dropActivity = (WidgetGalleryActivity) first;
                Alignment onDrop = (Alignment) second;
                State draggedState = (State) third;
                State droppedState = (State) fourth;
                LongMath dropPosition = (LongMath) arg;
                int activityFlags = WidgetGalleryActivity.stabilityFlags;
                // Nothing happens unless a widget is being dragged; clearing it first means a
                // repeated drop call finds nothing to handle.
                Payload2 draggedWidget = (Payload2) draggedState.getValue();
                if (draggedWidget != null) {
                    draggedState.setValue(null);
                    // The host comes from a static reference that may be null or cleared, in which
                    // case only the gallery-side state is updated.
                    Reference reference = HostRegistry.hostRef;
                    if (reference != null) {
                        result = (LauncherHost) reference.get();
                    }
                    if (result != null) {
                        // The position is packed as x in the high and y in the low 32 bits
                        float dropX = Float.intBitsToFloat((int) (dropPosition.packedValue >> 32));
                        float dropY = Float.intBitsToFloat((int) (4294967295L & dropPosition.packedValue));
                        ((MainActivity) result).onWidgetDropAt(dropX, dropY);
                    }
                    dropActivity.lastDropPosition = dropPosition;
                    droppedState.setValue(draggedWidget);
                    // onDrop runs only when no network check is required; otherwise the drop is
                    // only recorded in droppedState.
                    if (!NetworkUtil.isCheckRequired(dropActivity)) {
                        onDrop.invoke(draggedWidget);
                    }
                }
                return unit;
        }
    }
}
