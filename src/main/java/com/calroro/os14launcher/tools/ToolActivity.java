/*
 * Opens one tool chosen by the "tool" extra of the launching intent. onCreate maps that extra to a
 * HubTool, builds a header with a back button and title, then creates the matching BaseToolPanel
 * by the constant's ordinal. Unless the tool is on the full-height list or the screen is short, it
 * adds an ad banner below the panel. The panel gets pause and resume calls from the activity
 * lifecycle, and panels start pickers, document flows and permission requests through the launch
 * methods here. Each launch first records a request code in requestCode; deliverResult later hands
 * the picked list to the panel with that code and clears it. requestCode and photoUri go into the
 * saved state and are read back in onCreate, so an outstanding request survives recreation.
 */
package com.calroro.os14launcher.tools;

import android.content.ActivityNotFoundException;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.system.launcher.ios14.R;

import java.io.File;
import java.util.List;

import unnamed.ToolPageView;
import unnamed.ClickActionHandler;
import unnamed.ToolPanelView;
import unnamed.ResultLauncher;
import unnamed.WeatherToolCard;
import unnamed.CategoryState;
import androidx.core.os.BundleCompat;
import unnamed.GifMakerPage;
import unnamed.AdBanner;
import unnamed.InsetsHelper;
import unnamed.ColourPickerTool;
import unnamed.DrumKit;
import unnamed.ToggleStyle;
import unnamed.MeasurePanel;
import unnamed.MediaPickRequest;
import unnamed.SoundMeterView;
import unnamed.SpirographModel;
import unnamed.DashboardPanel;
import unnamed.WordOfTheDayView;
import unnamed.ToolPanel;
import unnamed.ToolPageView2;
import unnamed.ChecklistPanel;
import unnamed.BatteryInfoView;
import unnamed.RandomTool;
import unnamed.GoldenHourPanel;
import unnamed.AppFont;
import unnamed.BackController;
import unnamed.ImagesPdfTool;
import unnamed.NoteEditorTool;
import unnamed.SketchPanel;
import unnamed.CompassView;
import unnamed.SplitPanelFooter;
import unnamed.TriviaView;
import unnamed.BreathingTool;
import unnamed.SplitPanel;
import unnamed.ExpensesView;
import unnamed.ToolPanelView2;
import unnamed.MultiModeToolView;
import unnamed.WorkoutTimer;
import unnamed.ScannerPanel;
import unnamed.AnimationHost;
import unnamed.HubTool;
import unnamed.ToolModuleView;
import unnamed.GraphPanel;
import unnamed.WifiShareView;
import unnamed.ToolResultCallback;
import unnamed.ScrollOwner;
import unnamed.MorseToolScreen;
import unnamed.GeneratorPanel;
import unnamed.TallyController;
import unnamed.NumberTools;
import unnamed.TasbihCounter;
import unnamed.EquationSolver;
import unnamed.LightMeterView;
import unnamed.QuizPanel;
import unnamed.TimerPanel;
import unnamed.ClockTicker;
import unnamed.BitmapLoader;
import unnamed.MetronomeView;
import unnamed.GamePanel;
import unnamed.AudioTrimPanel;
import unnamed.TabScreen;
import unnamed.LayoutApi33;
import unnamed.FlagQuizView;
import unnamed.CanvasPanel;
import unnamed.CalculatorsView;
import unnamed.GridModel;
import unnamed.LookupPanel;
import unnamed.ConverterPanel;
import unnamed.CameraPanel;
import unnamed.TimeSettingsHolder;
import unnamed.MultiMediaPickContract;
import unnamed.SleepSoundsView;
import unnamed.ReferencePanel;
import unnamed.ChemLogicToolView;
import unnamed.DocScanTool;
import unnamed.ThemeUtils;
import unnamed.UnitConverterPanel;
import unnamed.DefaultMediaFilter;
import unnamed.StopwatchPanel;
import unnamed.WouldYouRatherView;
import unnamed.BaseToolPanel;
import unnamed.PercentTool;
import unnamed.ImageResizePanel;
import unnamed.ImageOnlyFilter;
import unnamed.ReadAloudTool;
import unnamed.RiddlesView;
import unnamed.EditorPanel;
import unnamed.TextToolsView;
import unnamed.CountdownSheet;
import unnamed.ToolPanelView3;
import unnamed.PlayerPanel;
import unnamed.BaseActivity;
import unnamed.MediaPickerTab;
import unnamed.TypingPracticeView;
import unnamed.PickImageContract;
import unnamed.LoyaltyCardsView;
import unnamed.ZipToolPage;
import unnamed.ScaleTargetTwo;
import unnamed.RecorderScreen;
import unnamed.GeometryTool;
import unnamed.GradesTool;
import unnamed.TimesTablesView;
import unnamed.ViewFactory2;
import unnamed.ParticleSystemHost;
import unnamed.ListController;
import unnamed.MetalDetectorView;
import unnamed.QrCodeToolView;
import unnamed.VoiceChangerView;
import unnamed.ElectronicsTool;
import unnamed.ScientificCalculatorView;
import unnamed.ScaleTarget;
import unnamed.ShoppingListView;
import unnamed.IntervalTimerView;
import androidx.core.content.PermissionChecker;
import unnamed.ToolPanelView4;
import unnamed.ProgressLoader;

/**
 * Hosts a single tool panel. Handles panel lifecycle, file/photo pickers,
 * permission requests and can keep the screen on.
 */
public final class ToolActivity extends BaseActivity {

    /**
     * Marks that no request is outstanding. deliverResult drops any result while requestCode holds
     * this value, so a panel must not use 0 as its own request code or its results never reach
     * onPicked.
     */
    public static final int NO_REQUEST_CODE = 0;

    /**
     * The panel built in onCreate for the requested tool. It stays null when onCreate finishes the
     * activity early, which is why the lifecycle callbacks and deliverResult check it before use.
     */
    public BaseToolPanel panel;
    /**
     * Only one request is tracked at a time: each launch method overwrites this value, and the
     * next delivered result is tagged with whichever code was stored last.
     */
    public int requestCode;
    /**
     * Set by launchIntent: true for launchOpenDocument, false for the create-document and
     * open-tree flows.
     */
    public boolean multiSelect;
    public Runnable pendingAction;
    /**
     * Kept across recreation: onSaveInstanceState writes it under "photo" only when it is
     * non-null, and onCreate reads it back.
     */
    public Uri photoUri;
    public boolean busy;
    /** Set once the ads consent prompt has been opened, so it opens only once. */
    public boolean consentShown;

    /**
     * The five launchers are registered as field initializers, so registration happens while the
     * activity is constructed, before onCreate runs. Each pairs a ToolResultCallback tagged with a
     * distinct byte, 0 to 4, with a contract. runWithPermission launches this one with a
     * permission name.
     */
    public final ResultLauncher permissionLauncher = registerLauncher(new ToolResultCallback(this, (byte) 0), new PickImageContract((byte) 2));
    /**
     * launchMediaPicker launches this one with a MediaPickRequest.
     */
    public final ResultLauncher mediaPickerLauncher = registerLauncher(new ToolResultCallback(this, (byte) 1), new PickImageContract((byte) 0));
    /**
     * Takes the same kind of MediaPickRequest as mediaPickerLauncher, but through
     * MultiMediaPickContract and callback tag 2. launchDocumentPicker launches it.
     */
    public final ResultLauncher documentPickerLauncher = registerLauncher(new ToolResultCallback(this, (byte) 2), new MultiMediaPickContract());
    /**
     * Every plain Intent goes through this launcher via launchIntent, covering the open-document,
     * create-document and open-tree flows.
     */
    public final ResultLauncher intentLauncher = registerLauncher(new ToolResultCallback(this, (byte) 3), new PickImageContract((byte) 3));
    public final ResultLauncher photoLauncher = registerLauncher(new ToolResultCallback(this, (byte) 4), new PickImageContract((byte) 5));

    public static Intent createOpenDocumentIntent(String... types) {
        Intent putExtra = new Intent("android.intent.action.OPEN_DOCUMENT")
                .addCategory("android.intent.category.OPENABLE")
                .setType(types.length == 1 ? types[0] : "*/*");
        if (types.length > 1) {
            putExtra.putExtra("android.intent.extra.MIME_TYPES", types);
        }
        return putExtra;
    }

    /// A scratch file in the cache directory.
    public final File getAppsCacheFile(String name) {
        // The "apps" subfolder of the cache directory is created on demand; mkdirs does nothing
        // when the folder already exists.
        File dir = new File(getCacheDir(), "apps");
        dir.mkdirs();
        // Only a path is returned; the file itself is not created. The same name always maps to
        // the same path, so callers reuse or overwrite whatever is already there.
        return new File(dir, name);
    }

    /// Starts the system "save as" flow for a new document.
    public final void startCreateDocument(String name, int requestCode, String mimeType) {
        // Routed through launchIntent, so the code lands in requestCode and the result returns
        // through intentLauncher with multiple set to false. The name is only the title the save
        // dialog suggests.
        launchIntent(requestCode, new Intent("android.intent.action.CREATE_DOCUMENT")
                .addCategory("android.intent.category.OPENABLE")
                .setType(mimeType)
                .putExtra("android.intent.extra.TITLE", name), false);
    }

    /// Delivers picker results back to the current panel.
    public final void deliverResult(List list) {
        // Reads and clears the pending code before dispatching, so a second delivery for the same
        // request finds NO_REQUEST_CODE and is dropped. Example: after launchOpenDocument(7, ...),
        // deliverResult(list) calls onPicked(7, list) and leaves requestCode at 0.
        int code = this.requestCode;
        this.requestCode = NO_REQUEST_CODE;
        BaseToolPanel panel2 = this.panel;
        // A result is dropped when no panel exists or no request was recorded. One such case is a
        // launchIntent call that reset the code because no app could handle the intent.
        if (panel2 != null && code != NO_REQUEST_CODE) {
            panel2.onPicked(code, list);
        }
    }

    /**
     * Toggles FLAG_KEEP_SCREEN_ON on this activity's window; adding or clearing the flag a second
     * time has no further effect.
     */
    public final void setKeepScreenOn(boolean on) {
        if (on) {
            // It applies only while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /// Fires an intent, showing a toast if no app can handle it.
    public final void launchIntent(int code, Intent intent, boolean multiple) {
        // The code and the multi-select mode are stored before launching, so deliverResult can tag
        // the result with this code.
        this.requestCode = code;
        this.multiSelect = multiple;
        try {
            this.intentLauncher.launch(intent, null);
        } catch (ActivityNotFoundException e) {
            // No app handles the intent, so the code is reset and a later deliverResult is not
            // routed to this failed request. The user sees the no-files-app toast instead.
            this.requestCode = NO_REQUEST_CODE;
            Toast.makeText(this, R.string.tool_no_files_app, Toast.LENGTH_SHORT).show();
        }
    }

    public final void launchOpenDocument(int code, String... mimeTypes) {
        // Open-document flow with multiSelect set to true; createOpenDocumentIntent packs the MIME
        // types.
        launchIntent(code, createOpenDocumentIntent(mimeTypes), true);
    }

    public final void launchOpenTree(int requestCode2) {
        // Flag value 3 is FLAG_GRANT_READ_URI_PERMISSION (1) plus FLAG_GRANT_WRITE_URI_PERMISSION
        // (2), asking for read and write access to the chosen folder. The result returns through
        // intentLauncher with multiple set to false.
        launchIntent(requestCode2, new Intent("android.intent.action.OPEN_DOCUMENT_TREE").addFlags(3), false);
    }

    /// Launches the media picker through [#mediaPickerLauncher].
    public final void launchMediaPicker(int code) {
        // The code is recorded before the picker opens, as in launchIntent, so deliverResult can
        // route the picked items to the panel.
        this.requestCode = code;
        int maxItems = LayoutApi33.maxPickItems();
        MediaPickerTab defaultTab = MediaPickerTab.DEFAULT;
        MediaPickRequest request = new MediaPickRequest();
        request.state = DefaultMediaFilter.INSTANCE;
        LayoutApi33.maxPickItems();
        request.state = ImageOnlyFilter.INSTANCE;
        // index holds the item limit from LayoutApi33.maxPickItems, and callback holds the default
        // picker tab.
        request.index = maxItems;
        request.callback = defaultTab;
        this.mediaPickerLauncher.launch(request, null);
    }

    /// Launches the media picker through [#documentPickerLauncher].
    public final void launchDocumentPicker(int code) {
        // Builds the same request as launchMediaPicker. It differs only in the launcher, and so in
        // the contract and callback tag that handle the result.
        this.requestCode = code;
        int maxItems = LayoutApi33.maxPickItems();
        MediaPickerTab defaultTab = MediaPickerTab.DEFAULT;
        MediaPickRequest request = new MediaPickRequest();
        request.state = DefaultMediaFilter.INSTANCE;
        LayoutApi33.maxPickItems();
        request.state = ImageOnlyFilter.INSTANCE;
        request.index = maxItems;
        request.callback = defaultTab;
        this.documentPickerLauncher.launch(request, null);
    }

    /// Returns a content uri for the file through the app's file provider.
    public final Uri getFileUri(File file) {
        // The authority is the package name plus ".fileprovider". FileProvider.getUriForFile throws
        // IllegalArgumentException when no provider with that authority is declared, or when the
        // file lies outside its configured paths.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    /// Runs `then`, requesting the notification permission first on
    /// Android 13+.
    public final void runWithNotificationPermission(Runnable then) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older versions
        // notifications need no grant, so the action runs at once.
        if (Build.VERSION.SDK_INT >= 33) {
            runWithPermission(then, "android.permission.POST_NOTIFICATIONS");
        } else {
            then.run();
        }
    }

    /// Runs `then` if the permission is granted, otherwise keeps it pending
    /// and requests the permission.
    public final void runWithPermission(Runnable then, String permission) {
        // 0 is PERMISSION_GRANTED. When the permission is granted, the action runs synchronously
        // on the caller's thread before this method returns.
        if (PermissionChecker.checkSelfPermission(this, permission) == 0) {
            then.run();
        } else {
            // Otherwise the action is parked in pendingAction instead of run, and the permission
            // request starts. A second call before the first is answered replaces the parked
            // action.
            this.pendingAction = then;
            this.permissionLauncher.launch(permission, null);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is wrapped by AppFont.wrapContext before the framework attaches it, so
        // resources read later in onCreate already come through the wrapper.
        super.attachBaseContext(AppFont.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        BaseToolPanel panel2;
        super.onCreate(savedInstanceState);
        // Restores the pending request code and photo URI, so a result that arrives after the
        // activity was recreated, for example on rotation, is still routed to the panel.
        if (savedInstanceState != null) {
            this.requestCode = savedInstanceState.getInt("request");
            this.photoUri = BundleCompat.getParcelable(savedInstanceState, "photo", Uri.class);
        }
        HubTool tool;
        try {
            // getStringExtra returns null when the extra is missing, and String.valueOf turns that
            // into the text "null", which no enum constant can be named. valueOf then throws
            // IllegalArgumentException and the activity finishes without building any UI.
            tool = HubTool.valueOf(String.valueOf(getIntent().getStringExtra("tool")));
        } catch (IllegalArgumentException e) {
            finish();
            return;
        }
        if (tool == HubTool.z || tool == HubTool.A || tool == HubTool.C) {
            // The current orientation is kept for these three tools.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // fitsSystemWindows makes the root pad itself for the system bars, so the header is not
        // drawn under them.
        content.setFitsSystemWindows(true);
        ThemeUtils.applyBackground(content);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // All sizes are converted through ViewFactory2.dp with this activity as context. The small
        // 4dp left padding sits beside the back button's own 12dp inner padding.
        header.setPadding(ViewFactory2.dp(4.0f, this), ViewFactory2.dp(8.0f, this), ViewFactory2.dp(16.0f, this), ViewFactory2.dp(8.0f, this));
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.tg_ic_back);
        back.setImageTintList(ColorStateList.valueOf(getColor(R.color.tg_text_primary)));
        back.setContentDescription(getString(R.string.tool_back));
        back.setPadding(ViewFactory2.dp(12.0f, this), ViewFactory2.dp(12.0f, this), ViewFactory2.dp(12.0f, this), ViewFactory2.dp(12.0f, this));
        // The ripple is inset by 5dp inside the 48dp button, so the touch highlight is drawn
        // smaller than the touch target.
        back.setBackground(new InsetDrawable(ThemeUtils.rippleBackground(this), ViewFactory2.dp(5.0f, this)));
        // The on-screen button and the system back action are wired separately. The button gets a
        // ClickActionHandler tagged 5, and the back dispatcher gets a BackController tagged 29,
        // registered with this activity as its lifecycle owner.
        back.setOnClickListener(new ClickActionHandler(this, (byte) 5));
        getOnBackPressedDispatcher().addCallback(this, new BackController((byte) 29, this, false));
        InsetsHelper.apply(this);
        header.addView(back, new LinearLayout.LayoutParams(ViewFactory2.dp(48.0f, this), ViewFactory2.dp(48.0f, this)));
        TextView title = ViewFactory2.createText(this, 20.0f, R.color.tg_text_primary, true);
        // The title uses the constant's titleRes, the same resource ToolsActivity matches search
        // queries against.
        title.setText(tool.titleRes);
        title.setPadding(ViewFactory2.dp(8.0f, this), 0, 0, 0);
        header.addView(title);
        content.addView(header);
        // Finishes after the header is built but before any panel exists or setContentView runs,
        // so panel stays null for this tool.
        if (tool == HubTool.B) {
            finish();
            return;
        }
        // Cases are keyed on ordinal, so they depend on HubTool declaration order. Reordering
        // or inserting constants changes which panel opens for which tool. Any ordinal without a
        // case, such as 8, reaches the default branch.
        switch (tool.ordinal()) {
            case 0:
                panel2 = new DashboardPanel(this);
                break;
            case 1:
                panel2 = new BatteryInfoView(this);
                break;
            case 2:
                panel2 = new ReferencePanel(this);
                break;
            case 3:
                panel2 = new ToggleStyle(this);
                break;
            case 4:
                panel2 = new CompassView(this);
                break;
            case 5:
                panel2 = new LightMeterView(this);
                break;
            case 6:
                panel2 = new MetalDetectorView(this);
                break;
            case 7:
                panel2 = new MeasurePanel(this);
                break;
            case 9:
                panel2 = new SplitPanel(this);
                // This is the only case that adds a child view to its panel here: a
                // SplitPanelFooter appended inside the SplitPanel.
                panel2.addView(new SplitPanelFooter(this));
                break;
            case 10:
                panel2 = new ConverterPanel(this);
                break;
            case 11:
                panel2 = new ChecklistPanel(this);
                break;
            case 12:
                panel2 = new AnimationHost(this);
                break;
            case 13:
                panel2 = new ToolPanel(this, (byte) 1);
                break;
            case 14:
                panel2 = new UnitConverterPanel(this);
                break;
            case 15:
                panel2 = new StopwatchPanel(this);
                break;
            case 16:
                panel2 = new GamePanel(this);
                break;
            case 17:
                panel2 = new CanvasPanel(this);
                break;
            case 18:
                panel2 = new QrCodeToolView(this);
                break;
            case 19:
                panel2 = new TimeSettingsHolder(this);
                break;
            case 20:
                // Several classes serve more than one tool and are told apart by the byte passed
                // in. For example, CalculatorsView takes 0 for ordinal 20 and 1 for ordinal 40.
                panel2 = new CalculatorsView(this, (byte) 0);
                break;
            case 21:
                panel2 = new RandomTool(this);
                break;
            case 22:
                panel2 = new ToolPanelView3(this, (byte) 1);
                break;
            case 23:
                panel2 = new MorseToolScreen(this);
                break;
            case 24:
                panel2 = new TextToolsView(this);
                break;
            case 25:
                panel2 = new BreathingTool(this);
                break;
            case 26:
                panel2 = new TallyController(this);
                break;
            case 27:
                panel2 = new MetronomeView(this, (byte) 1);
                break;
            case 28:
                panel2 = new SoundMeterView(this);
                break;
            case 29:
                panel2 = new TimerPanel(this);
                break;
            case 30:
                panel2 = new ScaleTarget(this);
                break;
            case 31:
                panel2 = new ScaleTargetTwo(this);
                break;
            case 32:
                panel2 = new ColourPickerTool(this);
                break;
            case 33:
                panel2 = new ScientificCalculatorView(this);
                break;
            case 34:
                panel2 = new GraphPanel(this);
                break;
            case 35:
                panel2 = new EquationSolver(this);
                break;
            case 36:
                panel2 = new ToolPageView(this, (byte) 1);
                break;
            case 37:
                panel2 = new GeneratorPanel(this);
                break;
            case 38:
                panel2 = new GeometryTool(this);
                break;
            case 39:
                panel2 = new NumberTools(this);
                break;
            case 40:
                panel2 = new CalculatorsView(this, (byte) 1);
                break;
            case 41:
                panel2 = new ChemLogicToolView(this, (byte) 0);
                break;
            case 42:
                panel2 = new ToolPanel(this, (byte) 0);
                break;
            case 43:
                panel2 = new ElectronicsTool(this);
                break;
            case 44:
                panel2 = new ChemLogicToolView(this, (byte) 1);
                break;
            case 45:
                panel2 = new NoteEditorTool(this, (byte) 1);
                break;
            case 46:
                panel2 = new ToolPageView(this, (byte) 2);
                break;
            case 47:
                panel2 = new ToolPanelView(this, (byte) 3);
                break;
            case 48:
                panel2 = new PlayerPanel(this);
                break;
            case 49:
                panel2 = new ToolPanelView(this, (byte) 1);
                break;
            case 50:
                panel2 = new CountdownSheet(this);
                break;
            case 51:
                panel2 = new RecorderScreen(this);
                break;
            case 52:
                panel2 = new ScannerPanel(this);
                break;
            case 53:
                panel2 = new ToolPanelView4(this, (byte) 2);
                break;
            case 54:
                panel2 = new ShoppingListView(this);
                break;
            case 55:
                panel2 = new ExpensesView(this);
                break;
            case 56:
                panel2 = new ToolPanelView4(this, (byte) 1);
                break;
            case 57:
                panel2 = new ToolPanelView(this, (byte) 4);
                break;
            case 58:
                panel2 = new ToolPageView(this, (byte) 3);
                break;
            case 59:
                panel2 = new LoyaltyCardsView(this);
                break;
            case 60:
                panel2 = new ToolPanel(this, (byte) 2);
                break;
            case 61:
                panel2 = new ToolModuleView(this, (byte) 2);
                break;
            case 62:
                panel2 = new WorkoutTimer(this);
                break;
            case 63:
                panel2 = new ProgressLoader(this);
                break;
            case 64:
                panel2 = new ToolPanelView2(this, (byte) 0);
                break;
            case 65:
                panel2 = new ClockTicker(this);
                break;
            case 66:
                panel2 = new LookupPanel(this);
                break;
            case 67:
                panel2 = new EditorPanel(this);
                break;
            case 68:
                panel2 = new TasbihCounter(this);
                break;
            case 69:
                panel2 = new ToolPageView(this, (byte) 0);
                break;
            case 70:
                panel2 = new ParticleSystemHost(this);
                break;
            case 71:
                panel2 = new DrumKit(this);
                break;
            case 72:
                panel2 = new SleepSoundsView(this);
                break;
            case 73:
                panel2 = new VoiceChangerView(this);
                break;
            case 74:
                panel2 = new TabScreen(this);
                break;
            case 75:
                panel2 = new CameraPanel(this);
                break;
            case 76:
                panel2 = new ToolModuleView(this, (byte) 0);
                break;
            case 77:
                panel2 = new MultiModeToolView(this, (byte) 1);
                break;
            case 78:
                panel2 = new ImageResizePanel(this);
                break;
            case 79:
                panel2 = new ToolPageView2(this, (byte) 1);
                break;
            case 80:
                panel2 = new BitmapLoader(this);
                break;
            case 81:
                panel2 = new MetronomeView(this, (byte) 0);
                break;
            case 82:
                panel2 = new GridModel(this);
                break;
            case 83:
                panel2 = new SpirographModel(this);
                break;
            case 84:
                panel2 = new QuizPanel(this);
                break;
            case 85:
                panel2 = new SketchPanel(this);
                break;
            case 86:
                panel2 = new CategoryState(this);
                break;
            case 87:
                panel2 = new TriviaView(this);
                break;
            case 88:
                panel2 = new RiddlesView(this);
                break;
            case 89:
                panel2 = new WouldYouRatherView(this);
                break;
            case 90:
                panel2 = new ListController(this);
                break;
            case 91:
                panel2 = new TimesTablesView(this);
                break;
            case 92:
                panel2 = new MultiModeToolView(this, (byte) 0);
                break;
            case 93:
                panel2 = new TypingPracticeView(this);
                break;
            case 94:
                panel2 = new FlagQuizView(this);
                break;
            case 95:
                panel2 = new WordOfTheDayView(this);
                break;
            case 96:
                panel2 = new ToolModuleView(this, (byte) 1);
                break;
            case 97:
                panel2 = new ScrollOwner(this);
                break;
            case 98:
                panel2 = new ZipToolPage(this);
                break;
            case 99:
                panel2 = new ToolPanelView2(this, (byte) 1);
                break;
            case 100:
                panel2 = new WifiShareView(this);
                break;
            case 101:
                panel2 = new PercentTool(this);
                break;
            case 102:
                panel2 = new ToolPanelView(this, (byte) 0);
                break;
            case 103:
                panel2 = new GradesTool(this);
                break;
            case 104:
                panel2 = new ToolPanelView(this, (byte) 2);
                break;
            case 105:
                panel2 = new ToolPanelView4(this, (byte) 0);
                break;
            case 106:
                panel2 = new ToolPanelView3(this, (byte) 0);
                break;
            case 107:
                panel2 = new IntervalTimerView(this);
                break;
            case 108:
                panel2 = new NoteEditorTool(this, (byte) 0);
                break;
            case 109:
                panel2 = new ReadAloudTool(this);
                break;
            case 110:
                panel2 = new WeatherToolCard(this, (byte) 0);
                break;
            case 111:
                panel2 = new WeatherToolCard(this, (byte) 1);
                break;
            case 112:
                panel2 = new GoldenHourPanel(this);
                break;
            case 113:
                panel2 = new DocScanTool(this);
                break;
            case 114:
                panel2 = new ImagesPdfTool(this);
                break;
            case 115:
                panel2 = new ToolPageView2(this, (byte) 0);
                break;
            case 116:
                panel2 = new AudioTrimPanel(this);
                break;
            case 117:
                panel2 = new GifMakerPage(this);
                break;
            default:
                // AssertionError is an Error, not an IllegalArgumentException, so the handler
                // around valueOf above does not apply and the activity crashes.
                throw new AssertionError("no panel for " + tool);
        }
        // Stored before the ad decision, so onPause, onResume and deliverResult reach this panel.
        this.panel = panel2;
        // -1 is MATCH_PARENT. Height 0 with weight 1 gives the panel all the vertical space left
        // after the header and the optional ad host.
        content.addView(panel2, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        boolean fixedLayout = false;
        // Also keyed on ordinal, so this switch shares the declaration-order dependency of the
        // panel switch. The listed tools get the full height with no ad: ordinal 17 (CanvasPanel)
        // sets fixedLayout, while ordinal 10 (ConverterPanel) leaves it false.
        switch (tool.ordinal()) {
            case 9:
            case 17:
            case 92:
            case 70:
            case 71:
            case 74:
            case 75:
            case 76:
            case 80:
            case 81:
            case 82:
            case 83:
                fixedLayout = true;
                break;
        }
        // The ad appears only for tools outside that list, and only when the screen is at least
        // 480dp tall. On a 640dp screen ordinal 10 gets an ad host with a 16dp top margin; on a
        // 400dp screen no tool gets one.
        if (!fixedLayout && getResources().getConfiguration().screenHeightDp >= 480) {
            FrameLayout adHost = new FrameLayout(this);
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(-1, -2);
            adParams.topMargin = ViewFactory2.dp(16.0f, this);
            content.addView(adHost, adParams);
            // The host is already in the layout when AdBanner.load receives it to fill.
            AdBanner.load(this, adHost);
        }
        // The content is set only after the whole tree, panel and optional ad host included, is
        // built.
        setContentView(content);
    }

    @Override
    public final void onPause() {
        BaseToolPanel panel2 = this.panel;
        if (panel2 != null) {
            // The panel is paused before super.onPause and, in onResume, resumed after
            // super.onResume. Its own work therefore runs only inside the activity's resumed
            // period.
            panel2.pause();
        }
        super.onPause();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate's setContentView, so AppFont.applyToActivity sees the finished view
        // tree.
        AppFont.applyToActivity(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        BaseToolPanel panel2 = this.panel;
        if (panel2 != null) {
            panel2.resume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when it holds NO_REQUEST_CODE. onCreate reads it with getInt, which returns 0
        // for a missing key, so both cases restore the same value.
        outState.putInt("request", this.requestCode);
        Uri photoUri2 = this.photoUri;
        if (photoUri2 != null) {
            // Written only when set. On restore, BundleCompat.getParcelable returns null for the
            // missing key, leaving photoUri null.
            outState.putParcelable("photo", photoUri2);
        }
    }
}
