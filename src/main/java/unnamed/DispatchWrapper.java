package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.network.FileExtension;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.google.android.material.behavior.SwipeDismissBehavior;

import desktop.CustomViews.BoxedVerticalSeekbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

/**
 * One class serving many callbacks: kind selects the behaviour and target holds the object acted
 * on. Each method casts target to the type its kind expects, so a mismatched pair throws
 * ClassCastException.
 */
public class DispatchWrapper implements StreamRewinder, ViewCommand, MenuCallback, BrightnessListener, CompletionCallback, DeferredAction, Provider5, DismissCallback, InstanceSupplier, FailureListener {
    public static final DefaultFactory DEFAULT_FACTORY = new DefaultFactory((byte) 1);
    public final byte kind;
    public Object target;

    /**
     * Builds the target each kind needs; kind 8 leaves it null.
     */
    public DispatchWrapper(byte b) {
        this.kind = b;
        switch (b) {
            case 7:
                this.target = HandlerHelper.createAsync(Looper.getMainLooper());
                return;
            case 2:
                this.target = new NodeProviderWrapper(this);
                return;
            case 8:
                return;
            case 18:
                this.target = new HashMap();
                return;
            case 5:
                this.target = new ArrayDeque(0);
                return;
            case 10:
                this.target = null;
                return;
            case 19:
                if (Build.VERSION.SDK_INT >= 28) {
                    this.target = new Api28Impl();
                    return;
                } else {
                    this.target = new JsonSerializer((byte) 2);
                    return;
                }
            default:
                Registry registry = Registry.INSTANCE;
                MessageInfoFactory obj;
                try {
                    // Looked up by reflection so it works when that class is absent; any failure
                    // falls back to DEFAULT_FACTORY.
                    obj = (MessageInfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception unused) {
                    obj = DEFAULT_FACTORY;
                }
                MessageInfoFactory[] factories = {DefaultFactory.DEFAULT, obj};
                CompositeMessageInfoFactory compositeFactory = new CompositeMessageInfoFactory();
                compositeFactory.factories = factories;
                Charset charset = ProtoInternal.UTF_8;
                this.target = compositeFactory;
                return;
        }
    }

    @Override
    public void onValueChanged(int i, boolean z) {
        MainActivity mainActivity = (MainActivity) this.target;
        if (z) {
            try {
                MainActivity activity = mainActivity.activity;
                File file = DownloadDir.clipboardFile;
                // Without write-settings permission the change is skipped, and errors are
                // swallowed.
                if (Settings.System.canWrite(activity)) {
                    // Squaring the 0..255 value gives finer steps at low brightness: 128 → 0.502²
                    // × 255 ≈ 64.
                    float f = i / 255.0f;
                    int iRound = Math.round(f * f * 255.0f);
                    // Mode 1 is automatic brightness; it is switched to manual so the written
                    // level takes effect.
                    if (mainActivity.getBrightnessMode() == 1) {
                        Settings.System.putInt(mainActivity.getContentResolver(), "screen_brightness_mode", 0);
                    }
                    Settings.System.putInt(mainActivity.getContentResolver(), "screen_brightness", iRound);
                }
            } catch (Exception e) {
                // brightness changes are best effort
            }
        }
    }

    @Override
    public void cleanup() {
        ((BufferedStream) this.target).release();
    }

    public Fragment2 createNodeInfo(int i) {
        return null;
    }

    @Override
    public void onComplete() {
        LauncherSettingsActivity launcherSettingsActivity = (LauncherSettingsActivity) this.target;
        // Nothing to dismiss when there is no dialog or the activity is finishing.
        if (launcherSettingsActivity.loadingDialog == null || launcherSettingsActivity.isFinishing()) {
            return;
        }
        LauncherUtils3.dismissDialog(launcherSettingsActivity.loadingDialog);
    }

    @Override
    public void onFinished() {
        FileExplorerFragment fileExplorerFragment = (FileExplorerFragment) this.target;
        fileExplorerFragment.newFolderTextLayout.postDelayed(new TaskRunnable5(this, (byte) 5), 500L);
        fileExplorerFragment.newFolderet.enabled = false;
    }

    @Override
    public void onStartTrackingTouch(BoxedVerticalSeekbar boxedVerticalSeekbar) {
        MainActivity mainActivity = (MainActivity) this.target;
        Context context = mainActivity.activity;
        File file = DownloadDir.clipboardFile;
        // Asks for write-settings permission when a drag starts, so later brightness writes can
        // succeed.
        if (!Settings.System.canWrite(context)) {
            DownloadDir.requestWriteSettings(mainActivity.activity, 35);
        }
    }

    @Override
    public boolean perform(View view) {
        boolean zH;
        int i = this.kind;
        boolean z = true;
        int i2 = 0;
        switch (i) {
            case 24:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
                if (swipeDismissBehavior.v(view)) {
                    if (view.getLayoutDirection() == 1) {
                        i2 = 1;
                    }
                    byte b = swipeDismissBehavior.e;
                    // Moves the view a full width off-screen; the sign depends on e and on a
                    // right-to-left layout.
                    int width = (b == 0 && i2 != 0) || (b == 1 && i2 == 0) ? -view.getWidth() : view.getWidth();
                    WeakHashMap weakHashMap = AccessibilityHelper.animatorMap;
                    view.offsetLeftAndRight(width);
                    view.setAlpha(0.0f);
                    FrameCallback frameCallback = swipeDismissBehavior.b;
                    if (frameCallback != null) {
                        frameCallback.onDismiss(view);
                    }
                } else {
                    z = false;
                }
                zH = z;
                break;
            default:
                ViewPager2 viewPager2 = (ViewPager2) view;
                ModuleInfo moduleInfo = (ModuleInfo) this.target;
                int currentItem = viewPager2.getCurrentItem() + 1;
                ViewPager2 viewPager22 = (ViewPager2) moduleInfo.view;
                if (viewPager22.M) {
                    viewPager22.c(currentItem, true);
                }
                zH = true;
                break;
        }
        return zH;
    }

    @Override
    public void onFailure(Exception exc) {
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        Toolbar toolbar = (Toolbar) this.target;
        OverflowPresenter overflowPresenter = toolbar.v.O;
        // Menu providers are not notified while the overflow menu is showing.
        if (overflowPresenter != null && overflowPresenter.isOverflowShowing()) {
            return;
        }
        for (MenuProviderHolder menuProviderHolder : (CopyOnWriteArrayList<MenuProviderHolder>) toolbar.e0.w) {
            menuProviderHolder.provider.onMenuChanged();
        }
    }

    @Override
    public void invoke() {
        switch (this.kind) {
            case 15:
                WordList wordList = (WordList) ((DispatchRunnable3) ((TaggedHolder) this.target).target).payload;
                FolderWindow folderWindow = ((MainActivity) wordList.owner).currentView;
                // Only a home screen page can open a folder by name.
                if (folderWindow instanceof HomeScreenView) {
                    ((HomeScreenView) folderWindow).openFolderByName((String) wordList.value);
                }
                return;
            default:
                KeyboardLayout keyboardLayout = (KeyboardLayout) this.target;
                FolderWindow page = (FolderWindow) keyboardLayout.first;
                MainActivity mainActivity = (MainActivity) keyboardLayout.second;
                LayoutTask layoutTask = new LayoutTask(mainActivity, (byte) 13);
                ((HomeScreenView) page).requestWidgetList(layoutTask);
                return;
        }
    }

    public void validate() {
        ((Chooser) this.target).getClass();
    }

    public void hideSoftInput() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void writeByte2(byte b) {
        ((Parcel) this.target).writeByte(b);
    }

    public void writeFloat2(float f) {
        ((Parcel) this.target).writeFloat(f);
    }

    public void writeCompressedLong(long j) {
        // Writes a tag byte, 0, 1 or 2, for the types 0, 1L << 32 and 2L << 32, then the float
        // value only when the type is not 0.
        long jB = TextUnitValue.typeOf(j);
        boolean z = TextUnitKind.matches(jB, 0L);
        int i = 0;
        if (!z) {
            if (TextUnitKind.matches(jB, 4294967296L)) {
                i = 1;
            } else if (TextUnitKind.matches(jB, 8589934592L)) {
                i = 2;
            }
        }
        writeByte2((byte) i);
        if (!TextUnitKind.matches(TextUnitValue.typeOf(j), 0L)) {
            writeFloat2(TextUnitValue.floatValue(j));
        }
    }

    public Fragment2 getHeader(int i) {
        return null;
    }

    @Override
    public Object get() {
        Context context = (Context) ((Provider5) this.target).get();
        // The schema version is passed as the database version.
        int intValue = Integer.valueOf(EventStore.SCHEMA_VERSION);
        return new EventStore(context, "com.google.android.datatransport.events", intValue);
    }

    public DispatchWrapper(StateHolder2 stateHolder2, ContextKey contextKey) {
        this.kind = (byte) 0;
        this.target = stateHolder2;
    }

    public boolean isIdle() {
        HomeScreenView homeScreenView = (HomeScreenView) this.target;
        // True while a drag, transition, pending layout or animation, open popup or lock is
        // active.
        return homeScreenView.dragController.isDragging() || homeScreenView.isInTransition() || homeScreenView.pendingLayout || homeScreenView.pendingAnimation || homeScreenView.activePopup != null || ClickDelegate.isShowing();
    }

    public boolean handleCommand(int i, int i2, Bundle bundle) {
        return false;
    }

    public DispatchWrapper(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    public DispatchWrapper(Context context) {
        this.kind = (byte) 14;
        StringBuilder sb = ImageUtils.KEY_BUILDER;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Memory class is in megabytes, and the large-heap flag selects the larger class. The
        // cache gets a seventh: 256 → 268435456 / 7 = 38347922. Long arithmetic keeps values of
        // 2048 and above from overflowing int.
        int i = (context.getApplicationInfo().flags & 1048576) != 0 ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        this.target = new LruCache((int) ((i * 1048576L) / 7L), (byte) 4);
    }

    public DispatchWrapper(Window window, View view) {
        this.kind = (byte) 27;
        TaggedHolder taggedHolder = new TaggedHolder(view);
        // The bar controller is chosen by API level: 35+, 30+, or legacy.
        if (Build.VERSION.SDK_INT >= 35) {
            this.target = new Api35BarController(window, taggedHolder);
        } else if (Build.VERSION.SDK_INT >= 30) {
            this.target = new Api30BarController(window, taggedHolder);
        } else {
            this.target = new LegacyBarController(window, taggedHolder);
        }
    }

    public DispatchWrapper(InputStream inputStream, Options options) {
        this.kind = (byte) 12;
        BufferedStream bufferedStream = new BufferedStream(inputStream, options);
        this.target = bufferedStream;
        // Marks the start with a 5 MiB read limit; rewindAndGet resets to this mark.
        bufferedStream.mark(5242880);
    }

    public void onNavigationEvent(int i, Fragment2 fragment, String str, Bundle bundle) {
    }

    @Override
    public Object rewindAndGet() {
        BufferedStream bufferedStream = (BufferedStream) this.target;
        bufferedStream.reset();
        return bufferedStream;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return false;
    }

    /**
     * Synchronized because the pool is a shared ArrayDeque. References are cleared so pooled items
     * keep nothing alive.
     */
    public synchronized void recycle(PoolItem poolItem) {
        poolItem.payload = null;
        poolItem.source = null;
        ((ArrayDeque) this.target).offer(poolItem);
    }

    public void setEnabledState(boolean z) {
        ((InsetsController) this.target).setEnabled(z);
    }

    public void restoreFocus() {
        View view = (View) this.target;
        if (view != null) {
            View viewFindFocus;
            // A text editor or edit-mode view takes focus itself; otherwise the root's current
            // focus is used, falling back to the content view.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                viewFindFocus = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                viewFindFocus = view;
            }
            if (viewFindFocus == null) {
                viewFindFocus = view.getRootView().findViewById(android.R.id.content);
            }
            // Posts only when the view holds window focus.
            if (viewFindFocus != null && viewFindFocus.hasWindowFocus()) {
                viewFindFocus.post(new AnimationEndAction(viewFindFocus, (byte) 8));
            }
        }
    }

    @Override
    public Object create() {
        DataSource dataSource = (DataSource) this.target;
        return new FrameCallback((DataSource) dataSource.parent, (byte) 21);
    }

    /**
     * Picks zip, gzip or JSON from the content type or the URL extension, ignoring any query
     * string; a null type counts as JSON. When str3 is set, the stream is first written to a temp
     * file and parsed from that file; otherwise it is parsed directly.
     */
    public LottieResult fetchComposition(Context context, String str, InputStream inputStream, String str2, String str3) throws IOException {
        StateHolder2 stateHolder2 = (StateHolder2) this.target;
        if (str2 == null) {
            str2 = "application/json";
        }
        FileExtension fileExtension;
        LottieResult compositionG;
        if (str2.contains("application/zip") || str2.contains("application/x-zip") || str2.contains("application/x-zip-compressed") || str.split("\\?")[0].endsWith(".lottie")) {
            LottieLogger.ensureInitialized();
            fileExtension = FileExtension.ZIP;
            if (str3 != null) {
                File fileZ = stateHolder2.writeTempFile(str, inputStream, fileExtension);
                compositionG = LottieCompositionFactory.fromZipStreamSync(context, new ZipInputStream(new FileInputStream(fileZ)), str);
            } else {
                compositionG = LottieCompositionFactory.fromZipStreamSync(context, new ZipInputStream(inputStream), null);
            }
        } else if (str2.contains("application/gzip") || str2.contains("application/x-gzip") || str.split("\\?")[0].endsWith(".tgs")) {
            LottieLogger.ensureInitialized();
            fileExtension = FileExtension.GZIP;
            if (str3 != null) {
                File fileZ2 = stateHolder2.writeTempFile(str, inputStream, fileExtension);
                compositionG = LottieCompositionFactory.fromJsonInputStreamSync(new GZIPInputStream(new FileInputStream(fileZ2)), str);
            } else {
                compositionG = LottieCompositionFactory.fromJsonInputStreamSync(new GZIPInputStream(inputStream), null);
            }
        } else {
            LottieLogger.ensureInitialized();
            fileExtension = FileExtension.JSON;
            if (str3 != null) {
                File fileZ3 = stateHolder2.writeTempFile(str, inputStream, fileExtension);
                compositionG = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(fileZ3.getAbsolutePath()), str);
            } else {
                compositionG = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null);
            }
        }
        // Only a successful parse promotes the temp file by dropping ".temp" from its name; a
        // failed rename is only logged.
        if (str3 != null && compositionG.getValue() != null) {
            String strK = StateHolder2.cacheFileName(str, fileExtension, true);
            File file = new File(stateHolder2.cacheDir(), strK);
            File file2 = new File(file.getAbsolutePath().replace(".temp", ""));
            boolean zRenameTo = file.renameTo(file2);
            file2.toString();
            LottieLogger.ensureInitialized();
            if (!zRenameTo) {
                LottieLogger.warnOnce("Unable to rename cache file " + file.getAbsolutePath() + " to " + file2.getAbsolutePath() + ".");
            }
        }
        return compositionG;
    }
}
