package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteOpenHelper;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.game.studio.launcherwidgets.ui.GroupSlotsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Runs one of several small actions picked by type, casting target to whatever that branch
 * expects. A target of the wrong class throws ClassCastException, which the catch below rethrows
 * unchanged.
 */
public final class MultiTask implements ValueSupplier {

    public final byte type;
    public final Object target;

    public MultiTask(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object get() {
        try {
            switch (type) {
                case 0:
                    ScopeUtils.cancel(((ScopedHolder) target).scope, null);
                    return kotlin.Unit.INSTANCE;
                case 1:
                    MyApplication.applyConfig((AppConfig) target);
                    return kotlin.Unit.INSTANCE;
                case 2:
                    return ((ValueProvider) target).getSettings();
                case 3:
                    return ((ValueSourceImpl) ((ValueSource) target)).value;
                case 4:
                    return kotlin.Unit.INSTANCE;
                case 5:
                    Object[] objArr = (Object[]) target;
                    // getClass() here is only a null check: a null array throws
                    // NullPointerException before generation is built.
                    objArr.getClass();
                    return new generation(objArr);
                case 6:
                    ((ElementHolder) target).element.getClass();
                    throw new ClassCastException();
                case 7:
                    ResourceRef resourceRef = (ResourceRef) target;
                    // Returns null when no application context has been stored yet, so callers
                    // must handle a null result.
                    Context context = ActivityUtils.appContext;
                    if (context != null) {
                        return ContextLoader.load(context, resourceRef.getKey());
                    }
                    return null;
                case 8:
                    return (SizeResult) target;
                case 9: {
                    ViewAnchor anchor = (ViewAnchor) target;
                    boolean unspecified = TimeMicros.isEqual(0L, 0L);
                    View view = anchor.view;
                    if (unspecified) {
                        Context context3 = view.getContext();
                        Context baseContext = null;
                        // Walk the wrapper chain up to the first Activity, InputMethodService or Application
                        for (Context current = context3; current instanceof ContextWrapper; ) {
                            if (current instanceof Activity || current instanceof InputMethodService
                                    || current instanceof Application) {
                                baseContext = current;
                                break;
                            }
                            ContextWrapper contextWrapper = (ContextWrapper) current;
                            if (contextWrapper.getBaseContext() == null) {
                                break;
                            }
                            current = contextWrapper.getBaseContext();
                        }
                        // No Activity, InputMethodService or Application in the wrapper chain;
                        // falls back to the configuration's dp size below.
                        if (baseContext != null) {
                            WindowConfig config = WindowInfoDefaults.config;
                            int sdk = Build.VERSION.SDK_INT;
                            // Chooses the bounds calculator by API level: 34 and up, 30 to 33, and
                            // everything older.
                            WindowBounds windowBounds = (sdk >= 34 ? BoundsCalculatorApi34.INSTANCE
                                    : sdk >= 30 ? BoundsCalculatorApi30.INSTANCE : BoundsCalculatorLegacy.INSTANCE)
                                    .compute(baseContext, config.options);
                            int width = windowBounds.getBounds().width();
                            // Width in the upper 32 bits, height in the lower 32 bits
                            long size = 0xffffffffL & windowBounds.getBounds().height() | (long) width << 32;
                            long dpSize = EmptyValue.densityOf(baseContext).toDpSize(SizeUtils.fromIntSize(size));
                            return new LongPair(size, dpSize);
                        }
                        Configuration configuration = context3.getResources().getConfiguration();
                        Density density = EmptyValue.densityOf(context3);
                        long dpSize = SizePacker.pack(configuration.screenWidthDp, configuration.screenHeightDp);
                        long pxSize = density.toSize(dpSize);
                        // Each half of pxSize holds float bits. They are decoded and cast to int,
                        // truncating toward zero (411.7f becomes 411), then repacked in the same
                        // width-high layout as above.
                        int width = (int) Float.intBitsToFloat((int) (pxSize >> 32));
                        long size = 0xffffffffL & (int) Float.intBitsToFloat((int) (pxSize & 0xffffffffL)) | (long) width << 32;
                        return new LongPair(size, dpSize);
                    }
                    // In this branch the pixel size is zero and the dp size is derived from that
                    // zero size.
                    return new LongPair(0L, EmptyValue.densityOf(view.getContext()).toDpSize(SizeUtils.fromIntSize(0L)));
                }
                case 10:
                    return ((KeyList) target).open(":memory:");
                case 11:
                    return ((PlayerStateHolder) target).current();
                case 12:
                    return new ScrollPosition((Orientation) target, 0.0f);
                case 13:
                    ((ResourceHandle) target).close();
                    return kotlin.Unit.INSTANCE;
                case 14:
                    ((LatchHolder) target).latch.await();
                    return kotlin.Unit.INSTANCE;
                case 15:
                    ((FocusableNode) target).invalidateFocus();
                    return kotlin.Unit.INSTANCE;
                case 16:
                    DatabaseConfig databaseConfig = (DatabaseConfig) target;
                    String str = databaseConfig.name;
                    // The no-backup directory is used only when a name is set and the flag is on.
                    // A null name always takes the first branch.
                    SQLiteOpenHelper helper = (str == null || !databaseConfig.useNoBackupDirectory)
                            ? new DatabaseOpenHelper(databaseConfig.context, str, new DispatchWrapper((byte) 10), databaseConfig.callback, databaseConfig.allowDataLossOnRecovery)
                            : new DatabaseOpenHelper(databaseConfig.context, new File((File) Objects.requireNonNull(databaseConfig.context.getNoBackupFilesDir()), str).getAbsolutePath(), new DispatchWrapper((byte) 10), databaseConfig.callback, databaseConfig.allowDataLossOnRecovery);
                    helper.setWriteAheadLoggingEnabled(databaseConfig.writeAheadLoggingEnabled);
                    return helper;
                case 17:
                    return Integer.valueOf(((ArrayList) target).size());
                case 18:
                    ((ScreenDependencies) target).cache.clear();
                    return kotlin.Unit.INSTANCE;
                case 19:
                    LazyLayoutItem item = (LazyLayoutItem) kotlin.collections.CollectionsKt.firstOrNull(((ListStateHolder) target).getLayoutInfo().visibleItems);
                    if (item != null) {
                        return Integer.valueOf(item.index);
                    }
                    // Returns -1 when nothing is visible, never null.
                    return -1;
                case 20:
                    SourceItem sourceItem = ((MediaSourceBase) target).getSource();
                    if (sourceItem != null) {
                        return Boolean.valueOf(SourceChecks.isValid(sourceItem));
                    }
                    // Returns null when there is no source, which callers can tell apart from
                    // false.
                    return null;
                case 21:
                    ((GroupSlotsActivity) target).finish();
                    return kotlin.Unit.INSTANCE;
                case 22:
                    HTTP_2 http_2 = (HTTP_2) target;
                    try {
                        http_2.writer.ping(2, 0, false);
                    } catch (IOException e) {
                        // If the ping cannot be written, the connection is closed with
                        // PROTOCOL_ERROR for both codes and the IOException attached.
                        http_2.close(StreamError.PROTOCOL_ERROR, StreamError.PROTOCOL_ERROR, e);
                    }
                    return kotlin.Unit.INSTANCE;
                case 23:
                    return ListItemFactory.create(((CallbackHolder) target).getEntries());
                case 24:
                    Object systemService = ((View) ((FrameClock2) target).view).getContext().getSystemService("input_method");
                    // Fails with NullPointerException if the service lookup returns null, before
                    // the cast.
                    systemService.getClass();
                    return (InputMethodManager) systemService;
                case 25:
                    Object systemService2 = ((View) ((MorseAudioState) target).view).getContext().getSystemService("input_method");
                    systemService2.getClass();
                    return (InputMethodManager) systemService2;
                case 26:
                    LoadState loadState = ((StateObserver) target).state;
                    // True when loading has not started yet or has already finished; false only
                    // while it is in progress.
                    return Boolean.valueOf(!loadState.isStarted() || loadState.isFinished());
                case 27:
                    LayoutState layoutState = ((LayoutFlags) target).state;
                    layoutState.measureState.dirty = true;
                    PlaceState placeState = layoutState.placeState;
                    // The measure state is always marked dirty; the place state may be null and is
                    // marked only when present.
                    if (placeState != null) {
                        placeState.dirty = true;
                    }
                    return kotlin.Unit.INSTANCE;
                case 28:
                    SessionState sessionState = (SessionState) target;
                    // Cancels only while the session is not finished; a null request is skipped.
                    if (!((Boolean) sessionState.finished.getValue()).booleanValue()) {
                        PendingRequest pendingRequest = sessionState.request;
                        if (pendingRequest != null) {
                            pendingRequest.cancel();
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                default:
                    // Handles every type without a case above, including negative bytes.
                    return ((ViewState) ((ViewStateHolder) target).state.getValue()).items;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, so checked exceptions keep their type. The throw
            // keyword is there only to satisfy the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The long only tells this constructor apart; it always builds type 3.
     */
    public MultiTask(ValueSource source, long ignored) {
        this.type = (byte) 3;
        this.target = source;
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
