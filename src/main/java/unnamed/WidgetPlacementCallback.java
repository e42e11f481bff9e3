/*
 * Consumer that receives a Boolean saying whether a widget could be placed, then updates two home
 * screen views. It returns at once if the activity is finishing or destroyed, so no UI is touched
 * after teardown. On false it shows a toast and has the source view settle the item. On true it
 * lays out the target view around the cell in the result holder, then reloads both views.
 */
package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.util.LinkedHashMap;
import java.util.function.Consumer;

public final class WidgetPlacementCallback implements Consumer {
  public final MainActivity activity;
  
  public final HomeScreenView sourceView;
  
  public final HomeItem item;
  
  public final HomeScreenView targetView;
  
  public final ValueHolder result;
  
  public WidgetPlacementCallback(MainActivity activity, HomeScreenView homeScreenView, HomeItem item, HomeScreenView homeScreenView2, ValueHolder result) {
    this.activity = activity;
    this.sourceView = homeScreenView;
    this.item = item;
    this.targetView = homeScreenView2;
    this.result = result;
  }
  
  @Override
  public final void accept(Object object) {
    Boolean placed = (Boolean) object;
    MainActivity mainActivity = this.activity;
    if (mainActivity.isFinishing() || mainActivity.isDestroyed())
      return;
    boolean bool = placed.booleanValue();
    HomeScreenView homeScreenView = this.sourceView;
    HomeItem homeItem = this.item;
    if (!bool) {
      ToastHelper.makeText(mainActivity, R.string.widget_present, 0).show();
      homeScreenView.settleWidget(homeItem);
      return;
    }
    HomeScreenView homeScreenView1 = this.targetView;
    // A non-null map is applied directly; a null map falls back to runWhenLaidOut on the target
    // view.
    LinkedHashMap itemMap = homeScreenView1.planShiftLayout((CellPosition) this.result.value, null);
    if (itemMap != null) {
      homeScreenView1.applyLayoutMap(itemMap);
    } else {
      homeScreenView1.runWhenLaidOut(mainActivity, null);
    }
    // On success both views reload, whichever layout branch ran.
    homeScreenView.loadItemsAsync();
    homeScreenView1.loadItemsAsync();
  }
}
