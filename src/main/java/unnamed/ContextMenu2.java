/*
 * Builds and drives a popup menu for the home screen. The constructor inflates context_menu, hides
 * its main area and empties the entry container; populateMenu fills it with camera, wallpaper and
 * gallery entries; onClick runs the action chosen by the clicked view's integer tag. The byte type
 * picks both which header view gets the click listener and which action table onClick uses. Type 0
 * opens the theme, more-apps or lock screen pages. Type 1 adds a page or starts a page dialog. Any
 * other value runs the camera, wallpaper and gallery actions. Every click ends by emptying the
 * container, calling dismissMenu and hiding the view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.MenuItem;

import java.io.File;
import java.util.ArrayList;

public final class ContextMenu2 implements View.OnClickListener {
    /**
     * Selects the constructor's header wiring and onClick's action table, and is fixed for the
     * menu's lifetime.
     */
    public final byte type;

    /**
     * Cleared on construction and after every click; no code in this class sets it true.
     */
    public boolean enabled;

    public final MainActivity activity;

    public final DragLayerCallbacks homeScreen;

    public final View menuView;

    public final LinearLayout menuContainer;

    public final TextView labelView;

    /**
     * All three branches inflate the same layout and leave ll_main invisible. They differ only in
     * which view gets this listener with tag -1, and onClick treats tag -1 as "close without an
     * action".
     */
    public ContextMenu2(MainActivity activity, DragLayerCallbacks homeScreen, byte type) {
        this.type = type;
        switch (type) {
            case 1: {
                this.enabled = false;
                this.activity = activity;
                this.homeScreen = homeScreen;
                View view = LayoutInflater.from(activity).inflate(R.layout.context_menu, null, false);
                this.menuView = view;
                // The menu area starts invisible, and nothing in this class makes it visible
                // again.
                view.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
                LinearLayout container = (LinearLayout) view.findViewById(R.id.menu_container);
                this.menuContainer = container;
                View infoView = (ImageView) view.findViewById(R.id.item_info);
                this.labelView = (TextView) view.findViewById(R.id.item_lable);
                // In type 1 the info icon, not ll_main, is the clickable header.
                infoView.setOnClickListener(this);
                infoView.setTag(-1);
                // Empties the container so that only the entries added afterwards are its
                // children.
                container.removeAllViews();
                return;
            }
            case 2: {
                this.enabled = false;
                this.activity = activity;
                this.homeScreen = homeScreen;
                View view = LayoutInflater.from(activity).inflate(R.layout.context_menu, null, false);
                this.menuView = view;
                view.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
                this.menuContainer = (LinearLayout) view.findViewById(R.id.menu_container);
                LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
                this.labelView = (TextView) view.findViewById(R.id.item_lable);
                mainLayout.setOnClickListener(this);
                mainLayout.setTag(-1);
                ((ViewGroup) this.menuContainer).removeAllViews();
                return;
            }
            default: {
                this.enabled = false;
                this.activity = activity;
                this.homeScreen = homeScreen;
                View view = LayoutInflater.from(activity).inflate(R.layout.context_menu, null, false);
                this.menuView = view;
                view.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
                LinearLayout container = (LinearLayout) view.findViewById(R.id.menu_container);
                this.menuContainer = container;
                LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
                this.labelView = (TextView) view.findViewById(R.id.item_lable);
                mainLayout.setOnClickListener(this);
                mainLayout.setTag(-1);
                container.removeAllViews();
            }
        }
    }


    /**
     * Sets the title to desktopMenu and appends three entries whose tags 0, 1 and 2 match the
     * camera, wallpaper and gallery actions in onClick's default branch. The container is not
     * cleared first, so a second call appends another three entries.
     */
    public void populateMenu() {
        this.labelView.setText(R.string.desktopMenu);
        ArrayList<MenuItem> desktopMenuLists = new ArrayList();
        // Icon order must match the label order chosen by index in the loop below.
        int[] desktopMenuIcons = new int[]{R.drawable.camera_menu_icon, R.drawable.wallpaper_icon, R.drawable.gallery_menu_icon};
        int index = 0;

        for (int count = desktopMenuIcons.length; index < count; ++index) {
            MenuItem menuItem = new MenuItem();
            if (index == 0) {
                menuItem.label = activity.getString(R.string.camera);
                menuItem.icon = desktopMenuIcons[index];
            } else if (index == 1) {
                menuItem.label = activity.getString(R.string.wallpapers);
                menuItem.icon = desktopMenuIcons[index];
            } else {
                menuItem.label = activity.getString(R.string.gallery);
                menuItem.icon = desktopMenuIcons[index];
            }
            desktopMenuLists.add(menuItem);
        }


        int index2 = 0;
        for (int size = desktopMenuLists.size(); index2 < size; ++index2) {
            View menuItemView;
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Chooses the entry layout by position. With three entries, index 0 uses
            // first_desktop_menu_item, index 1 (below size - 1 = 2) uses menu_item and index 2
            // uses last_desktop_menu_item; a single entry would get only the first layout.
            if (index2 == 0) {
                menuItemView = inflater.inflate(R.layout.first_desktop_menu_item, null, false);
            } else {
                if (index2 < desktopMenuLists.size() - 1) {
                    menuItemView = inflater.inflate(R.layout.menu_item, null, false);
                } else {
                    menuItemView = inflater.inflate(R.layout.last_desktop_menu_item, null, false);
                }
            }

            TextView menuItemText = menuItemView.findViewById(R.id.item_text);
            menuItemText.setText(desktopMenuLists.get(index2).label);
            View menuItemImage = menuItemView.findViewById(R.id.item_image);
            menuItemImage.setBackgroundResource(desktopMenuLists.get(index2).icon);
            menuContainer.addView(menuItemView);
            // The list index becomes the tag that onClick switches on.
            menuItemView.setTag(index2);
            menuItemView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        byte type = this.type;
        View menuView = this.menuView;
        DragLayerCallbacks homeScreen = this.homeScreen;
        ViewGroup menuContainer = this.menuContainer;
        MainActivity activity = this.activity;
        switch (type) {
            case 0:
                // Tags 0, 1 and 2 set pendingScreen to Theme, More Apps or Lock screen before
                // calling openPendingScreen; any other tag only closes the menu.
                if ((int) view.getTag() != -1) {
                    int tag = (int) view.getTag();
                    if (tag != 0) {
                        if (tag != 1) {
                            if (tag == 2) {
                                activity.pendingScreen = "Lock screen";
                                activity.openPendingScreen();
                            }
                        } else {
                            activity.pendingScreen = "More Apps";
                            activity.openPendingScreen();
                        }
                    } else {
                        activity.pendingScreen = "Theme";
                        activity.openPendingScreen();
                    }
                }

                // Closing sequence repeated in every branch: clear the entries, let the home
                // screen drop the menu, hide the view and clear enabled.
                menuContainer.removeAllViews();
                ((HomeScreenView) homeScreen).dismissMenu();
                menuView.setVisibility(View.GONE);
                this.enabled = false;
                return;
            case 1:
                // While the home layout is locked, an entry click closes the menu without running its action.
                if ((int) view.getTag() != -1 && ActivityUtils.isHomeLayoutLocked(activity)) {
                    menuContainer.removeAllViews();
                    ((HomeScreenView) homeScreen).dismissMenu();
                    menuView.setVisibility(View.GONE);
                    this.enabled = false;
                } else {
                    if ((int) view.getTag() != -1) {
                        int tag = (int) view.getTag();
                        if (tag != 0) {
                            // Tag 1 needs at least two pages. With one page it shows the
                            // min_desktop_pages toast instead of starting the ActionContext dialog
                            // built around this menu.
                            if (tag == 1) {
                                if (LauncherPrefs.getPageCount(activity) > 1) {
                                    ActionContext dialog = new ActionContext(activity, new ComponentHolder(this, (byte) 7));
                                    dialog.start();
                                } else {
                                    ToastHelper.makeToast(activity, R.string.min_desktop_pages, 1).show();
                                }
                            }
                        } else {
                            // Tag 0 adds a desktop page with no page-count check.
                            LauncherUtils2.addDesktopPage(activity);
                        }
                    }

                    menuContainer.removeAllViews();
                    ((HomeScreenView) homeScreen).dismissMenu();
                    menuView.setVisibility(View.GONE);
                    this.enabled = false;
                }

                return;
            default:
                // Tag 2 opens the image picker, tag 1 opens the Wallpapers screen and tag 0
                // launches the camera.
                if ((int) view.getTag() != -1) {
                    int tag = (int) view.getTag();
                    if (tag != 0) {
                        if (tag != 1) {
                            if (tag == 2) {
                                DownloadDir.openImagePicker(activity);
                            }
                        } else {
                            activity.pendingScreen = "Wallpapers";
                            activity.openPendingScreen();
                        }
                    } else {

                        try {
                            // Photos go to a Camera folder under the app-specific Pictures
                            // directory, which is created on first use.
                            File cameraDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Camera");
                            if (!cameraDir.exists()) {
                                cameraDir.mkdirs();
                            }
                            // The name embeds the current time in milliseconds, for example
                            // IMG_<millis>.jpg, so successive captures get distinct files.
                            File photoFile = new File(cameraDir, "IMG_" + System.currentTimeMillis() + ".jpg");
                            // The authority is the package name plus .fileprovider. If no matching
                            // provider covers this path, getUriForFile throws and the catch below
                            // runs.
                            Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
                            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The output extra tells the camera app where to write the full-size
                            // image.
                            captureIntent.putExtra("output", photoUri);
                            // grant read and write access to the output URI
                            captureIntent.addFlags(3);
                            // The path is stored before launching, so it is already set when a
                            // result for request code 301 comes back.
                            DownloadDir.pendingPath = photoFile.getAbsolutePath();
                            activity.startActivityForResult(captureIntent, 301);
                        } catch (Exception e) {
                            // On any failure, such as no activity handling the capture intent, the
                            // stored path is cleared, a short toast reports that the camera is
                            // unavailable and the exception is logged as handled.
                            DownloadDir.pendingPath = null;
                            ToastHelper.makeToast(activity, R.string.camera_not_available, 0).show();
                            ErrorReporter.logHandled("Util", e);
                        }
                    }
                }

                menuContainer.removeAllViews();
                ((HomeScreenView) homeScreen).dismissMenu();
                menuView.setVisibility(View.GONE);
                this.enabled = false;
        }
    }
}
