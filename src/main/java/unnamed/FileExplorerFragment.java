/*
 * Runs a file-browsing window inside MainActivity: a home grid of fixed folders plus drive tiles,
 * and a list that shows one directory's contents. open builds the fragment with a "name" argument,
 * and onCreateView inflates the layout, wires every button to onClick and decides whether to start
 * on the home grid or a listing. navigateTo is the single gate for listing: it checks the target
 * against rootDir, usbDir and the recycle bin, then either starts a background load or falls back
 * to showHomeView. Cut, delete and paste copy the adapter's selected rows into selectedEntries and
 * consume them from the front, while pendingAction records which action to resume once a
 * folder-access grant comes back through onActivityResult. rootDir, currentDir, sdCardDir and
 * usbDir are shared by nearly every method, and rootDir must be set before navigateTo or the
 * listing is refused.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.ImageViewerActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.Attributes;
import com.calroro.os14launcher.model.FileListEntry;
import com.calroro.os14launcher.util.ScrollableGridView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as its own click listener; onClick branches on the clicked view's id for every button and
 * drive tile registered in onCreateView.
 */
public class FileExplorerFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds a label or path for the current location, and its text doubles as navigation state:
     * the back button compares it with the localized home and more-apps strings to choose between
     * closing, returning home or going up.
     */
    public EditText addressField;
    public TextView titleText;
    public ImageView titleImage;
    public NestedScrollView scrollView;
    public Activity activity;
    /**
     * Passed to fileAdapter when the adapter is built; the selection code reads the adapter's own
     * entries field rather than this one.
     */
    public ArrayList<FileListEntry> entries;
    /**
     * Accumulator filled by collectEntries and collectFiles; neither method clears it, so a second
     * walk appends to the results of the first.
     */
    public final ArrayList<FileListEntry> collectedEntries = new ArrayList<>();
    public RecyclerView fileList;
    public ContextView adView;
    /**
     * Reassigned to the recycle bin directory on every deleteNext call and used as the target
     * folder of the DeleteTask.
     */
    public File recycleDir;
    /**
     * Loaded from a string array resource in onCreateView.
     */
    public CharSequence[] gotoLocations;

    /**
     * Directory being shown; navigateTo assigns it itself only on its thread-pool path, and
     * onSaveInstanceState stores its path under "current-dir".
     */
    public File currentDir;
    public File selectedFile;
    /**
     * Snapshot built by collectSelected; cutSelected, confirmDelete and deleteNext each take
     * element 0 and remove it, so the list is consumed as a queue.
     */
    public ArrayList<FileListEntry> selectedEntries;
    public ExplorerAdapter fileAdapter;

    public View rootView;
    public boolean isSetUp = false;
    /**
     * Runnable queued with FileExplorerApp.runWhenReady while the app is not ready; onDestroyView
     * unregisters it and drops the reference.
     */
    public DeferredTask3 adLoadTask;


    public LoadingDialog loadingDialog;
    /**
     * Boxed flags: cutSelected sets both to true, and navigateUp clears cutActive only when the
     * adapter is in selection mode and loaded at the same time.
     */
    public Boolean cutActive =false;
    public Boolean cutRequested =false;

    public LinearLayout thisPcLayout;
    public LinearLayout dDriveLayout,eDriveLayout;
    public RelativeLayout recyclerLayout;
    public TextView dDriveTitle,eDriveTitle;
    /**
     * Null until assigned; the D tile tries sdCardDir first and then usbDir, and the E tile
     * requires usbDir together with granted access.
     */
    public File usbDir = null;
    public File sdCardDir = null ;
    public FileListEntry currentEntry;
    /**
     * One of "paste", "cut" or "delete"; handlePendingAction resets it to "" after starting paste
     * or delete, but leaves "cut" in place.
     */
    public String pendingAction;
    public ExplorerController controller;
    /**
     * Root of the drive being browsed. navigateTo shows the home grid when it is null, and when it
     * equals usbDir the directory and accessibility checks are relaxed.
     */
    public File rootDir = null ;

    public TextView driveCDetail,driveDDetail,driveEDetail;
    /**
     * Passed to each DeleteTask, and called directly by deleteNext when it skips an entry that it
     * will not move.
     */
    public final ExplorerController refreshCallback = new ExplorerController(this, (byte)8);
    public TextView emptyTitle,emptyDetail,emptyAction;
    public View emptyState,hiddenFilesLayout;
    public TextView hiddenFilesText,hiddenFilesAction;
    /**
     * Parallel arrays of seven entries each: index i of folderNames pairs with folderTitleIds[i]
     * and folderIcons[i], and both resolveName and the home-grid loop index all three together, so
     * order and length must stay aligned.
     */
    public static final String[] folderNames = { "Desktop", "Documents", "Downloads", "Images", "Audio", "Videos", "More Apps" };
    public static final int[] folderTitleIds = { com.system.launcher.ios14.R.string.desktop, com.system.launcher.ios14.R.string.documents, com.system.launcher.ios14.R.string.downloads, com.system.launcher.ios14.R.string.images, com.system.launcher.ios14.R.string.audio, com.system.launcher.ios14.R.string.videos, com.system.launcher.ios14.R.string.more_apps };
    public static final int[] folderIcons = { com.system.launcher.ios14.R.drawable.folder_desktop, com.system.launcher.ios14.R.drawable.folder_documents, com.system.launcher.ios14.R.drawable.folder_downloads, com.system.launcher.ios14.R.drawable.folder_picture, com.system.launcher.ios14.R.drawable.folder_music, com.system.launcher.ios14.R.drawable.folder_videos, com.system.launcher.ios14.R.drawable.folder_more_apps };

    /**
     * Opens the file manager window over the home screen at name ("Home": This PC, "Trash": the
     * recycle bin), in MainActivity's window container, kept as its overlay fragment.
     */
    public static void open(MainActivity activity, String name) {
        // The window container is created once, lazily, at full size (-1 is MATCH_PARENT), and
        // given a generated id so fragment transactions can target it.
        if (activity.windowContainer == null) {
            android.widget.FrameLayout window = new android.widget.FrameLayout(activity);
            window.setId(View.generateViewId());
            activity.rootLayout.addView(window, new RelativeLayout.LayoutParams(-1, -1));
            activity.windowContainer = window;
        }
        // commitNow removes the previous overlay synchronously, before the new fragment is added,
        // so MainActivity never holds two file windows at once.
        if (activity.overlayFragment != null) {
            activity.getFragmentManager().beginTransaction().remove(activity.overlayFragment).commitNow();
        }
        FileExplorerFragment fragment = new FileExplorerFragment();
        // Only "name" is put into the arguments here, so onCreateView's "path" branch is not
        // reached through this method.
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        // The add is committed asynchronously with commit, but overlayFragment points at the new
        // fragment immediately so a later open can remove it.
        activity.getFragmentManager().beginTransaction().add(activity.windowContainer.getId(), fragment).commit();
        activity.overlayFragment = fragment;
    }

    /**
     * Matches the key against folderNames and returns the title at the same index; for example
     * "Images" is index 3 and yields the string of folderTitleIds[3]. Keys outside the fixed list
     * go to EnglishKeys.localizeKey.
     */
    public static String resolveName(Context context, String key) {
        for (int i = 0; i < folderNames.length; i++) {
            if (folderNames[i].equals(key)) return context.getString(folderTitleIds[i]);
        }
        return EnglishKeys.localizeKey(context, key);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.activity = getActivity();
        // A fresh controller is built for each created view and given the activity as its context;
        // its getRootDir supplies the root used for the C tile, for Trash and for the default
        // currentDir.
        ExplorerController explorerController = new ExplorerController((byte)15, false);
        explorerController.context = getActivity();
        this.controller = explorerController;
        FileExplorerApp app = (FileExplorerApp) getActivity().getApplication();
        // The loading dialog is created with its title and message up front, but it is not shown
        // here.
        this.loadingDialog = new LoadingDialog(this.activity);
        this.loadingDialog.setTitle(this.activity.getString(com.system.launcher.ios14.R.string.loading));
        this.loadingDialog.setMessage(this.activity.getString(com.system.launcher.ios14.R.string.please_wait));
        this.loadingDialog.create();
        rootView = inflater.inflate(com.system.launcher.ios14.R.layout.drives_layout, container, false);
        WallpaperBackgroundDrawable gd = WallpaperBackgroundDrawable.attach(rootView, 0.0F);
        // Two translucent colours over the wallpaper, with square corners; invalidateSelf redraws
        // after the changes.
        gd.setColors(0xC2FFFFFF, 0xF5F7F7F9);
        gd.setCornerRadius(0.0F);
        gd.fillVisible = false;
        gd.invalidateSelf();


        // Track layout changes to adjust the top inset
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new FileExplorerFragmentListener(this, (byte)1));

        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        LinearLayout adContainer =(LinearLayout) rootView.findViewById(com.system.launcher.ios14.R.id.adContainer);
        // The ad container is filled only for non-premium users when LauncherPrefs allows ads;
        // otherwise it is collapsed with GONE so it takes no space.
        if(!MainActivity.isPremium && LauncherPrefs.shouldShowAds(activity)) {
            loadAd(adContainer);
        }else {
            adContainer.setVisibility(View.GONE);
        }

        this.gotoLocations = getResources().getStringArray(com.system.launcher.ios14.R.array.goto_locations);


        thisPcLayout = (LinearLayout)rootView.findViewById(com.system.launcher.ios14.R.id.this_pc);
        scrollView = (NestedScrollView)rootView.findViewById(com.system.launcher.ios14.R.id.nestedScrollView);
        recyclerLayout = (RelativeLayout)rootView.findViewById(com.system.launcher.ios14.R.id.rl_recycler_view);
        emptyTitle = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_empty);
        emptyState = rootView.findViewById(com.system.launcher.ios14.R.id.ll_empty_state);
        emptyDetail = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_empty_detail);
        emptyAction = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_empty_action);
        hiddenFilesLayout = rootView.findViewById(com.system.launcher.ios14.R.id.ll_hidden_files);
        hiddenFilesText = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_hidden_files);
        hiddenFilesAction = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_hidden_files_action);
        // The C tile is wired without being kept in a field, while the D and E tiles are kept so
        // their titles and state can be read later.
        rootView.findViewById(com.system.launcher.ios14.R.id.ll_c_drive).setOnClickListener(this);
        dDriveLayout = (LinearLayout)rootView.findViewById(com.system.launcher.ios14.R.id.ll_d_drive);
        dDriveLayout.setOnClickListener(this);
        eDriveLayout = (LinearLayout)rootView.findViewById(com.system.launcher.ios14.R.id.ll_e_drive);
        eDriveLayout.setOnClickListener(this);

        dDriveTitle = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_d_drive_title);
        eDriveTitle = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_e_drive_title);
        addressField = (EditText) rootView.findViewById(com.system.launcher.ios14.R.id.address);
        View moreButton = rootView.findViewById(com.system.launcher.ios14.R.id.iv_more);
        // The DeferredTask3 bound to the more button runs on every change of the address text and
        // once right away, so its effect holds before the first edit.
        DeferredTask3 updateMoreIcon = new DeferredTask3(this, moreButton, (byte)8);
        addressField.addTextChangedListener(new DispatchingTextWatcher(updateMoreIcon, (byte)5));
        updateMoreIcon.run();
        // Tapping the address field opens the go-to-path dialog in onClick instead of allowing
        // inline editing.
        addressField.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(com.system.launcher.ios14.R.id.Titlebar_name);
        titleImage =(ImageView)rootView.findViewById(com.system.launcher.ios14.R.id.Titlebar_image);
        rootView.findViewById(com.system.launcher.ios14.R.id.back_btn).setOnClickListener(this);
        rootView.findViewById(com.system.launcher.ios14.R.id.iv_more).setOnClickListener(this);
        rootView.findViewById(com.system.launcher.ios14.R.id.cross_btn).setOnClickListener(this);
        rootView.findViewById(com.system.launcher.ios14.R.id.max_btn).setOnClickListener(this);
        rootView.findViewById(com.system.launcher.ios14.R.id.min_btn).setOnClickListener(this);

        // Hide the soft keyboard
        Activity currentActivity = this.activity;
        InputMethodManager inputManager = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new unattached View is used so the hide call still has a view
        // to take a window token from.
        View currentFocus = currentActivity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(currentActivity);
        }
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        // name and path choose the first screen: "Home" keeps the grid, "Trash" lists the recycle
        // bin, and any other name lists the given path only when path is non-null.
        String name = this.getArguments().getString("name");
        String path = this.getArguments().getString("path");
        if(name!=null)
        {
            if(name.equals("Home"))
            {
                titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.home_black,null));
                titleText.setText(EnglishKeys.localizeKey(activity, name));
            }else if(name.equals("Trash"))
            {
                // rootDir is set before navigateTo because navigateTo falls back to the home grid
                // while rootDir is null.
                rootDir = getController().getRootDir();
                recyclerLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                // The recycle bin passes navigateTo's accessibility test through an explicit
                // exception for its exact path.
                navigateTo(DownloadDir.getRecycleBinDir(),null);
                titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.recycle_bin,null));
                titleText.setText(EnglishKeys.localizeKey(this.activity, name));
                addressField.setText(getString(com.system.launcher.ios14.R.string.recycle_bin));

            }
            else {

                if(path!=null) {

                    // findRootFor may return null when no known root contains the path, and
                    // navigateTo then shows the home grid.
                    rootDir = findRootFor(path);
                    recyclerLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);

                    File f = new File(path);
                    navigateTo(f, null);
                    if (f.exists()) {
                        // Splitting on "/." isolates the hidden segment; for example
                        // "/storage/emulated/0/.Recycle Bin/a" gives parts ["/storage/emulated/0",
                        // "Recycle Bin/a"], so abbrv is ".Recycle Bin/a" and the ".Recycle Bin"
                        // prefix is replaced by the localized bin name.
                        if (path.contains(".Recycle Bin")) {
                            String[] parts = path.split("/\\.");
                            String abbrv = "." + parts[1];
                            if (parts.length > 2) {
                                addressField.setText(abbrv.replace(".Recycle Bin", getString(com.system.launcher.ios14.R.string.recycle_bin)));
                            } else
                                addressField.setText(abbrv.replace(".Recycle Bin", getString(com.system.launcher.ios14.R.string.recycle_bin)));
                            titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.recycle_bin,null));
                        } else {
                            addressField.setText(path);
                            titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.file_explorer_small,null));

                        }

                        // The title shows the caller's name argument as given, while the address
                        // field shows the path or its bin form.
                        titleText.setText(name);
                    }
                }

            }
        }

        // Start directory precedence: the folder extra when it exists and is a directory, then the
        // saved "current-dir", then the controller root if still null. A folder extra that names a
        // missing path leaves currentDir untouched and skips the other two choices.
        String folderPath = this.getArguments().getString("net.appositedesigns.fileexplorer.extra.FOLDER");
        if (folderPath != null) {
            File folder = new File(folderPath);
            if (folder.exists() && folder.isDirectory()) {
                this.currentDir = folder;
            }
        } else if (savedInstanceState != null && savedInstanceState.getSerializable("current-dir") != null){
            String dir = savedInstanceState.getSerializable("current-dir").toString();
            this.currentDir = new File(dir);
        }else if(this.currentDir == null){
            this.currentDir = getController().getRootDir();
        }

        // Builds the home grid from the parallel arrays, one tile per fixed folder, with an empty
        // third field.
        ArrayList<Attributes> data = new ArrayList<>();
        for (int i = 0; i < folderNames.length; i++) {
            data.add(new Attributes(folderNames[i], folderIcons[i], ""));
        }
        ThisPcGridAdapter adapter = new ThisPcGridAdapter(this, data);
        ScrollableGridView gridView = (ScrollableGridView) rootView.findViewById(com.system.launcher.ios14.R.id.gridView);

        gridView.setAdapter(adapter);

        this.entries = new ArrayList<>();
        fileList = (RecyclerView) rootView.findViewById(com.system.launcher.ios14.R.id.rv_file_explorer);


        // The adapter is given this.entries, the same list object the fragment created just above.
        fileAdapter = new ExplorerAdapter(this, this.activity, this.entries);
        // The list shows the adapter's rows, one under another (FileActionTask finds a row through the layout manager).
        fileList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this.activity));
        fileList.setAdapter(fileAdapter);


        // Posted 500 ms after creation on thisPcLayout; onStart also starts one with the same code
        // on a new thread.
        this.thisPcLayout.postDelayed(new StorageRefresher(this, (byte)3), 500);

        PreferenceManager.getDefaultSharedPreferences((Activity) getController().context).getBoolean("focusOnParent", true);
        // The first listing runs only when this boolean in a private preferences file is true. For
        // "Home", rootDir is still null at this point, so the call ends in showHomeView.
        if (((Activity) getController().context).getSharedPreferences("eula_marker_file_v2.5", Context.MODE_PRIVATE).getBoolean("eula_accepted_v2.5", false)) {
            navigateTo(this.currentDir, null);
        }

        // Looked up last; onResume writes driveCDetail, so it depends on onCreateView having run
        // first.
        driveCDetail = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_drive_c_detail);
        driveDDetail = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_drive_d_detail);
        driveEDetail = (TextView)rootView.findViewById(com.system.launcher.ios14.R.id.tv_drive_e_detail);



        return rootView;
    }

    public final synchronized ExplorerController getController() {
        return controller;
    }

    /**
     * Uses substring containment, not a prefix test, checking the C root, then sdCardDir, then
     * usbDir, and the first match wins. If the controller root were /storage/emulated/0, then
     * /storage/emulated/0/DCIM would return it; a path under no root returns null.
     */
    public final File findRootFor(String path) {
        if (path.contains(getController().getRootDir().getAbsolutePath())) return getController().getRootDir();
        if (this.sdCardDir != null && path.contains(this.sdCardDir.getAbsolutePath())) return this.sdCardDir;
        if (this.usbDir != null && path.contains(this.usbDir.getAbsolutePath())) return this.usbDir;
        return null;
    }

    /**
     * A directory is listed only when: dir and rootDir are non-null; dir is a directory, or the
     * browse is on the USB root and dir is not the USB root's parent; and DownloadDir does not
     * report it inaccessible, unless the browse is on USB or dir is exactly the recycle bin.
     */
    public final void navigateTo(final File dir, final File selected) {
        Activity activity = getActivity();
        // Returns silently when the fragment is detached, because listing needs the activity.
        if (!isAdded() || activity == null) return;
        // Only list readable directories under a known root; anything else falls back to the home view
        if (dir != null && rootDir != null
                && (dir.isDirectory() || rootDir.equals(this.usbDir) && !dir.equals(this.usbDir.getParentFile()))
                && (!DownloadDir.isInaccessible(dir) || rootDir.equals(this.usbDir)
                        || dir.getAbsolutePath().equals(DownloadDir.getRecycleBinDir().getAbsolutePath()))) {
            if (selected != null) new File(selected.getAbsolutePath());
            // Each accepted request increments loadCounter and captures the new value as token,
            // which only the thread-pool path passes on.
            final int token = ++loadCounter;
            // On Android 10 and lower, except on the USB root, DirectoryListTask lists the folder
            // and currentDir is not assigned here; otherwise currentDir is updated first and
            // TaskDispatcher runs on the thread pool with the activity and token.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !rootDir.equals(this.usbDir)) {
                new DirectoryListTask(this, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{dir});
                return;
            }
            this.currentDir = dir;
            Activity activity2 = this.activity;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new TaskDispatcher(this, dir, activity2, token, (byte)2));
            return;
        }
        showHomeView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 carries a bookmark path in an extra, and the path is opened as a directory
        // through navigateTo.
        if(requestCode == 11 && resultCode == Activity.RESULT_OK) {
            String selectedBookmark = data.getStringExtra("net.appositedesigns.fileexplorer.extra.SELECTED_BOOKMARK");
            File home = new File(selectedBookmark);
            navigateTo(home, null);
        }
        // 21 and 52: the folder picker's grant is kept; the action that asked for it goes on, then the folder lists again.
        if ((requestCode == 21 || requestCode == 52) && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            activity.getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request 21 comes from pasteClipboard and resumes pendingAction before the relist;
            // request 52 comes from pasteIntoCurrent and only relists.
            if (requestCode == 21) handlePendingAction();
            reload();
        }
    }

    /**
     * Reads sdCardDir's name for the message, so sdCardDir must be set before this is called.
     */
    public final void showSdPermissionDialog() {

        activity.getLayoutInflater();
        // The dialog layout is inflated from a font-wrapped context so its text uses the app's
        // font.
        Context context = AppFont.wrapContext(activity);

        LayoutInflater lInflater = LayoutInflater.from(context);

        View dialogView = lInflater.inflate(com.system.launcher.ios14.R.layout.custom_info_alert_dialog_layout, null);
        AlertDialogBuilder alertDialog = new AlertDialogBuilder(new MaterialDialogContext(activity, com.system.launcher.ios14.R.style.MaterialDialogTheme));
        ImageView usernameInfo = (ImageView) dialogView.findViewById(com.system.launcher.ios14.R.id.iv_usernameInfo);
        DialogParams params = (DialogParams) alertDialog.params;
        // Not cancelable, so the dialog closes only through its OK button, which runs
        // StorageAccessClickListener code 1.
        params.cancelable = false;

        params.view = dialogView;
        alertDialog.setTitle(com.system.launcher.ios14.R.string.fm_permission_required);
        params.message = params.context.getString(com.system.launcher.ios14.R.string.fm_select_sd_root, sdCardDir.getName());

        usernameInfo.setImageResource(com.system.launcher.ios14.R.drawable.sd_card_image);

        alertDialog.setPositiveButton(android.R.string.ok, new StorageAccessClickListener(this, (byte)1));

        Dialog appPickerDialog = alertDialog.create();

        appPickerDialog.show();

        // The dismiss listener is attached after show, with code 3.
        appPickerDialog.setOnDismissListener(new DialogDismissListener(this, (byte)3));
    }


    /**
     * Moves the window up by the parent's on-screen top through a negative top margin, and adds
     * the same amount back as top padding so the content stays in place while the background
     * extends above the parent.
     */
    public final void adjustTopInset() {
        if (rootView == null || !isAdded()) return;

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;

        // Offset of the parent on screen, unless the window is maximized
        int newTop = 0;
        // When maximized, or when the parent is not shown, newTop stays 0, and applying it removes
        // any offset applied before.
        boolean isMax = activity instanceof MainActivity && ((MainActivity) activity).isMaximized;
        if (!isMax && rootView.getParent() instanceof View) {
            View parent = (View) rootView.getParent();
            if (parent.isShown()) {
                int[] parentScreen = new int[2];
                parent.getLocationOnScreen(parentScreen);
                newTop = Math.max(0, parentScreen[1] + parent.getPaddingTop());
            }
        }

        // Only changes are applied. Because setLayoutParams asks for a new layout, a second pass
        // computes the same newTop and stops here instead of looping.
        if(newTop!=topInset)
        {
            // Undoes the previous offset first. For example, going from 48 to 60 removes 48 from
            // the padding and adds 48 back to the margin, then subtracts 60 from the margin and
            // adds 60 to the padding.
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() - topInset, rootView.getPaddingRight(), rootView.getPaddingBottom());
            mlp.topMargin += topInset;
            {
                topInset = newTop;

                // With a positive offset the view draws outside its parent, so clipping is turned
                // off on every ancestor up to and including the content view.
                if(topInset > 0) {
                    ViewParent vp = rootView.getParent();
                    while (vp instanceof ViewGroup) {
                        ViewGroup vg = ((ViewGroup) vp);
                        vg.setClipChildren(false);
                        vg.setClipToPadding(false);
                        if (vg.getId() == android.R.id.content) break;
                        vp = vp.getParent();
                    }
                }
            }
            mlp.topMargin -= topInset;
            rootView.setLayoutParams(mlp);

            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + topInset, rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
    }

    /**
     * The offset currently applied through margin and padding; it starts at 0 and is updated only
     * inside adjustTopInset.
     */
    public int topInset;


    /**
     * Passed with the first selected file to the delete confirmation's OK handler in
     * confirmDelete.
     */
    public final FragmentCallback deleteCallback = new FragmentCallback(this, (byte)9);
    public final ExplorerCallback pasteCallback = new ExplorerCallback(this, (byte)6);
    /**
     * Incremented on every listing that navigateTo accepts.
     */
    public int loadCounter;

    /**
     * Walks a document tree depth-first and adds only files to collectedEntries; each directory is
     * descended into instead of being added.
     */
    public final void collectEntries(DocumentEntry entry) {
        if (entry == null) return;
        for (DocumentEntry child : entry.listFiles()) {
            if (child.isFile()) {
                collectedEntries.add(new FileListEntry(child));
            } else {
                collectEntries(child);
            }
        }
    }

    /**
     * Same walk over java.io.File. listFiles returns null for a non-directory or an unreadable
     * folder, and such folders are skipped. Files are recorded by absolute path.
     */
    public final void collectFiles(File dir) {
        if (dir == null || dir.listFiles() == null) return;
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            for (File f : listFiles) {
                if (f.isFile()) {
                    collectedEntries.add(new FileListEntry(f.getAbsolutePath()));
                } else {
                    collectFiles(f);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The ad view is destroyed and cleared so onPause, onResume and releaseAdapter skip it
        // afterwards.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public final void onDestroyView() {
        // Unregisters a queued ad load so it cannot run against a view that is going away.
        FileExplorerApp.removePendingRunnable(adLoadTask);
        adLoadTask = null;
        View view = getView();
        // While the view is still attached, releasing is left to an attach-state listener with
        // code 5; otherwise releaseAdapter runs now.
        if (view != null && view.isAttachedToWindow()) {
            view.addOnAttachStateChangeListener(new AttachListener(this, (byte)5));
        } else {
            releaseAdapter();
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses the ad view, if there is one.
        if (this.adView != null) this.adView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adView != null) this.adView.resume();
        // Shows the C drive as free over total, each value formatted by
        // LauncherUtils3.formatFileSize, refreshed on every resume.
        driveCDetail.setText(this.activity.getString(com.system.launcher.ios14.R.string.fm_free_slash_total,
                new Object[] { LauncherUtils3.formatFileSize(DownloadDir.getAvailableStorage()),
                        LauncherUtils3.formatFileSize(DownloadDir.getTotalStorage()) }));
    }

    /**
     * Canonical paths resolve symlinks and "." or ".." segments, so two spellings of one folder
     * compare equal; if canonicalization throws, the raw absolute paths are compared instead.
     */
    public static boolean isSameFile(File a, File b) {
        try {
            return a.getCanonicalPath().equals(b.getCanonicalPath());
        } catch (IOException e) {
            return a.getAbsolutePath().equals(b.getAbsolutePath());
        }
    }

    /**
     * True only for a folder named Environment.DIRECTORY_DOWNLOADS whose parent is rootDir or the
     * external storage root; <root>/Download qualifies, while <root>/a/Download does not.
     */
    public final boolean isProtectedDownloads(File dir) {
        if (dir == null) return false;
        if (!Environment.DIRECTORY_DOWNLOADS.equals(dir.getName())) return false;
        File parent = dir.getParentFile();
        if (parent == null) return false;
        if (this.rootDir != null && isSameFile(parent, this.rootDir)) return true;
        return isSameFile(parent, Environment.getExternalStorageDirectory());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the path string through putSerializable, and onCreateView reads it back with
        // toString.
        if (this.currentDir != null)
            outState.putSerializable("current-dir", this.currentDir.getAbsolutePath());
    }

    @Override
    public final void onStart() {
        // Each start refreshes on a separate thread, on top of the delayed post made in
        // onCreateView.
        new Thread(new StorageRefresher(this, (byte)3)).start();
        // The keyboard stays closed when the window appears.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onStart();
    }

    @Override
    public final void onClick(View v) {
        // The back action is chosen from the address text: home closes the window, more-apps
        // returns to the grid, and anything else goes up one folder.
        if (v.getId() == com.system.launcher.ios14.R.id.back_btn) {
            if (this.addressField.getText().toString().equals(getString(com.system.launcher.ios14.R.string.home)))
                closeWindow(true);
            else if (this.addressField.getText().toString().equals(getString(com.system.launcher.ios14.R.string.more_apps)))
                showHomeView();
            else
                navigateUp();
        } else if (v.getId() == com.system.launcher.ios14.R.id.cross_btn) {
            // The close button animates with true and then reports the closed window through
            // LauncherUtils3.
            closeWindow(true);

            LauncherUtils3.onWindowClosed(activity);
        } else if (v.getId() == com.system.launcher.ios14.R.id.max_btn) {
            // The margins are set while isMaximized still holds the old state, and the button icon
            // is chosen after the flip, from the new state.
            MainActivity ma = (MainActivity) activity;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ma.windowContainer.getLayoutParams();
            if(!ma.isMaximized) {
                params.setMargins(0, LauncherUtils2.dpToPx(15.0F, activity), LauncherUtils2.dpToPx(15.0F, activity), 0);
                ma.windowContainer.setLayoutParams(params);
            }else {
                params.setMargins(0, 0, 0, 0);
                ma.windowContainer.setLayoutParams(params);
            }

            ((MainActivity) activity).isMaximized = !((MainActivity) activity).isMaximized;
            if(((MainActivity) activity).isMaximized)
            {
                ((ImageButton)rootView.findViewById(com.system.launcher.ios14.R.id.max_btn)).setImageResource(com.system.launcher.ios14.R.drawable.restore_selector);
            }else
                ((ImageButton)rootView.findViewById(com.system.launcher.ios14.R.id.max_btn)).setImageResource(com.system.launcher.ios14.R.drawable.max_selector);

            // StorageRefresher code 0 is posted so it runs after the resized layout.
            rootView.post(new StorageRefresher(this, (byte)0));
        } else if (v.getId() == com.system.launcher.ios14.R.id.min_btn) {

            // Minimize closes with false as the animation flag and reports the closed window the
            // same way as the close button.
            closeWindow(false);

            LauncherUtils3.onWindowClosed(this.activity);

        } else if (v.getId() == com.system.launcher.ios14.R.id.iv_more) {
            View anchor = this.rootView.findViewById(com.system.launcher.ios14.R.id.iv_more);
            showPopupMenu("more_popup", anchor, true);
        } else if (v.getId() == com.system.launcher.ios14.R.id.address) {

            // The go-to-path dialog is pre-filled with currentDir's path, so currentDir must be
            // non-null. OK hands the input to PathInputHandler through EventCallbackHolder.
            String path = this.currentDir.getAbsolutePath();
            PathInputHandler pathHandler = new PathInputHandler(this);
            EditText input = new EditText(getActivity());
            // TYPE_TEXT_VARIATION_URI
            input.setInputType(16);
            input.setSingleLine();
            input.setTextColor(0xFF000000);
            input.setHint(input.getContext().getString(com.system.launcher.ios14.R.string.enter_path));
            AlertDialogBuilder alertBuilder = new AlertDialogBuilder(new MaterialDialogContext(getActivity(), com.system.launcher.ios14.R.style.MaterialDialogTheme));
            String title = getString(com.system.launcher.ios14.R.string.goto_path);
            DialogParams params = (DialogParams) alertBuilder.params;
            params.title = title;
            params.view = input;
            alertBuilder.setPositiveButton(android.R.string.ok, new EventCallbackHolder(input, this, pathHandler));
            alertBuilder.setNegativeButton(android.R.string.cancel, new InputDialogListener(this, input, (byte)2));
            input.setText(path);
            Dialog dialog = alertBuilder.create();
            dialog.show();
            // The dismiss listener is attached after show, with code 5.
            dialog.setOnDismissListener(new DialogDismissListener(this, (byte)5));
        } else if(v.getId()==com.system.launcher.ios14.R.id.ll_c_drive)
        {
            // The C tile clears the selection and sets rootDir before navigateTo, which needs it
            // in order to list.
            clearSelection();
            rootDir = getController().getRootDir();
            navigateTo(getController().getRootDir(),null);

            scrollView.setVisibility(View.GONE);
            recyclerLayout.setVisibility(View.VISIBLE);
            titleText.setText(com.system.launcher.ios14.R.string.local_disk_c);
            addressField.setText(com.system.launcher.ios14.R.string.local_disk_c);
            titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.internal_storage,null));
        }else if(v.getId()==com.system.launcher.ios14.R.id.ll_d_drive)
        {
            clearSelection();
            // The D tile prefers the SD card and falls back to USB. If neither is set or the
            // folder no longer exists, a dialog naming the D tile's title is shown instead.
            File targetDir = this.sdCardDir != null ? this.sdCardDir : this.usbDir;
            if(targetDir!=null && targetDir.exists())
            {
                this.rootDir = targetDir;
                navigateTo(targetDir,null);
                scrollView.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.VISIBLE);
                // The tile's own label is used for title and address when non-empty; otherwise the
                // default disk-D string is used.
                String et = dDriveTitle.getText().toString();
                if (!et.isEmpty()) {
                    titleText.setText(et);
                    addressField.setText(et);
                }else {
                    titleText.setText(com.system.launcher.ios14.R.string.local_disk_d);
                    addressField.setText(com.system.launcher.ios14.R.string.local_disk_d);
                }
                titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.sd_card,null));

            }else {
                new ConfirmationDialog(activity, activity.getString(com.system.launcher.ios14.R.string.fm_permission_not_available, new Object[]{dDriveTitle.getText().toString()}), 0).show();
            }
        }else if(v.getId()==com.system.launcher.ios14.R.id.ll_e_drive)
        {
            clearSelection();
            // The E tile lists only with usbDir set and access granted. With usbDir present but no
            // access, the folder picker opens with request 50; with no usbDir, a dialog naming the
            // tile is shown.
            if(usbDir!=null&&LauncherUtils3.hasAccess(activity,usbDir)) {


                rootDir = usbDir;
                if (rootDir != null) {
                    navigateTo(rootDir, null);
                }
                scrollView.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.VISIBLE);
                String et = eDriveTitle.getText().toString();

                if (!et.isEmpty()) {
                    titleText.setText(et);
                    addressField.setText(et);
                } else {
                    titleText.setText(getString(com.system.launcher.ios14.R.string.local_disk_e));
                    addressField.setText(getString(com.system.launcher.ios14.R.string.local_disk_e));
                }
                titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.usb_drive,null));
            }
            else
            {
                if(usbDir!=null&&!LauncherUtils3.hasAccess(activity,usbDir)) {
                    DownloadDir.openFolderPicker(activity, usbDir, usbDir.getAbsolutePath(), 50);
                }
                else
                    new ConfirmationDialog(activity,activity.getString(com.system.launcher.ios14.R.string.fm_permission_not_available,new Object[]{eDriveTitle.getText().toString()}), 0).show();
            }

        }

        // Every click ends by clearing fileAdapter.loaded, so fileAdapter must exist before any
        // click arrives.
        if(fileAdapter.loaded)
            fileAdapter.loaded = false;

    }



    public final void navigateUp() {
        if (this.rootView == null) return;
        // Hides the empty-state box; the hidden-files banner can still appear under the access
        // rules in updateEmptyState.
        updateEmptyState(false);
        if (this.fileAdapter.selectionMode && this.fileAdapter.loaded && this.cutActive.booleanValue())
            this.cutActive = Boolean.valueOf(false);
        // Selection mode and the loaded flag are both dropped, and the adapter refreshes before
        // the parent is listed.
        this.fileAdapter.selectionMode = false;
        this.fileAdapter.loaded = false;
        this.fileAdapter.refresh();

        // At the filesystem root "/" there is no parent to list, so going up returns to the home
        // grid.
        if(currentDir.getAbsolutePath().equals("/"))
        {
            scrollView.setVisibility(View.VISIBLE);
            recyclerLayout.setVisibility(View.GONE);
            resetTitleToHome();
            return;
        }
        // The labels change only when the parent can be shown: either the browse is on the USB
        // root, or the parent is a directory that DownloadDir reports accessible.
        if (this.currentDir != null && this.currentDir.getParentFile() != null && ((this.rootDir!=null && this.rootDir.equals(this.usbDir))||(this.currentDir.getParentFile().isDirectory() && !DownloadDir.isInaccessible(this.currentDir.getParentFile()))))
        {
            String parentDirAbsPath = this.currentDir.getParentFile().getAbsolutePath();
            if(parentDirAbsPath.contains(".Recycle Bin"))
            {
                String[] parts = parentDirAbsPath.split("/\\.");
                String abbrv = "."+parts[1];
                // For a parent such as /s/0/.Recycle Bin the split yields two parts and the title
                // becomes the localized bin name; a deeper hidden segment such as /s/0/.Recycle
                // Bin/.x yields three parts and the raw folder name is kept.
                if(parts.length>2) {
                    titleText.setText( this.currentDir.getParentFile().getName());
                }else
                    titleText.setText( this.currentDir.getParentFile().getName().replace(".Recycle Bin",getString(com.system.launcher.ios14.R.string.recycle_bin)));
                addressField.setText(abbrv.replace(".Recycle Bin",getString(com.system.launcher.ios14.R.string.recycle_bin)));
                titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.recycle_bin,null));
            }else {
                titleText.setText(this.currentDir.getParentFile().getName());
                addressField.setText(this.currentDir.getParentFile().getAbsolutePath());
                titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.file_explorer_small,null));
            }
        }

        // The folder being left is passed as the selected argument, so navigateTo knows which
        // child the user came from.
        if(!this.currentDir.getAbsolutePath().equals("/"))
        if (this.currentDir != null && this.currentDir.getParentFile() != null)
            navigateTo(this.currentDir.getParentFile(), this.currentDir);
    }

    public final void showHomeView() {
        // Shows the grid, hides the list and resets title, address and icon to home.
        this.scrollView.setVisibility(View.VISIBLE);
        this.recyclerLayout.setVisibility(View.GONE);
        resetTitleToHome();
    }

    public final void resetTitleToHome() {
        this.addressField.setText(getString(com.system.launcher.ios14.R.string.home));
        this.titleText.setText(getString(com.system.launcher.ios14.R.string.home));
        this.titleImage.setImageDrawable(getResources().getDrawable(com.system.launcher.ios14.R.drawable.home_black, null));
    }

    public final void updateEmptyState(boolean isEmpty) {
        if (this.hiddenFilesLayout != null) {
            // The hidden-files banner appears only for a non-empty folder on Android above 10 with
            // currentDir set and no access granted. A protected Downloads folder gets an
            // open-in-files action (code 0); otherwise the drive root is reported locked with no
            // action, and any other folder gets an allow-this-folder action (code 1).
            if (isEmpty || Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || this.currentDir == null || LauncherUtils3.hasAccess(this.activity, this.currentDir)) {
                this.hiddenFilesLayout.setVisibility(View.GONE);
            } else {
                this.hiddenFilesLayout.setVisibility(View.VISIBLE);
                if (isProtectedDownloads(this.currentDir)) {
                    this.hiddenFilesText.setText(com.system.launcher.ios14.R.string.files_in_downloads_hidden);
                    this.hiddenFilesAction.setText(com.system.launcher.ios14.R.string.open_in_files);
                    this.hiddenFilesAction.setVisibility(View.VISIBLE);
                    this.hiddenFilesAction.setOnClickListener(new DispatchingClick(this, (byte)0));
                } else {
                    // This branch already excludes protected Downloads, so here isLocked is true
                    // exactly when currentDir equals rootDir.
                    boolean isLocked = this.currentDir != null && this.rootDir != null && isSameFile(this.currentDir, this.rootDir) || isProtectedDownloads(this.currentDir);
                    if (isLocked) {
                        this.hiddenFilesText.setText(com.system.launcher.ios14.R.string.files_partly_hidden_locked);
                        this.hiddenFilesAction.setVisibility(View.GONE);
                    } else {
                        this.hiddenFilesText.setText(com.system.launcher.ios14.R.string.files_partly_hidden);
                        this.hiddenFilesAction.setText(com.system.launcher.ios14.R.string.allow_this_folder);
                        this.hiddenFilesAction.setVisibility(View.VISIBLE);
                        this.hiddenFilesAction.setOnClickListener(new DispatchingClick(this, (byte)1));
                    }
                }
            }
        }
        // Without these views or the activity the empty box is left as it is, after the banner has
        // already been handled.
        if (this.emptyState == null || this.emptyTitle == null || this.activity == null) return;
        this.emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (!isEmpty) return;
        // An empty folder without access above Android 10 reads as locked: drive roots and
        // protected Downloads get no action, while other folders get a permission action (code 2).
        // Any other empty folder shows the plain empty text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && this.currentDir != null && !LauncherUtils3.hasAccess(this.activity, this.currentDir)) {
            boolean isLocked = this.currentDir != null && this.rootDir != null && isSameFile(this.currentDir, this.rootDir) || isProtectedDownloads(this.currentDir);
            if (isLocked) {
                this.emptyTitle.setText(com.system.launcher.ios14.R.string.folder_locked_title);
                this.emptyDetail.setText(com.system.launcher.ios14.R.string.folder_cannot_be_opened);
                this.emptyDetail.setVisibility(View.VISIBLE);
                this.emptyAction.setVisibility(View.GONE);
            } else {
                this.emptyTitle.setText(com.system.launcher.ios14.R.string.folder_locked_title);
                this.emptyDetail.setText(com.system.launcher.ios14.R.string.folder_needs_permission);
                this.emptyDetail.setVisibility(View.VISIBLE);
                this.emptyAction.setVisibility(View.VISIBLE);
                this.emptyAction.setOnClickListener(new DispatchingClick(this, (byte)2));
            }
        } else {
            this.emptyTitle.setText(com.system.launcher.ios14.R.string.empty_folder);
            this.emptyDetail.setVisibility(View.GONE);
            this.emptyAction.setVisibility(View.GONE);
        }
    }

    /**
     * Closing the open menus runs immediately. The rest of closing waits 400 ms.
     */
    public final void closeWindow(boolean isMaxAnimation) {
        MainActivity mainActivity = (MainActivity) this.activity;
        mainActivity.closeOpenMenus();
        // Passes the animation flag on to DispatchTask code 0, which runs on rootView after 400
        // ms.
        rootView.postDelayed(new DispatchTask((byte)0, this, isMaxAnimation), 400);
    }

    public final void showPopupMenu(String type, View view, boolean toRightSide) {
        ItemAdapter intentOpenMailContext;
        boolean adapterLoaded;
        // The ItemAdapter's labels depend on whether fileAdapter is in its loaded state, and that
        // same flag is forwarded to each FileActionTask2.
        if (this.fileAdapter != null && this.fileAdapter.loaded) {
            adapterLoaded = true;
            intentOpenMailContext = new ItemAdapter(this.activity, this, type, this.addressField, true);
        } else {
            adapterLoaded = false;
            intentOpenMailContext = new ItemAdapter(this.activity, this, type, this.addressField, false);
        }
        // store holds the menu labels and items holds a TypedArray of icons by position; each
        // row's index i links its label, its fallback icon and its action.
        String[] options = (String[]) intentOpenMailContext.store;
        ArrayList<GlassMenuItem> menuItems = new ArrayList<>();
        GlassMenuItem menuItem;
        for (int i = 0; options != null && i < options.length; i++) {
            String option = options[i];
            int iconId = 0;
            // Known labels get a glass icon by matching against localized strings; any label that
            // matches none falls back to the TypedArray icon at the same index.
            if (option.equals(getString(com.system.launcher.ios14.R.string.rename))) iconId = com.system.launcher.ios14.R.drawable.ic_glass_rename;
            else if (option.equals(getString(com.system.launcher.ios14.R.string.properties))) iconId = com.system.launcher.ios14.R.drawable.ic_glass_info;
            else if (option.equals(getString(com.system.launcher.ios14.R.string.delete))) iconId = com.system.launcher.ios14.R.drawable.ic_glass_delete;
            else if (option.equals(getString(com.system.launcher.ios14.R.string.create_shortcut))) iconId = com.system.launcher.ios14.R.drawable.ic_glass_plus;
            else if (option.equals(getString(com.system.launcher.ios14.R.string.select_all)) || option.equals(getString(com.system.launcher.ios14.R.string.unselect_all))) iconId = com.system.launcher.ios14.R.drawable.ic_glass_check;
            boolean delete = option.equals(getString(com.system.launcher.ios14.R.string.delete));
            Runnable callback;
            // Rows of the file-operations submenu run FileActionTask code 1, and all other menus
            // run FileActionTask2 code 0, each with the row index.
            if ("file_operations_popup".equals(type)) callback = new FileActionTask(this, i, (byte)1);
            else callback = new FileActionTask2(this, i, adapterLoaded, (byte)0);
            menuItem = new GlassMenuItem(iconId, option, delete, callback);
            if (iconId == 0) {
                TypedArray icons = (TypedArray) intentOpenMailContext.items;
                menuItem.icon = icons != null ? icons.getDrawable(i) : null;
            }
            // The file-operations row is marked as opening a submenu.
            if (option.equals(getString(com.system.launcher.ios14.R.string.file_operations)))
                menuItem.hasSubmenu = true;
            menuItems.add(menuItem);
        }

        PopupMenus.showPopupAnchoredTo(activity, view, menuItems, toRightSide)
                .setOnDismissListener(new DialogDismissListener(this, (byte)0));
    }

    /**
     * Passes the trimmed text as a name to DownloadDir.createFolder under currentDir. On success
     * it relists and refreshes storage after 500 ms; the keyboard is hidden and a media scan of
     * the resulting path runs either way.
     */
    public final void renameFile(EditText editText) {
        String newName = editText.getText().toString().trim();
        if (DownloadDir.createFolder(this.activity, this.currentDir.getAbsolutePath(), newName)) {
            navigateTo(this.currentDir, null);
            thisPcLayout.postDelayed(new StorageRefresher(this, (byte)1), 500);
        }

        LauncherUtils3.hideKeyboard(this.activity, editText);

        DownloadDir.scanMediaFile(this.activity, new File(this.currentDir.getAbsolutePath() + File.separator + newName));
    }

    /**
     * The background task is given the directory, activity and trimmed name captured now, so later
     * navigation does not change its target.
     */
    public final void createFolder(EditText editText) {
        File currentFolder = new File(this.currentDir.getAbsolutePath());
        String folderName = editText.getText().toString().trim();
        Activity activity = this.activity;
        LauncherUtils3.hideKeyboard(activity, editText);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new TaskRunnable3(this, currentFolder, activity, folderName));
    }

    /**
     * With nothing selected it shows a long toast and leaves selection mode. Otherwise the first
     * selected file goes to the clipboard in mode 1 and the rest stay queued in selectedEntries;
     * with three selected, two remain and the multi-item toast is used.
     */
    public final void cutSelected() {
        collectSelected();
        if (this.selectedEntries == null || this.selectedEntries.isEmpty()) {
            if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                ToastHelper.fromResource(this.activity, com.system.launcher.ios14.R.string.fm_select_to_cut, 1).show();
            }
            this.fileAdapter.selectionMode = false;
            this.fileAdapter.refresh();
            return;
        }
        cutActive = Boolean.valueOf(true);
        if (this.selectedEntries.size() == 0) return;
        cutRequested = Boolean.valueOf(true);
        File file = getSelectedFile();
        this.selectedEntries.remove(0);
        boolean isEmpty = this.selectedEntries.isEmpty();

        Activity activity = this.activity;
        DownloadDir.setClipboard(file, 1);
        String toastText = !isEmpty ? activity.getString(com.system.launcher.ios14.R.string.multi_cut_toast) : activity.getString(com.system.launcher.ios14.R.string.cut_toast, new Object[]{file.getName()});
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ToastHelper.fromText(activity.getApplicationContext(), toastText, 0).show();
        }
        activity.invalidateOptionsMenu();
        this.fileAdapter.selectionMode = false;
        this.fileAdapter.refresh();
    }

    /**
     * Rebuilds the list from scratch on each call, in the adapter's row order.
     */
    public final void collectSelected() {
        this.selectedEntries = new ArrayList<>();
        for (int i = 0; i < this.fileAdapter.entries.size(); i++) {
            if (((FileListEntry) this.fileAdapter.entries.get(i)).isSelected()) {
                FileListEntry file = (FileListEntry) this.fileAdapter.entries.get(i);
                this.selectedEntries.add(file);
            }
        }
    }

    /**
     * Requires selectedEntries to be non-empty. A plain file is returned as is, while a
     * document-backed row is resolved from its URI through PathResolver and yields null when no
     * filesystem path is found.
     */
    public final File getSelectedFile() {
        FileListEntry selEntry = selectedEntries.get(0);
        if (selEntry.getFile() != null) {
            return selectedEntries.get(0).getFile();
        } else {
            DocumentFileWrapper dfw = (DocumentFileWrapper)selEntry.getDocumentFile();
            Uri uri = dfw.uri;
            String realPath = PathResolver.getPath(activity, uri);
            if (realPath != null) {
                return new File(realPath);
            } else {
                return null;
            }
        }
    }

    public final void openFile(File file) {
        // Images open in the app's own viewer through the path extra; everything else goes through
        // a FileProvider URI.
        if (DownloadDir.isImageFile(file)) {
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putExtra("image_path", file.getAbsolutePath());
            startActivity(intent);
            return;
        }
        try {
            Intent openFile = new Intent();
            openFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority is the package name plus ".fileprovider". getUriForFile throws for
            // files outside the provider's configured paths, and the outer catch turns that into a
            // toast.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", file);

            String fileExt = uri.toString();
            fileExt = MimeTypeMap.getFileExtensionFromUrl(fileExt);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);

            // The MIME type comes from the URI's extension; APKs use ACTION_INSTALL_PACKAGE and
            // everything else uses ACTION_VIEW.
            if (mimeType != null && mimeType.contains("application/vnd.android.package-archive")) {
                openFile.setAction(Intent.ACTION_INSTALL_PACKAGE);
            } else {
                openFile.setAction(Intent.ACTION_VIEW);
            }

            // Videos first try a fixed player package with the URI and a read grant. If that
            // package is absent or the launch fails, the exception is swallowed and the chooser
            // path below runs.
            if (DownloadDir.isVideoFile(activity, file)) {
                try {
                    activity.startActivity(
                            new Intent(activity.getPackageManager()
                                    .getLaunchIntentForPackage("com.computer.launcher.videoplayer"))
                                    .setData(uri)
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    return;
                } catch (Exception ignored) {

                }
            }

            if (mimeType == null) mimeType = "*/*";
            openFile.setDataAndType(uri, mimeType);
            startActivity(Intent.createChooser(openFile, getString(com.system.launcher.ios14.R.string.open_using)));
        } catch (Exception e) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                ToastHelper.fromResource(activity, com.system.launcher.ios14.R.string.fm_unable_to_open_file, 1).show();
            }
        }
    }

    /**
     * Records "paste" as the pending action before checking access, so the picker's result with
     * request 21 can resume it through onActivityResult.
     */
    public final void pasteClipboard() {
        this.pendingAction = "paste";
        if (!LauncherUtils3.hasAccess(this.activity, this.currentDir)) {
            if (rootDir.equals(getController().getRootDir()))
                DownloadDir.openFolderPicker(this.activity, this.rootDir, this.currentDir.getAbsolutePath(), 21);
            else
                DownloadDir.openFolderPicker(this.activity, this.rootDir, this.currentDir.getAbsolutePath(), 21);
        } else {
            handlePendingAction();
        }
    }

    /**
     * The first selected file is taken off the queue before the dialog: with one selected the
     * message names that file, and with more it asks about all of them. OK passes that file to
     * deleteCallback, and cancel runs StorageAccessClickListener code 0.
     */
    public final void confirmDelete() {
        collectSelected();
        if (this.selectedEntries == null || this.selectedEntries.isEmpty()) {
            this.fileAdapter.selectionMode = false;
            this.fileAdapter.refresh();
            return;
        }
        if (this.selectedEntries.size() == 0) return;
        File file = getSelectedFile();
        // An entry whose path cannot be resolved cancels the delete and leaves selection mode.
        if (file == null) {
            this.fileAdapter.selectionMode = false;
            this.fileAdapter.refresh();
            return;
        }
        this.selectedEntries.remove(0);
        String msg = this.selectedEntries.isEmpty() ? getString(com.system.launcher.ios14.R.string.confirm_delete, new Object[]{file.getName()}) : getString(com.system.launcher.ios14.R.string.confirm_all_delete);
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder(new MaterialDialogContext(getActivity(), com.system.launcher.ios14.R.style.MaterialDialogTheme));
        DialogParams params = (DialogParams) alertBuilder.params;
        params.message = msg;
        params.cancelable = false;
        alertBuilder.setPositiveButton(android.R.string.ok, new EventCallbackHolder(this, this.deleteCallback, file));
        alertBuilder.setNegativeButton(android.R.string.cancel, new StorageAccessClickListener(this, (byte)0));
        alertBuilder.setTitle(com.system.launcher.ios14.R.string.confirm);
        Dialog dialog = alertBuilder.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this, (byte)0));
    }

    /**
     * An empty or unknown pendingAction does nothing. "paste" asks for the multi-item confirmation
     * when cut entries remain queued, and "delete" starts the queue; both then clear the action,
     * while "cut" leaves it set.
     */
    public final void handlePendingAction() {
        if (this.pendingAction == null || this.pendingAction.isEmpty()) return;
        Boolean confirm;
        switch (this.pendingAction) {
            case "paste":
                if (this.selectedEntries != null) {
                    confirm = Boolean.valueOf(!this.selectedEntries.isEmpty());
                    showPasteConfirm(confirm);
                    this.pendingAction = "";
                }
                break;
            case "cut":
                cutSelected();
                break;
            case "delete":
                if (this.selectedEntries != null && !this.selectedEntries.isEmpty()) {
                    deleteNext();
                    this.pendingAction = "";
                }
                break;
        }

    }

    public final void showPasteConfirm(Boolean multiCut) {
        String msg;
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder(new MaterialDialogContext(activity, com.system.launcher.ios14.R.style.MaterialDialogTheme));
        // A multi-item paste skips the clipboard check. A single paste needs a clipboard file,
        // otherwise a toast appears and no dialog is shown.
        if (multiCut.booleanValue()) msg = activity.getString(com.system.launcher.ios14.R.string.confirm_paste_all);
        else if (DownloadDir.getClipboardFile() == null) {
            if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                ToastHelper.fromResource(this.activity, com.system.launcher.ios14.R.string.fm_select_to_paste, 1).show();
            }
            return;
        } else {
            msg = activity.getString(com.system.launcher.ios14.R.string.confirm_paste_text, new Object[]{DownloadDir.getClipboardFile().getName()});
        }
        DialogParams params = (DialogParams) alertBuilder.params;
        params.title = getString(com.system.launcher.ios14.R.string.confirm);
        params.message = msg;
        params.cancelable = false;
        // OK runs StorageAccessClickListener code 2; the dismiss listener (code 4) is attached
        // after show.
        alertBuilder.setPositiveButton(android.R.string.ok, new StorageAccessClickListener(this, (byte)2));
        alertBuilder.setNegativeButton(android.R.string.cancel, new DialogDismissListener((byte)5));
        Dialog dialog = alertBuilder.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this, (byte)4));
    }

    /**
     * With access the folder is simply relisted; without it the folder picker opens with request
     * 52, whose result relists in onActivityResult.
     */
    public final void pasteIntoCurrent() {
        if (currentDir == null || rootDir == null) return;
        if (LauncherUtils3.hasAccess(activity, currentDir)) {
            reload();
        } else {
            if (rootDir.equals(getController().getRootDir()))
                DownloadDir.openFolderPicker(activity, rootDir, currentDir.getAbsolutePath(), 52);
            else
                DownloadDir.openFolderPicker(activity, rootDir, currentDir.getAbsolutePath(), 52);
        }
    }

    public final void reload() {
        // Relists currentDir with no selected child.
        navigateTo(this.currentDir, null);
    }

    public final void notifyMainActivity() {
        // Only acts when the host is MainActivity, passing a BooleanCallback2 with code 1 to
        // addRecycleBinIcon.
        if (this.activity instanceof MainActivity) {
            MainActivity ma = (MainActivity) this.activity;
            ma.addRecycleBinIcon(new BooleanCallback2(ma, (byte)1));
        }
    }

    public final void releaseAdapter() {
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        // The list's adapter is detached only while the activity is alive.
        if (this.fileList != null && this.activity != null && !this.activity.isDestroyed()) {
            this.fileList.setAdapter(null);
        }
    }

    /**
     * Handles one queued entry per call. Recycle bin folders and unresolvable entries are not
     * moved and go straight to refreshCallback.onComplete; any other file is put on the clipboard
     * in mode 1 and a DeleteTask moves it into the bin using the current clipboard mode.
     */
    public final void deleteNext() {
        this.recycleDir = DownloadDir.getRecycleBinDir();
        if (this.selectedEntries.isEmpty()) return;
        File file = getSelectedFile();
        this.selectedEntries.remove(0);
        if (file == null || file.getName().equals(".Recycle Bin") || file.getName().equals("Recycle Bin")) {
            this.refreshCallback.onComplete();
        } else {
            DownloadDir.setClipboard(file, 1);
            new DeleteTask(this, DownloadDir.getClipboardMode(), this.refreshCallback).execute(new File[]{this.recycleDir});
        }
    }

    /**
     * Unselects every row and leaves selection mode without refreshing the adapter; each caller
     * navigates right after.
     */
    public final void clearSelection() {
        if (fileAdapter == null || fileAdapter.entries == null) return;
        for (int i = 0; i < fileAdapter.entries.size(); i++) {
            ((FileListEntry) fileAdapter.entries.get(i)).setIsSelected(false);
        }
        fileAdapter.selectionMode = false;
    }

    public final void resetMainActivityState() {
        if (this.activity instanceof MainActivity) {
            MainActivity ma = (MainActivity) this.activity;
            // Only a MainActivity host is asked to refresh its state.
            ma.refreshState();
        }
    }

    public final void loadAd(LinearLayout adContainer) {
        // Until the app is ready, any queued task is replaced by a new one that holds the fragment
        // and container through weak references, so the queue does not keep them from being
        // garbage-collected.
        if (!FileExplorerApp.appReady) {
            FileExplorerApp.removePendingRunnable(adLoadTask);
            adLoadTask = new DeferredTask3(new WeakReference<>(this),
                    new WeakReference<>(adContainer), (byte)9);
            FileExplorerApp.runWhenReady(adLoadTask);
            return;
        }
        // The container becomes visible and the ad view is created, given its unit id from a
        // resource and added before the request is made.
        adContainer.setVisibility(View.VISIBLE);

        adView = new ContextView(activity);
        adView.setAdUnitId(activity.getString(com.system.launcher.ios14.R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        AdRequestBuilder requestBuilder = new AdRequestBuilder((byte)1);
        adView.loadAd(new AdRequestCallback(requestBuilder));
        // The listener, given the container with code 0, is attached after loadAd has been called.
        adView.setAdListener(new BannerAdListener(this, adContainer, (byte)0));

    }

}
