package unnamed;

/**
 * A small job bound to the object that started it (kind picks the job). The owner is also read
 * under the names activity and layoutHelper.
 */
public final class CameraController implements Runnable {
    public final Object owner;
    public final Object activity;
    public final Object layoutHelper;
    public final byte kind;

    /** The rate-us row (kind 21): opens the app's store page, where it can be rated. */
    public void openRateDialog() {
        com.calroro.os14launcher.activity.HomeScreenAboutActivity.openAppStorePage((android.app.Activity) owner);
    }

    public CameraController(Object owner, byte kind) {
        this.owner = owner;
        this.activity = owner;
        this.layoutHelper = owner;
        this.kind = kind;
    }

    /** Kind 25: the hidden apps' folder icon, once its PIN is given: opens the folder. */
    @Override
    public void run() {
        if (kind == 25) {
            ContextMenu menu = (ContextMenu) owner;
            ((com.calroro.os14launcher.home.HomeScreenView) menu.homeScreen).openFolder(menu.selectedItem.label);
        }
    }
}
