package unnamed;

import android.view.View;

/**
 * One click listener type for many buttons, chosen by type; target is cast to what that type
 * needs. 9: a colour row's automatic chip (target: the row's callback, told 0 for "automatic").
 */
public final class ActionListener2 implements View.OnClickListener {
    public final Object target;
    public final byte type;

    public ActionListener2(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 8:
                // CustomiseActivity's back arrow: the screen closes.
                ((android.app.Activity) target).finish();
                return;
            case 9:
                ((IntCallback) target).onResult(0);
                return;
            case 4:
                // The calendar 2x2 widget: the calendar app opens.
                ((CalendarWidgetController) target).clickRunnable.run();
                return;
            case 16: {
                // The dock's apps button: the app list opens.
                com.calroro.os14launcher.dock.HomeDock dock = (com.calroro.os14launcher.dock.HomeDock) target;
                if (dock.host instanceof HomeIconBinder) {
                    ((HomeIconBinder) dock.host).activity.openDrawer();
                }
                return;
            }
            case 18:
                // A home page's icon: the app starts or the folder opens.
                if (view instanceof LauncherItemView) {
                    ((com.calroro.os14launcher.home.HomeScreenView) target).launchItem(((LauncherItemView) view).getItem());
                }
                return;
            default:
                throw new IllegalStateException("ActionListener2 type " + type);
        }
    }
}
