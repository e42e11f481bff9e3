package com.calroro.os14launcher.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.system.launcher.ios14.R;

import java.io.File;
import java.util.List;

//pending: import unnamed.ToolPageView;
//pending: import unnamed.ToolPanelView;
import unnamed.ResultLauncher;
//pending: import unnamed.WeatherToolCard;
//pending: import unnamed.CategoryState;
import androidx.core.os.BundleCompat;
//pending: import unnamed.GifMakerPage;
import unnamed.AdBanner;
import unnamed.InsetsHelper;
//pending: import unnamed.ColourPickerTool;
//pending: import unnamed.DrumKit;
//pending: import unnamed.ToggleStyle;
//pending: import unnamed.MeasurePanel;
import unnamed.StateHolder4;
//pending: import unnamed.SoundMeterView;
//pending: import unnamed.SpirographModel;
//pending: import unnamed.DashboardPanel;
//pending: import unnamed.WordOfTheDayView;
//pending: import unnamed.ToolPanel;
//pending: import unnamed.ToolPageView2;
//pending: import unnamed.ChecklistPanel;
//pending: import unnamed.BatteryInfoView;
//pending: import unnamed.RandomTool;
//pending: import unnamed.GoldenHourView2;
import unnamed.AppFont;
import unnamed.BackController;
//pending: import unnamed.ImagesPdfTool;
//pending: import unnamed.NoteEditorTool;
//pending: import unnamed.SketchPanel;
import unnamed.CompassView;
//pending: import unnamed.SplitPanelFooter;
//pending: import unnamed.TriviaView;
//pending: import unnamed.BreathingTool;
//pending: import unnamed.SplitPanel;
//pending: import unnamed.ExpensesView;
//pending: import unnamed.ToolPanelView2;
//pending: import unnamed.MultiModeToolView;
//pending: import unnamed.WorkoutTimer;
//pending: import unnamed.ScannerPanel;
//pending: import unnamed.AnimationHost;
import unnamed.ThemeColors;
//pending: import unnamed.ToolModuleView;
//pending: import unnamed.GraphPanel;
//pending: import unnamed.WifiShareView;
import unnamed.ToolResultCallback;
//pending: import unnamed.ScrollOwner;
//pending: import unnamed.MorseToolScreen;
//pending: import unnamed.GeneratorPanel;
//pending: import unnamed.TallyController;
//pending: import unnamed.NumberTools;
//pending: import unnamed.TasbihCounter;
import unnamed.EquationSolver;
//pending: import unnamed.LightMeterView;
//pending: import unnamed.QuizPanel;
//pending: import unnamed.TimerPanel;
//pending: import unnamed.ClockTicker;
//pending: import unnamed.BitmapLoader;
//pending: import unnamed.MetronomeView;
//pending: import unnamed.GamePanel;
//pending: import unnamed.AudioTrimPanel;
//pending: import unnamed.TabScreen;
import unnamed.LayoutApi33;
//pending: import unnamed.FlagQuizView;
//pending: import unnamed.CanvasPanel;
//pending: import unnamed.CalculatorsView;
//pending: import unnamed.GridModel;
//pending: import unnamed.LookupPanel;
//pending: import unnamed.ConverterPanel;
//pending: import unnamed.CameraPanel;
//pending: import unnamed.TimeSettingsHolder;
import unnamed.MultiMediaPickContract;
//pending: import unnamed.SleepSoundsView;
//pending: import unnamed.ReferencePanel;
//pending: import unnamed.ChemLogicToolView;
//pending: import unnamed.DocScanTool;
import unnamed.ThemeUtils;
//pending: import unnamed.UnitConverter2;
import unnamed.DefaultMediaFilter;
//pending: import unnamed.StopwatchPanel;
//pending: import unnamed.WouldYouRatherView;
import unnamed.ToolPanel2;
//pending: import unnamed.PercentTool;
//pending: import unnamed.ImageResizePanel;
import unnamed.ImageOnlyFilter;
//pending: import unnamed.ReadAloudTool;
//pending: import unnamed.RiddlesView;
//pending: import unnamed.EditorPanel;
//pending: import unnamed.TextToolsView;
//pending: import unnamed.CountdownSheet;
//pending: import unnamed.ToolPanelView3;
//pending: import unnamed.PlayerPanel;
import unnamed.BaseActivity;
import unnamed.MediaPickerTab;
//pending: import unnamed.TypingPracticeView;
import unnamed.PickImageContract;
//pending: import unnamed.LoyaltyCardsView;
//pending: import unnamed.ZipToolPage;
//pending: import unnamed.ScaleTargetTwo;
//pending: import unnamed.RecorderScreen;
//pending: import unnamed.GeometryTool;
//pending: import unnamed.GradesTool;
//pending: import unnamed.TimesTablesView;
import unnamed.ViewFactory2;
//pending: import unnamed.ParticleSystemHost;
//pending: import unnamed.ListController;
//pending: import unnamed.MetalDetectorView;
//pending: import unnamed.QrCodeToolView;
//pending: import unnamed.VoiceChangerView;
//pending: import unnamed.ElectronicsTool;
//pending: import unnamed.ScientificCalculatorView;
//pending: import unnamed.ScaleTarget;
//pending: import unnamed.ShoppingListView;
//pending: import unnamed.IntervalTimerView;
import androidx.core.content.PermissionChecker;
//pending: import unnamed.ToolPanelView4;
//pending: import unnamed.ProgressLoader;

/**
 * Hosts a single tool panel. Handles panel lifecycle, file/photo pickers,
 * permission requests and can keep the screen on.
 */
public final class ToolActivity extends BaseActivity {

    /**
     * Sentinel for "no picker or intent result is awaited". deliverResult drops results while the
     * code equals this. A saved state without "request" also restores to 0 through Bundle.getInt's
     * default.
     */
    public static final int NO_REQUEST_CODE = 0;

    public ToolPanel2 panel;
    public int requestCode;
    public boolean multiSelect;
    public Runnable pendingAction;
    public Uri photoUri;
    public boolean busy;

    /**
     * All five launchers are registered as fields, so they exist before onCreate runs. Each gets
     * its own ToolResultCallback, told apart only by the byte argument.
     */
    public final ResultLauncher permissionLauncher = (ResultLauncher) registerLauncher(new ToolResultCallback(this, (byte) 0), new PickImageContract((byte) 2));
    public final ResultLauncher mediaPickerLauncher = (ResultLauncher) registerLauncher(new ToolResultCallback(this, (byte) 1), new PickImageContract((byte) 0));
    public final ResultLauncher documentPickerLauncher = (ResultLauncher) registerLauncher(new ToolResultCallback(this, (byte) 2), new MultiMediaPickContract());
    public final ResultLauncher intentLauncher = (ResultLauncher) registerLauncher(new ToolResultCallback(this, (byte) 3), new PickImageContract((byte) 3));
    public final ResultLauncher photoLauncher = (ResultLauncher) registerLauncher(new ToolResultCallback(this, (byte) 4), new PickImageContract((byte) 5));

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
        // Directory "apps" under the cache dir. The result of mkdirs is not checked, so an
        // existing directory is fine. Only the directory is created here, never the file itself.
        File dir = new File(getCacheDir(), "apps");
        dir.mkdirs();
        return new File(dir, name);
    }

    /// Starts the system "save as" flow for a new document.
    public final void startCreateDocument(String name, int requestCode, String mimeType) {
        // Single-result flow: multiple is passed as false.
        launchIntent(requestCode, new Intent("android.intent.action.CREATE_DOCUMENT")
                .addCategory("android.intent.category.OPENABLE")
                .setType(mimeType)
                .putExtra("android.intent.extra.TITLE", name), false);
    }

    /// Delivers picker results back to the current panel.
    public final void deliverResult(List list) {
        // The code is read and cleared before dispatch, so at most one delivery reaches the panel
        // per launch. When there is no panel the result is dropped, but the code is still cleared.
        int code = this.requestCode;
        this.requestCode = NO_REQUEST_CODE;
        ToolPanel2 panel2 = this.panel;
        if (panel2 != null && code != NO_REQUEST_CODE) {
            panel2.onPicked(code, list);
        }
    }

    public final void setKeepScreenOn(boolean on) {
        if (on) {
            // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON. It applies only while this
            // window is visible.
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }
    }

    /// Fires an intent, showing a toast if no app can handle it.
    public final void launchIntent(int code, Intent intent, boolean multiple) {
        // Both fields are set before launching so the result callback sees the values for this
        // launch.
        this.requestCode = code;
        this.multiSelect = multiple;
        try {
            this.intentLauncher.launch(intent, null);
        } catch (ActivityNotFoundException e) {
            // Cleared so that a later, unrelated result cannot be routed to the panel under this
            // code.
            this.requestCode = NO_REQUEST_CODE;
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, R.string.tool_no_files_app, 0).show();
        }
    }

    public final void launchOpenDocument(int code, String... mimeTypes) {
        // Open-document requests always pass multiple as true.
        launchIntent(code, createOpenDocumentIntent(mimeTypes), true);
    }

    public final void launchOpenTree(int requestCode2) {
        // Flags 3 is FLAG_GRANT_READ_URI_PERMISSION (1) plus FLAG_GRANT_WRITE_URI_PERMISSION (2),
        // asking read and write access to the chosen tree.
        launchIntent(requestCode2, new Intent("android.intent.action.OPEN_DOCUMENT_TREE").addFlags(3), false);
    }

    /// Launches the media picker through [#mediaPickerLauncher].
    public final void launchMediaPicker(int code) {
        // Set before launching so deliverResult can route the picked items to the panel.
        this.requestCode = code;
        int maxItems = LayoutApi33.maxPickItems();
        MediaPickerTab defaultTab = MediaPickerTab.DEFAULT;
        StateHolder4 request = new StateHolder4();
        request.state = DefaultMediaFilter.INSTANCE;
        LayoutApi33.maxPickItems();
        // The last assignment wins, so the request the picker receives uses ImageOnlyFilter.
        request.state = ImageOnlyFilter.INSTANCE;
        // Upper bound comes from the first LayoutApi33.maxPickItems() call; the second call's
        // value is not kept.
        request.index = maxItems;
        request.callback = defaultTab;
        this.mediaPickerLauncher.launch(request, null);
    }

    /// Launches the media picker through [#documentPickerLauncher].
    public final void launchDocumentPicker(int code) {
        // Builds the same request as launchMediaPicker. Only the launcher differs: this one uses
        // MultiMediaPickContract.
        this.requestCode = code;
        int maxItems = LayoutApi33.maxPickItems();
        MediaPickerTab defaultTab = MediaPickerTab.DEFAULT;
        StateHolder4 request = new StateHolder4();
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
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, the action runs
        // at once with no prompt.
        if (Build.VERSION.SDK_INT >= 33) {
            runWithPermission(then, "android.permission.POST_NOTIFICATIONS");
        } else {
            then.run();
        }
    }

    /// Runs `then` if the permission is granted, otherwise keeps it pending
    /// and requests the permission.
    public final void runWithPermission(Runnable then, String permission) {
        // 0 is the PERMISSION_GRANTED value. When granted, the action runs synchronously on the
        // caller's thread.
        if (PermissionChecker.checkSelfPermission(this, permission) == 0) {
            then.run();
        } else {
            // Only one action can wait. A second request before the result arrives replaces the
            // first. The action is held in memory only and is not written to the saved state.
            this.pendingAction = then;
            this.permissionLauncher.launch(permission, null);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppFont.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ToolPanel2 panel2;
        super.onCreate(savedInstanceState);
        // Restores the awaited code and photo uri, so a picker or camera result arriving after
        // recreation still reaches the panel. The keys must match onSaveInstanceState.
        if (savedInstanceState != null) {
            this.requestCode = savedInstanceState.getInt("request");
            this.photoUri = BundleCompat.getParcelable(savedInstanceState, "photo", Uri.class);
        }
        ThemeColors tool;
        try {
            // A missing extra becomes the string "null" via String.valueOf. No enum constant can
            // have that name, so valueOf throws and the activity finishes.
            tool = ThemeColors.valueOf(String.valueOf(getIntent().getStringExtra("tool")));
        } catch (IllegalArgumentException e) {
            finish();
            return;
        }
        if (tool == ThemeColors.z || tool == ThemeColors.A || tool == ThemeColors.C) {
            // 14 is ActivityInfo.SCREEN_ORIENTATION_LOCKED, which keeps the current orientation
            // for these three tools.
            setRequestedOrientation(14);
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setFitsSystemWindows(true);
        ThemeUtils.applyBackground(content);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 16 is CENTER_VERTICAL.
        header.setGravity(16);
        header.setPadding(ViewFactory2.dp(4.0f, this), ViewFactory2.dp(8.0f, this), ViewFactory2.dp(16.0f, this), ViewFactory2.dp(8.0f, this));
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.tg_ic_back);
        back.setImageTintList(ColorStateList.valueOf(getColor(R.color.tg_text_primary)));
        back.setContentDescription(getString(R.string.tool_back));
        back.setPadding(ViewFactory2.dp(12.0f, this), ViewFactory2.dp(12.0f, this), ViewFactory2.dp(12.0f, this), ViewFactory2.dp(12.0f, this));
        // The 5dp inset keeps the ripple inside the 48dp touch target.
        back.setBackground(new InsetDrawable(ThemeUtils.rippleBackground(this), ViewFactory2.dp(5.0f, this)));
        back.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackController((byte) 29, this, false));
        InsetsHelper.apply(this);
        header.addView(back, new LinearLayout.LayoutParams(ViewFactory2.dp(48.0f, this), ViewFactory2.dp(48.0f, this)));
        TextView title = ViewFactory2.createText(this, 20.0f, R.color.tg_text_primary, true);
        title.setText(tool.titleRes);
        title.setPadding(ViewFactory2.dp(8.0f, this), 0, 0, 0);
        header.addView(title);
        content.addView(header);
        // This tool finishes after the header is built but before any panel or content view is
        // set.
        if (tool == ThemeColors.B) {
            finish();
            return;
        }
        // Cases are keyed on ordinal, so they depend on ThemeColors declaration order. Reordering
        // or inserting constants changes which panel opens for which tool. Any ordinal without a
        // case, such as 8, reaches the default branch.
        switch (tool.ordinal()) {
            //pending: case 0:
                //pending: panel2 = new DashboardPanel(this);
                //pending: break;
            //pending: case 1:
                //pending: panel2 = new BatteryInfoView(this);
                //pending: break;
            //pending: case 2:
                //pending: panel2 = new ReferencePanel(this);
                //pending: break;
            //pending: case 3:
                //pending: panel2 = new ToggleStyle(this);
                //pending: break;
            case 4:
                panel2 = new CompassView(this);
                break;
            //pending: case 5:
                //pending: panel2 = new LightMeterView(this);
                //pending: break;
            //pending: case 6:
                //pending: panel2 = new MetalDetectorView(this);
                //pending: break;
            //pending: case 7:
                //pending: panel2 = new MeasurePanel(this);
                //pending: break;
            //pending: case 9:
                //pending: panel2 = new SplitPanel(this);
                //pending: // Only this panel gets an extra child, a footer appended after its own content.
                //pending: panel2.addView(new SplitPanelFooter(this));
                //pending: break;
            //pending: case 10:
                //pending: panel2 = new ConverterPanel(this);
                //pending: break;
            //pending: case 11:
                //pending: panel2 = new ChecklistPanel(this);
                //pending: break;
            //pending: case 12:
                //pending: panel2 = new AnimationHost(this);
                //pending: break;
            //pending: case 13:
                //pending: panel2 = new ToolPanel(this, (byte) 1);
                //pending: break;
            //pending: case 14:
                //pending: panel2 = new UnitConverter2(this);
                //pending: break;
            //pending: case 15:
                //pending: panel2 = new StopwatchPanel(this);
                //pending: break;
            //pending: case 16:
                //pending: panel2 = new GamePanel(this);
                //pending: break;
            //pending: case 17:
                //pending: panel2 = new CanvasPanel(this);
                //pending: break;
            //pending: case 18:
                //pending: panel2 = new QrCodeToolView(this);
                //pending: break;
            //pending: case 19:
                //pending: panel2 = new TimeSettingsHolder(this);
                //pending: break;
            //pending: case 20:
                //pending: panel2 = new CalculatorsView(this, (byte) 0);
                //pending: break;
            //pending: case 21:
                //pending: panel2 = new RandomTool(this);
                //pending: break;
            //pending: case 22:
                //pending: panel2 = new ToolPanelView3(this, (byte) 1);
                //pending: break;
            //pending: case 23:
                //pending: panel2 = new MorseToolScreen(this);
                //pending: break;
            //pending: case 24:
                //pending: panel2 = new TextToolsView(this);
                //pending: break;
            //pending: case 25:
                //pending: panel2 = new BreathingTool(this);
                //pending: break;
            //pending: case 26:
                //pending: panel2 = new TallyController(this);
                //pending: break;
            //pending: case 27:
                //pending: panel2 = new MetronomeView(this, (byte) 1);
                //pending: break;
            //pending: case 28:
                //pending: panel2 = new SoundMeterView(this);
                //pending: break;
            //pending: case 29:
                //pending: panel2 = new TimerPanel(this);
                //pending: break;
            //pending: case 30:
                //pending: panel2 = new ScaleTarget(this);
                //pending: break;
            //pending: case 31:
                //pending: panel2 = new ScaleTargetTwo(this);
                //pending: break;
            //pending: case 32:
                //pending: panel2 = new ColourPickerTool(this);
                //pending: break;
            //pending: case 33:
                //pending: panel2 = new ScientificCalculatorView(this);
                //pending: break;
            //pending: case 34:
                //pending: panel2 = new GraphPanel(this);
                //pending: break;
            case 35:
                panel2 = new EquationSolver(this);
                break;
            //pending: case 36:
                //pending: panel2 = new ToolPageView(this, (byte) 1);
                //pending: break;
            //pending: case 37:
                //pending: panel2 = new GeneratorPanel(this);
                //pending: break;
            //pending: case 38:
                //pending: panel2 = new GeometryTool(this);
                //pending: break;
            //pending: case 39:
                //pending: panel2 = new NumberTools(this);
                //pending: break;
            //pending: case 40:
                //pending: panel2 = new CalculatorsView(this, (byte) 1);
                //pending: break;
            //pending: case 41:
                //pending: panel2 = new ChemLogicToolView(this, (byte) 0);
                //pending: break;
            //pending: case 42:
                //pending: panel2 = new ToolPanel(this, (byte) 0);
                //pending: break;
            //pending: case 43:
                //pending: panel2 = new ElectronicsTool(this);
                //pending: break;
            //pending: case 44:
                //pending: panel2 = new ChemLogicToolView(this, (byte) 1);
                //pending: break;
            //pending: case 45:
                //pending: panel2 = new NoteEditorTool(this, (byte) 1);
                //pending: break;
            //pending: case 46:
                //pending: panel2 = new ToolPageView(this, (byte) 2);
                //pending: break;
            //pending: case 47:
                //pending: panel2 = new ToolPanelView(this, (byte) 3);
                //pending: break;
            //pending: case 48:
                //pending: panel2 = new PlayerPanel(this);
                //pending: break;
            //pending: case 49:
                //pending: panel2 = new ToolPanelView(this, (byte) 1);
                //pending: break;
            //pending: case 50:
                //pending: panel2 = new CountdownSheet(this);
                //pending: break;
            //pending: case 51:
                //pending: panel2 = new RecorderScreen(this);
                //pending: break;
            //pending: case 52:
                //pending: panel2 = new ScannerPanel(this);
                //pending: break;
            //pending: case 53:
                //pending: panel2 = new ToolPanelView4(this, (byte) 2);
                //pending: break;
            //pending: case 54:
                //pending: panel2 = new ShoppingListView(this);
                //pending: break;
            //pending: case 55:
                //pending: panel2 = new ExpensesView(this);
                //pending: break;
            //pending: case 56:
                //pending: panel2 = new ToolPanelView4(this, (byte) 1);
                //pending: break;
            //pending: case 57:
                //pending: panel2 = new ToolPanelView(this, (byte) 4);
                //pending: break;
            //pending: case 58:
                //pending: panel2 = new ToolPageView(this, (byte) 3);
                //pending: break;
            //pending: case 59:
                //pending: panel2 = new LoyaltyCardsView(this);
                //pending: break;
            //pending: case 60:
                //pending: panel2 = new ToolPanel(this, (byte) 2);
                //pending: break;
            //pending: case 61:
                //pending: panel2 = new ToolModuleView(this, (byte) 2);
                //pending: break;
            //pending: case 62:
                //pending: panel2 = new WorkoutTimer(this);
                //pending: break;
            //pending: case 63:
                //pending: panel2 = new ProgressLoader(this);
                //pending: break;
            //pending: case 64:
                //pending: panel2 = new ToolPanelView2(this, (byte) 0);
                //pending: break;
            //pending: case 65:
                //pending: panel2 = new ClockTicker(this);
                //pending: break;
            //pending: case 66:
                //pending: panel2 = new LookupPanel(this);
                //pending: break;
            //pending: case 67:
                //pending: panel2 = new EditorPanel(this);
                //pending: break;
            //pending: case 68:
                //pending: panel2 = new TasbihCounter(this);
                //pending: break;
            //pending: case 69:
                //pending: panel2 = new ToolPageView(this, (byte) 0);
                //pending: break;
            //pending: case 70:
                //pending: panel2 = new ParticleSystemHost(this);
                //pending: break;
            //pending: case 71:
                //pending: panel2 = new DrumKit(this);
                //pending: break;
            //pending: case 72:
                //pending: panel2 = new SleepSoundsView(this);
                //pending: break;
            //pending: case 73:
                //pending: panel2 = new VoiceChangerView(this);
                //pending: break;
            //pending: case 74:
                //pending: panel2 = new TabScreen(this);
                //pending: break;
            //pending: case 75:
                //pending: panel2 = new CameraPanel(this);
                //pending: break;
            //pending: case 76:
                //pending: panel2 = new ToolModuleView(this, (byte) 0);
                //pending: break;
            //pending: case 77:
                //pending: panel2 = new MultiModeToolView(this, (byte) 1);
                //pending: break;
            //pending: case 78:
                //pending: panel2 = new ImageResizePanel(this);
                //pending: break;
            //pending: case 79:
                //pending: panel2 = new ToolPageView2(this, (byte) 1);
                //pending: break;
            //pending: case 80:
                //pending: panel2 = new BitmapLoader(this);
                //pending: break;
            //pending: case 81:
                //pending: panel2 = new MetronomeView(this, (byte) 0);
                //pending: break;
            //pending: case 82:
                //pending: panel2 = new GridModel(this);
                //pending: break;
            //pending: case 83:
                //pending: panel2 = new SpirographModel(this);
                //pending: break;
            //pending: case 84:
                //pending: panel2 = new QuizPanel(this);
                //pending: break;
            //pending: case 85:
                //pending: panel2 = new SketchPanel(this);
                //pending: break;
            //pending: case 86:
                //pending: panel2 = new CategoryState(this);
                //pending: break;
            //pending: case 87:
                //pending: panel2 = new TriviaView(this);
                //pending: break;
            //pending: case 88:
                //pending: panel2 = new RiddlesView(this);
                //pending: break;
            //pending: case 89:
                //pending: panel2 = new WouldYouRatherView(this);
                //pending: break;
            //pending: case 90:
                //pending: panel2 = new ListController(this);
                //pending: break;
            //pending: case 91:
                //pending: panel2 = new TimesTablesView(this);
                //pending: break;
            //pending: case 92:
                //pending: panel2 = new MultiModeToolView(this, (byte) 0);
                //pending: break;
            //pending: case 93:
                //pending: panel2 = new TypingPracticeView(this);
                //pending: break;
            //pending: case 94:
                //pending: panel2 = new FlagQuizView(this);
                //pending: break;
            //pending: case 95:
                //pending: panel2 = new WordOfTheDayView(this);
                //pending: break;
            //pending: case 96:
                //pending: panel2 = new ToolModuleView(this, (byte) 1);
                //pending: break;
            //pending: case 97:
                //pending: panel2 = new ScrollOwner(this);
                //pending: break;
            //pending: case 98:
                //pending: panel2 = new ZipToolPage(this);
                //pending: break;
            //pending: case 99:
                //pending: panel2 = new ToolPanelView2(this, (byte) 1);
                //pending: break;
            //pending: case 100:
                //pending: panel2 = new WifiShareView(this);
                //pending: break;
            //pending: case 101:
                //pending: panel2 = new PercentTool(this);
                //pending: break;
            //pending: case 102:
                //pending: panel2 = new ToolPanelView(this, (byte) 0);
                //pending: break;
            //pending: case 103:
                //pending: panel2 = new GradesTool(this);
                //pending: break;
            //pending: case 104:
                //pending: panel2 = new ToolPanelView(this, (byte) 2);
                //pending: break;
            //pending: case 105:
                //pending: panel2 = new ToolPanelView4(this, (byte) 0);
                //pending: break;
            //pending: case 106:
                //pending: panel2 = new ToolPanelView3(this, (byte) 0);
                //pending: break;
            //pending: case 107:
                //pending: panel2 = new IntervalTimerView(this);
                //pending: break;
            //pending: case 108:
                //pending: panel2 = new NoteEditorTool(this, (byte) 0);
                //pending: break;
            //pending: case 109:
                //pending: panel2 = new ReadAloudTool(this);
                //pending: break;
            //pending: case 110:
                //pending: panel2 = new WeatherToolCard(this, (byte) 0);
                //pending: break;
            //pending: case 111:
                //pending: panel2 = new WeatherToolCard(this, (byte) 1);
                //pending: break;
            //pending: case 112:
                //pending: panel2 = new GoldenHourView2(this);
                //pending: break;
            //pending: case 113:
                //pending: panel2 = new DocScanTool(this);
                //pending: break;
            //pending: case 114:
                //pending: panel2 = new ImagesPdfTool(this);
                //pending: break;
            //pending: case 115:
                //pending: panel2 = new ToolPageView2(this, (byte) 0);
                //pending: break;
            //pending: case 116:
                //pending: panel2 = new AudioTrimPanel(this);
                //pending: break;
            //pending: case 117:
                //pending: panel2 = new GifMakerPage(this);
                //pending: break;
            default:
                throw new AssertionError("no panel for " + tool);
        }
        this.panel = panel2;
        // Width MATCH_PARENT with height 0 and weight 1 lets the panel take all height left
        // between the header and the optional ad.
        content.addView(panel2, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        boolean fixedLayout = false;
        // Same ordinal keying as the panel switch. These tools get no ad below the panel, so the
        // panel keeps the full remaining height.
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
        // An ad is added only for other tools and only when the screen is at least 480dp tall. For
        // example, a 400dp-high landscape screen shows no ad.
        if (!fixedLayout && getResources().getConfiguration().screenHeightDp >= 480) {
            FrameLayout adHost = new FrameLayout(this);
            // MATCH_PARENT width, WRAP_CONTENT height.
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(-1, -2);
            adParams.topMargin = ViewFactory2.dp(16.0f, this);
            content.addView(adHost, adParams);
            AdBanner.load(this, adHost);
        }
        // Called after every child is added, so the complete tree is attached in one step.
        setContentView(content);
    }

    @Override
    public final void onPause() {
        ToolPanel2 panel2 = this.panel;
        if (panel2 != null) {
            // The panel pauses before super.onPause and resumes after super.onResume, mirroring
            // the lifecycle order.
            panel2.pause();
        }
        super.onPause();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppFont.applyToActivity(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ToolPanel2 panel2 = this.panel;
        if (panel2 != null) {
            panel2.resume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always written, 0 when nothing is awaited. The photo uri is written only when set, so it
        // restores as absent otherwise.
        outState.putInt("request", this.requestCode);
        Uri photoUri2 = this.photoUri;
        if (photoUri2 != null) {
            outState.putParcelable("photo", photoUri2);
        }
    }
}
