package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds two untyped slots, primary and secondary, that each constructor fills for one role. Every
 * method casts them to the types its role expects, so it only works on an instance built for that
 * role. Any other instance fails with ClassCastException.
 */
public class MultiTypeHelper implements UiCallback, TargetCleaner, AppGroup, PositionListener,
        ResultCallback10, ViewFactory, PromiseCallback, JsEngineCallback, ErrorCallback, ItemMatcher, HelperFactory {

    /**
     * initSeekBar reads index 0 as the indeterminate drawable and index 1 as the progress
     * drawable, so this order must stay.
     */
    public static final int[] DRAWABLE_ATTRS = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    public Object primary;
    public Object secondary;

    /**
     * Note the argument order: secondary comes first here, unlike the other two-object
     * constructor.
     */
    public MultiTypeHelper(Object secondary, Object primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * The flag is passed on but initPair ignores it.
     */
    public MultiTypeHelper(Object primary, Object secondary, boolean flag) {
        initPair(primary, secondary, flag);
    }

    /**
     * The name may be null because it is wrapped with createNullable. The same engineProvider,
     * wrappedExecutor and defaultProvider instances are passed into both primary and secondary, so
     * both providers are built from one shared graph.
     */
    public MultiTypeHelper(AppComponent component, Context context, String name) {
        InstanceFactory contextFactory = InstanceFactory.create(context);
        CachedProvider executorProvider = component.executorProvider;
        CachedProvider handlerProvider = component.handlerProvider;
        ContextFactory loaderFactory = new ContextFactory(contextFactory, executorProvider, handlerProvider, (byte) 1);
        CachedProvider wrappedExecutor = CachedProvider.of(new SingleFactory(executorProvider, (byte) 13));
        CachedProvider defaultProvider = CachedProvider.of(DefaultFactory.INSTANCE);
        CachedProvider clockProvider = component.clockProvider;
        InstanceFactory infoFactory = component.infoFactory;
        CachedProvider engineProvider = CachedProvider.of(new EngineFactory(contextFactory, clockProvider, infoFactory, loaderFactory, wrappedExecutor, defaultProvider));
        primary = CachedProvider.of(new TripleFactory(engineProvider, wrappedExecutor, defaultProvider, (byte) 28));
        InstanceFactory nameFactory = InstanceFactory.createNullable(name);
        ConfigSource configSource = component.configSource;
        CachedProvider loggerProvider = component.loggerProvider;
        CachedProvider settingsProvider = component.settingsProvider;
        secondary = CachedProvider.of(new ClientFactory(nameFactory, engineProvider, contextFactory, wrappedExecutor, defaultProvider, configSource, loggerProvider, settingsProvider));
    }

    /**
     * Kind 29 first sets primary to a new CityZone and secondary to a long[10]; addPoints then
     * combines the slot into them.
     */
    public MultiTypeHelper(WidgetSlot slot) {
        this((byte) 29);
        addPoints(this, slot);
    }

    public MultiTypeHelper(byte kind) {
        initKind(kind);
    }

    /**
     * Kind 17 stores the context in secondary and leaves primary null. Every other kind stores it
     * in primary and keeps a NumberFormat in secondary.
     */
    public MultiTypeHelper(Context context, byte kind) {
        switch (kind) {
            case 17:
                this.secondary = context;
                primary = null;
                return;
            default:
                {
                    primary = context;
                    // Exactly two fraction digits, so 3.5 formats as "3.50" in an English locale
                    // and "3,50" where the comma is the separator.
                    NumberFormat numberInstance = NumberFormat.getNumberInstance();
                    this.secondary = numberInstance;
                    numberInstance.setMinimumFractionDigits(2);
                    numberInstance.setMaximumFractionDigits(2);
                    return;
                }
        }
    }

    public MultiTypeHelper(Object primary) {
        this.primary = primary;
    }

    /**
     * Builds the icon picker: primary holds the dialog and secondary holds the adapter, so later
     * callbacks cast them back to those types.
     */
    public MultiTypeHelper(Activity activity, ArrayList list, IconPickListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        primary = dialog;
        LayoutInflater inflater = LayoutInflater.from(activity);
        Bitmap bitmap = null;
        View view = inflater.inflate(R.layout.dialog_icon_picker, null, false);
        dialog.setContentView(view);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.icon_picker_grid);
        EditText search = (EditText) view.findViewById(R.id.icon_picker_search);
        View clearButton = view.findViewById(R.id.icon_picker_clear);
        TextView emptyView = (TextView) view.findViewById(R.id.icon_picker_empty);
        int isTablet;
        // A smallest width of 600dp or more counts as a tablet, which gets 4 grid columns instead
        // of 3 and a narrower frame.
        if (activity.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            isTablet = 1;
        } else {
            isTablet = 0;
        }
        IconAdapter adapter = new IconAdapter(activity, list, new IconSelectedCallback(this, listener, (byte) 22));
        secondary = adapter;
        grid.setLayoutManager(new GridLayoutManager(activity, isTablet != 0 ? 4 : 3));
        grid.setAdapter(adapter);
        view.findViewById(R.id.icon_picker_back).setOnClickListener(new ViewClickListener(this, (byte) 20));
        clearButton.setOnClickListener(new ClearTextListener(search, (byte) 0));
        search.addTextChangedListener(new SearchTextWatcher(this, clearButton, emptyView, (byte) 0));
        Window window = dialog.getWindow();
        // Without a window, no background, layout or padding is applied.
        if (window != null) {
            Bitmap wallpaper;
            if (activity instanceof MainActivity) {
                wallpaper = ((MainActivity) activity).getWallpaperBitmap();
            } else {
                wallpaper = null;
            }
            ArrayList<Drawable> layers = new ArrayList<>();
            // A recycled bitmap cannot be drawn, so the launcher wallpaper is only reused while it
            // is still live.
            if (wallpaper != null && !wallpaper.isRecycled()) {
                layers.add(new BitmapDrawable(activity.getResources(), wallpaper));
                layers.add(new ColorDrawable(1291845632));
            } else {
                // Otherwise the wallpaper is loaded only when it can be read. If that yields
                // nothing, the colour layer alone remains, so the layer list is never empty.
                if (WallpaperAccess.canRead(activity)) {
                    bitmap = SettingsPreviewLayout.loadWallpaper(activity);
                }
                if (bitmap != null) {
                    layers.add(new BitmapDrawable(activity.getResources(), bitmap));
                }
                layers.add(new ColorDrawable(Integer.MIN_VALUE));
            }
            window.setBackgroundDrawable(new LayerDrawable(layers.toArray(new Drawable[0])));
            window.setLayout(-1, -1);
            window.clearFlags(2);
            window.setSoftInputMode(18);
            window.setWindowAnimations(R.style.W11_WindowAnimation_Dialog);
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Side padding keeps the picker at 62% width on tablets and 90% on phones
            int horizontal = Math.round((1.0F - (isTablet != 0 ? 0.62F : 0.9F)) * displayMetrics.widthPixels / 2.0F);
            int vertical = Math.round(displayMetrics.heightPixels * 0.08F);
            // Example on a 1080 x 2400 phone: 54 px on each side and 192 px at the top and bottom.
            view.findViewById(R.id.icon_picker_frame).setPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    /**
     * Needs a helper built with kind 29 or from a WidgetSlot. point.third and slot.values each
     * appear in more than one call, so reordering these multiplications can change what the later
     * calls receive.
     */
    public static void addPoints(MultiTypeHelper helper, WidgetSlot slot) {
        CityZone point = (CityZone) slot.point;
        CityZone own = (CityZone) helper.primary;
        long[] first = (long[]) own.first;
        long[] first1 = (long[]) point.first;
        long[] values = (long[]) slot.values;
        FieldMath.multiply(first, first1, values);
        long[] second = (long[]) own.second;
        long[] second1 = (long[]) point.second;
        long[] third = (long[]) point.third;
        FieldMath.multiply(second, second1, third);
        FieldMath.multiply((long[]) own.third, third, values);
        FieldMath.multiply((long[]) helper.secondary, first1, second1);
    }

    /**
     * Only nodes with depth above zero are visited. A depth-0 node keeps its needsPositionDispatch
     * flag.
     */
    public static void invalidateTree(LayoutFlags node) {
        if (node.depth > 0) {
            LayoutPhase state = node.layoutDelegate.state;
            LayoutPhase idle = LayoutPhase.Idle;
            int i = 0;
            // Position callbacks fire only for an idle, placed, active node with no pending
            // measure or layout. The flag is still cleared and the children still visited when
            // this check fails.
            if (state == idle && !node.isMeasurePending() && !node.isLayoutPending() && !node.isDeactivated && node.isPlaced()) {
                ModifierNode head = (ModifierNode) node.nodes.head;
                // 0x100 is the same bit as the 256 passed to requireCoordinator. The aggregate
                // mask lets the whole chain be skipped when no node carries it.
                if ((head.aggregateMask & 0x100) != 0) {
                    for (; head != null; head = head.child) {
                        if ((head.kindMask & 0x100) != 0) {
                            ModifierNode current = head;
                            MutableVector stack = null;
                            // Walks the node and its delegates, notifying every position-aware one
                            while (current != null) {
                                if (current instanceof PositionAwareNode) {
                                    PositionAwareNode aware = (PositionAwareNode) current;
                                    aware.onPositioned(NodeUtils.requireCoordinator(aware, 256));
                                } else if ((current.kindMask & 0x100) != 0 && current instanceof DelegatingNode) {
                                    ModifierNode delegate = ((DelegatingNode) current).delegate;
                                    int found = 0;
                                    for (; delegate != null; delegate = delegate.child) {
                                        if ((delegate.kindMask & 0x100) != 0) {
                                            // The first matching delegate is followed directly. A
                                            // second one pushes both onto a stack created only
                                            // then, so a single-delegate path never allocates.
                                            if (++found == 1) {
                                                current = delegate;
                                            } else {
                                                if (stack == null) {
                                                    stack = new MutableVector(new ModifierNode[16]);
                                                }
                                                if (current != null) {
                                                    stack.add(current);
                                                    current = null;
                                                }
                                                stack.add(delegate);
                                            }
                                        }
                                    }
                                    // Exactly one match means the loop continues with that
                                    // delegate. Otherwise the next node comes from the stack, and
                                    // the walk ends once current is null.
                                    if (found == 1) {
                                        continue;
                                    }
                                }
                                current = NodeUtils.pop(stack);
                            }
                        }
                        // Stops as soon as no following node in the chain carries the bit.
                        if ((head.aggregateMask & 0x100) == 0) {
                            break;
                        }
                    }
                }
            }
            node.needsPositionDispatch = false;
            MutableVector children = node.getChildren();
            Object[] content = children.content;
            int size = children.size;
            // Recursion goes one level per tree level, so very deep trees use a deep call stack.
            for (; i < size; i++) {
                invalidateTree((LayoutFlags) content[i]);
            }
        }
    }

    /**
     * Expects primary to be a ButtonBar and secondary a Menu2. The user callback is told first,
     * then the window state is torn down.
     */
    public void onActionModeDestroyed(ActionModeCompat actionMode) {
        ButtonBar wrapper = (ButtonBar) this.primary;
        ((ActionMode.Callback) wrapper.callback).onDestroyActionMode(wrapper.wrap(actionMode));
        Menu2 nav = (Menu2) this.secondary;
        // Removes the queued popup runnable so the popup cannot appear after the mode has ended.
        if (nav.actionModePopup != null) {
            nav.window.getDecorView().removeCallbacks(nav.showPopupRunnable);
        }
        if (nav.actionModeView != null) {
            // Cancels any running fade so that only one fade animates the view at a time.
            ViewAnimation running = nav.fadeAnimation;
            if (running != null) {
                running.cancel();
            }
            ViewAnimation fade = AccessibilityHelper.animate(nav.actionModeView);
            fade.alpha(0.0F);
            nav.fadeAnimation = fade;
            fade.setListener(new FadeListener(this, (byte) 2));
        }
        nav.actionMode = null;
        View view = nav.subDecor;
        WeakHashMap animators = AccessibilityHelper.animatorMap;
        view.requestApplyInsets();
        nav.onActionModeFinished();
    }

    /**
     * Reuses one wrapper per menu from the cache, creating it only on the first prepare for that
     * menu.
     */
    public boolean onActionModePrepared(ActionModeCompat actionMode, Menu menu) {
        View view = ((Menu2) this.secondary).subDecor;
        WeakHashMap animators = AccessibilityHelper.animatorMap;
        view.requestApplyInsets();
        ButtonBar wrapper = (ButtonBar) this.primary;
        ActionMode.Callback callback = (ActionMode.Callback) wrapper.callback;
        ActionModeWrapper wrapped = wrapper.wrap(actionMode);
        OverrideMap menus = (OverrideMap) wrapper.cache;
        Menu menu1 = (Menu) menus.get(menu);
        if (menu1 == null) {
            menu1 = new MenuWrapper((Context) wrapper.context, (CompatMenu) menu);
            menus.put(menu, menu1);
        }
        return callback.onPrepareActionMode(wrapped, menu1);
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.secondary;
        // Final padding is the shadow inset plus the content padding per side, for example a 4 px
        // shadow and 8 px content padding give 12 px.
        cardView.mShadowBounds.set(left, top, right, bottom);
        Rect contentPadding = cardView.mContentPadding;
        CardView.a(cardView, left + contentPadding.left, top + contentPadding.top, right + contentPadding.right, bottom + contentPadding.bottom);
    }

    /**
     * Layer drawables are rebuilt layer by layer, bitmaps become rounded shapes, and every other
     * drawable is returned unchanged.
     */
    public Drawable roundDrawable(Drawable drawable, boolean z) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            int count = layers.getNumberOfLayers();
            Drawable[] drawables = new Drawable[count];
            for (int i = 0; i < count; ++i) {
                int id = layers.getId(i);
                // Only layers with these two ids are wrapped in a ClipDrawable.
                drawables[i] = this.roundDrawable(layers.getDrawable(i), id == 0x102000D || id == 0x102000F);
            }
            // The new LayerDrawable starts with default layer settings, so ids, gravity, sizes and
            // insets are copied over one by one.
            LayerDrawable rounded = new LayerDrawable(drawables);
            for (int j = 0; j < count; ++j) {
                rounded.setId(j, layers.getId(j));
                rounded.setLayerGravity(j, layers.getLayerGravity(j));
                rounded.setLayerWidth(j, layers.getLayerWidth(j));
                rounded.setLayerHeight(j, layers.getLayerHeight(j));
                rounded.setLayerInsetLeft(j, layers.getLayerInsetLeft(j));
                rounded.setLayerInsetRight(j, layers.getLayerInsetRight(j));
                rounded.setLayerInsetTop(j, layers.getLayerInsetTop(j));
                rounded.setLayerInsetBottom(j, layers.getLayerInsetBottom(j));
                rounded.setLayerInsetStart(j, layers.getLayerInsetStart(j));
                rounded.setLayerInsetEnd(j, layers.getLayerInsetEnd(j));
            }
            return rounded;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Only the first bitmap seen is kept in secondary; later calls do not replace it.
            if (((Bitmap) this.secondary) == null) {
                this.secondary = bitmap;
            }
            // Eight values are four x/y corner pairs, all 5 px.
            float[] radii = {5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f};
            RoundRectShape shape = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            // The bitmap repeats horizontally and stretches its edge pixels vertically.
            Shader.TileMode repeat = Shader.TileMode.REPEAT;
            Shader.TileMode clamp = Shader.TileMode.CLAMP;
            BitmapShader shader = new BitmapShader(bitmap, repeat, clamp);
            shapeDrawable.getPaint().setShader(shader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // The clip lets the drawable's level decide how much is shown. A level of 10000, the
            // maximum, shows all of it.
            if (z) {
                return new ClipDrawable(shapeDrawable, 3, 1);
            }
            return shapeDrawable;
        }
        return drawable;
    }

    /**
     * Synchronized so that getValue sees the provider stored here.
     */
    public synchronized ApiResult resolve(ActivityHolder holder, RequestParams params, ValueProvider provider) {
        // Stored even when null, which clears any earlier provider.
        this.secondary = provider;
        // With a provider and a stored request, the result comes straight from that request and
        // the ApiClient is not called.
        if (provider != null) {
            RequestInfo info = (RequestInfo) holder.request;
            if (info != null) {
                ResultFactory factory = provider.getFactory();
                return factory.complete(factory.wrap(TaskUtils.fromValue(info)));
            }
        }
        return ((ApiClient) this.primary).execute(holder, params, provider);
    }

    @Override
    public void onBind(Object object) {
        ((StringPairListener) object).onPairReceived((String) this.primary, (String) this.secondary);
    }

    @Override
    public Object getText() {
        return (SpannableText) this.primary;
    }

    @Override
    public void runOnMain() {
        MainActivity activityMain = (MainActivity) this.secondary;
        Runnable runnable = (Runnable) this.primary;
        UiThreadPoster.post(new MainTask(activityMain, runnable, (byte) 0));
    }

    @Override
    public boolean applySpan(CharSequence charSequence, int i, int i2, EmojiMetadata metadata) {
        if ((metadata.flags & 4) > 0) {
            return true;
        }
        // The spannable text is created once, on the first span. An existing Spannable is used as
        // is, and any other text is copied into a SpannableString.
        if ((SpannableText) this.primary == null) {
            this.primary = new SpannableText(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((AlphabetTable) this.secondary).getClass();
        MetadataSpan span = new MetadataSpan(metadata);
        ((SpannableText) this.primary).setSpan(span, i, i2, 33);
        return true;
    }

    /**
     * Keeps at most seven entries per mapped key. For example, ten keys that map to one value keep
     * the first seven in list order and remove the last three.
     */
    @Override
    public void removeStale(TargetView target) {
        // Counts start fresh on every call.
        CountMap counts = (CountMap) this.secondary;
        counts.clear();
        LinkedTable table = (LinkedTable) target.store;
        Object[] keys = table.keys;
        long[] links = table.links;
        int next;
        // Integer.MAX_VALUE marks the end of the list. The next index is read before any removal,
        // so the walk never relies on the removed entry's link.
        for (int index = table.head; index != Integer.MAX_VALUE; index = next) {
            // The index of the following entry is packed into bits 31..61 of the link
            next = (int) (links[index] >> 31 & 0x7fffffffL);
            Object key = keys[index];
            Object mapped = ((KeyMapper) this.primary).map(key);
            int slot = counts.indexOf(mapped);
            int count;
            if (slot >= 0) {
                count = counts.values[slot];
            } else {
                count = 0;
            }
            if (count == 7) {
                target.remove(key);
            } else {
                count++;
                counts.set(count, mapped);
            }
        }
    }

    /**
     * Only the request still current for the task, compared by identity, reports a failure;
     * results from a replaced request are dropped.
     */
    @Override
    public void onFailure(Exception exception) {
        LoadTask task = (LoadTask) this.secondary;
        NonNullPair pair = (NonNullPair) this.primary;
        NonNullPair current = task.current;
        if (current != null && current == pair) {
            LoadTask task1 = (LoadTask) this.secondary;
            NonNullPair pair1 = (NonNullPair) this.primary;
            FetchJob job = task1.job;
            CacheKey key = task1.key;
            Fetcher fetcher = pair1.second;
            job.onFetchFailed(key, exception, fetcher, fetcher.getSource());
        }
    }

    /**
     * Primary holds the old list and secondary the new one, so i indexes the first and i2 the
     * second.
     */
    public boolean areContentsSame(int i, int i2) {
        NotificationItem item = (NotificationItem) ((ArrayList) this.primary).get(i);
        NotificationItem other = (NotificationItem) ((ArrayList) this.secondary).get(i2);
        // The notification is compared by reference, not by content.
        return item.isOngoing == other.isOngoing && item.notification == other.notification
                && item.isGroupSummary == other.isGroupSummary && item.isClearable == other.isClearable
                && item.isPersistent == other.isPersistent
                && item.row.children.size() == other.row.children.size();
    }

    /**
     * The first change after a reset calls onStart exactly once.
     */
    @Override
    public void onPositionChanged(int value) {
        WallpaperCache cache = (WallpaperCache) this.secondary;
        if (!cache.active) {
            cache.onStart();
            cache.active = true;
        }
        SliderBinding binding = (SliderBinding) this.primary;
        byte mode = binding.mode;
        WallpaperCache owner = binding.owner;
        switch (mode) {
            case 1:
                owner.values.all = value;
                break;
            case 3:
                owner.values.start = value;
                break;
            case 4:
                owner.values.top = value;
                break;
            case 5:
                owner.values.end = value;
                break;
            // Any mode other than 1, 3, 4 or 5, including 2, writes the bottom value.
            default:
                owner.values.bottom = value;
                break;
        }
        cache.view.invalidate();
    }

    @Override
    public void bindItem(Object object) {
        ((Record) object).put((String) this.primary, (EventSink) this.secondary);
    }

    /**
     * Takes the same lock as resolve, so it sees the provider stored last.
     */
    @Override
    public Object getValue() {
        ValueProvider value;
        synchronized (this) {
            value = (ValueProvider) this.secondary;
        }
        return value;
    }

    /**
     * Ignores results for a request that is no longer current.
     */
    @Override
    public void onSuccess(Object data) {
        LoadTask task = (LoadTask) this.secondary;
        NonNullPair pair = (NonNullPair) this.primary;
        NonNullPair current = task.current;
        if (current != null && current == pair) {
            LoadTask task1 = (LoadTask) this.secondary;
            NonNullPair pair1 = (NonNullPair) this.primary;
            CachePolicy policy = task1.helper.cachePolicy;
            // Cacheable non-null data is stored on the task and the job is rescheduled. Everything
            // else, including null, goes straight to onFetchReady.
            if (data != null && policy.isCacheable(pair1.second.getSource())) {
                task1.data = data;
                FetchJob job = task1.job;
                job.runReason = 2;
                JobRunner runner = job.callback;
                (runner.useAlternate ? runner.alternateExecutor : runner.executor).execute(job);
                return;
            }
            FetchJob job = task1.job;
            NativeKey key = pair1.first;
            Fetcher fetcher = pair1.second;
            job.onFetchReady(key, data, fetcher, fetcher.getSource(), task1.key);
        }
    }

    @Override
    public ApiResult resolve(ActivityHolder holder, RequestParams params) {
        return this.resolve(holder, params, null);
    }

    /**
     * Clears the active flag so the next change calls onStart again.
     */
    @Override
    public void onPositionReset(int i) {
        WallpaperCache cache = (WallpaperCache) this.secondary;
        cache.active = false;
        cache.onStop();
    }

    /**
     * Two items match when their mapped keys are equal, the same key removeStale counts by.
     */
    @Override
    public boolean isSameItem(Object object0, Object object1) {
        KeyMapper mapper = (KeyMapper) this.primary;
        return java.util.Objects.equals(mapper.map(object0), mapper.map(object1));
    }

    public boolean areItemsSame(int i, int i2) {
        NotificationItem item = (NotificationItem) ((ArrayList) this.primary).get(i);
        NotificationItem other = (NotificationItem) ((ArrayList) this.secondary).get(i2);
        return item.isSameAs(other);
    }

    public void deleteByName(String s) {
        StringQuery query = new StringQuery(s, (byte) 7);
        DBUtil.performBlocking((AppDatabase_Impl) this.primary, false, true, query);
    }

    /**
     * Needs a helper built with kind 11.
     */
    public void sortAndDispatch() {
        MutableVector pending = (MutableVector) this.primary;
        DepthComparator comparator = DepthComparator.INSTANCE;
        Object[] content = pending.content;
        int size = pending.size;
        int i = 0;
        // Sorting uses only the first size slots of the backing array.
        Arrays.sort(content, 0, size, comparator);
        int count = pending.size;
        LayoutFlags[] nodes = (LayoutFlags[]) this.secondary;
        // The scratch array is reused between calls. It grows to the pending count with a minimum
        // of 16, so five nodes use a 16-slot array.
        if (nodes == null || nodes.length < count) {
            nodes = new LayoutFlags[Math.max(16, count)];
        }
        // Cleared during dispatch so a nested call allocates its own array instead of sharing this
        // one.
        this.secondary = null;
        for (; i < count; i++) {
            nodes[i] = (LayoutFlags) pending.content[i];
        }
        // Pending is emptied before dispatch, so nodes added while dispatching wait for the next
        // call.
        pending.clear();
        count--;
        // Nodes run from the last sorted one to the first.
        for (; -1 < count; count--) {
            LayoutFlags node = nodes[count];
            node.getClass();
            if (node.needsPositionDispatch) {
                invalidateTree(node);
            }
            // Each slot is nulled so the kept array holds no nodes after the call.
            nodes[count] = null;
        }
        this.secondary = nodes;
    }

    @Override
    public void onError(Throwable error) {}

    /**
     * The File is created once and reused. Creating it does not create the directory on disk.
     */
    public File getCacheDir2() {
        File cacheDir = (File) this.primary;
        if (cacheDir == null) {
            Context context = (Context) this.secondary;
            cacheDir = new File(context.getCacheDir(), "volley");
            this.primary = cacheDir;
        }
        return cacheDir;
    }

    @Override
    public ButtonBar create(EventHandler handler) {
        // Works on a copy, so the shared ButtonBar is never modified.
        ButtonBar copy = ((ButtonBar) this.primary).copy();
        String name = (String) this.secondary;
        copy.register(name, handler);
        ((HashMap) copy.cache).put(name, Boolean.TRUE);
        return copy;
    }

    public List getAll() {
        AllQuery query = new AllQuery((byte) 27);
        Object object = DBUtil.performBlocking((AppDatabase_Impl) this.primary, true, false, query);
        return (List) object;
    }

    public LaunchRecord findByName(String s) {
        StringQuery query = new StringQuery(s, (byte) 8);
        Object object = DBUtil.performBlocking((AppDatabase_Impl) this.primary, true, false, query);
        return (LaunchRecord) object;
    }

    /**
     * The cache lock is not held while hashing. Two threads missing the same key can both compute
     * it, and the later put wins.
     */
    public String digestKey(NativeKey key) {
        String s;
        synchronized ((MemoryCache) this.primary) {
            s = (String) ((MemoryCache) this.primary).get(key);
        }
        if (s == null) {
            DigestHolder holder = (DigestHolder) ((CityZone) this.secondary).acquire();
            // The pooled holder is always returned in finally, even when hashing throws.
            try {
                key.updateDigest(holder.digest);
                byte[] bytes = holder.digest.digest();
                char[] buffer = HexChars.BUFFER;
                // Hex-encodes the digest into the shared buffer
                synchronized (buffer) {
                    for (int i = 0; i < bytes.length; i++) {
                        byte b = bytes[i];
                        int j = i * 2;
                        char[] digits = HexChars.DIGITS;
                        buffer[j] = digits[(b & 0xff) >>> 4];
                        buffer[j + 1] = digits[b & 0xf];
                    }
                    // The whole shared buffer becomes the string, so its length must be exactly
                    // twice the digest length. Each byte gives two characters, high nibble first.
                    s = new String(buffer);
                }
            } finally {
                ((CityZone) this.secondary).release(holder);
            }
        }
        synchronized ((MemoryCache) this.primary) {
            ((MemoryCache) this.primary).put(key, s);
            return s;
        }
    }

    public void insertAll(LaunchRecord... allAppBgs) {
        BatchInsert insert = new BatchInsert(this, allAppBgs, (byte) 17);
        DBUtil.performBlocking((AppDatabase_Impl) this.primary, false, true, insert);
    }

    /**
     * The styled attributes are recycled at the end and must not be read afterwards.
     */
    public void initSeekBar(AttributeSet attributeSet, int i) {
        AbsSeekBar seekBar = (AbsSeekBar) this.primary;
        StyledAttrs attrs = StyledAttrs.obtain(seekBar.getContext(), attributeSet, MultiTypeHelper.DRAWABLE_ATTRS, i);
        Drawable indeterminate = attrs.getDrawable(0);
        if (indeterminate != null) {
            // Each animation frame is rounded with a clip and set to level 10000 so the full frame
            // is visible.
            if (indeterminate instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) indeterminate;
                int frameCount = animation.getNumberOfFrames();
                AnimationDrawable rounded = new AnimationDrawable();
                rounded.setOneShot(animation.isOneShot());
                for (int j = 0; j < frameCount; ++j) {
                    Drawable frame = this.roundDrawable(animation.getFrame(j), true);
                    frame.setLevel(10000);
                    rounded.addFrame(frame, animation.getDuration(j));
                }
                rounded.setLevel(10000);
                indeterminate = rounded;
            }
            seekBar.setIndeterminateDrawable(indeterminate);
        }
        Drawable progress = attrs.getDrawable(1);
        if (progress != null) {
            seekBar.setProgressDrawable(this.roundDrawable(progress, false));
        }
        attrs.recycle();
    }

    /**
     * The exception is set on the result first, then the engine holder is released.
     */
    @Override
    public void onJsEngineFailed() {
        JsLog.log("callJs > getEngine: Promise rejected");
        JsEngineException exception = new JsEngineException("Unable to obtain a JavascriptEngine.", (byte) 3);
        ((ResultSink) this.primary).setException(exception);
        ((JsEngineHolder) this.secondary).release();
    }

    @Override
    public Object createDispatcher() {
        Analytics2 analytics = (Analytics2) ((LazyFactory) this.primary).get();
        Handler handler = MainHandler.HANDLER;
        // Fails before the Dispatcher is built if the main handler is null.
        ByteArrayUtils.checkNotNullProvision(handler);
        DispatchConfig config = ((JsonSerializer) this.secondary).value();
        return new Dispatcher(analytics, handler, config);
    }

    public MultiTypeHelper() {}

    private void initPair(Object primary, Object secondary, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kinds not listed fall back to an AtomicReference and a zero Counter.
     */
    private void initKind(byte kind) {
        switch (kind) {
            // This vector serves as the pending list for sortAndDispatch.
            case 11:
                primary = new MutableVector(new LayoutFlags[16]);
                return;
            // A memory cache bounded by 1000 and a pool of 10 digest holders, both used by
            // digestKey.
            case 14:
                primary = new MemoryCache(1000L, (byte) 0);
                secondary = Pools.synchronizedPool(10, new DigestFactory((byte) 4));
                return;
            // The view wraps the same Registry instance held in primary.
            case 28:
                {
                    Registry registry = (Registry) (primary = new Registry((byte) 7));
                    secondary = new RegistryView(registry, (byte) 11);
                    return;
                }
            case 29:
                initPair(new CityZone((byte) 26), new long[10], false);
                return;
            default:
                primary = new AtomicReference<>();
                secondary = new Counter(0);
                return;
        }
    }
}
