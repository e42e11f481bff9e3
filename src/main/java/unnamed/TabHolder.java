package unnamed;

import android.app.Activity;

/**
 * Work handed between threads with the views and data it needs. Kind 0 (ChooseActionActivity, on
 * its own thread): the gesture action tabs are set up on the UI thread by TaskRunner3 action 14.
 */
public final class TabHolder implements Runnable {

    public final byte kind;
    public final Object activity;
    public final Object tabs;
    public final Object pager;

    public TabHolder(Object activity, Object tabs, Object pager, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((Activity) activity).runOnUiThread(new TaskRunner3(this, (byte) 14));
                return;
            case 2: {
                // MainActivityTask kind 21, on the UI thread: the app list takes the sorted apps (pager), and the saved
                // drawer order drops the keys of apps that are gone (tabs).
                com.calroro.os14launcher.activity.MainActivity main = ((MainActivityTask) activity).activity;
                main.appList.clear();
                main.appList.addAll((java.util.List) pager);
                if (!((java.util.Set) tabs).isEmpty()) {
                    java.util.ArrayList<String> order = SwipeDownSettings.getDrawerOrderList(main);
                    order.removeAll((java.util.Set) tabs);
                    SwipeDownSettings.saveDrawerOrderList(main, order);
                }
                if (main.adapter != null) {
                    main.adapter.notifyDataSetChanged();
                }
                return;
            }
            default:
                return;
        }
    }
}
