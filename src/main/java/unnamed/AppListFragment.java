/*
 * Fragment that lists app entries in a RecyclerView alongside a progress bar and a
 * default-launcher text view. onCreateView inflates the layout, checks that the three required
 * children exist and keeps them in binding. onViewCreated then relies on that binding: it shows
 * the progress bar, starts a background thread and attaches a click listener to the
 * default-launcher view. addAppDetail checks each AppDetail against hiddenApps and lockedApps,
 * appends the visible ones to allApps and indexes every one in appsByKey. hiddenApps and allApps
 * are read there without a null check, so they must be assigned before it runs.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.model.AppDetail;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListFragment extends BaseFragment {
   public ThemeFragmentLayoutBinding binding;
   public BaseActivity helper;
   public ItemAdapter appAdapter;
   public final ArrayList installedApps;
   public List lockedApps;
   public List hiddenApps;
   public final HashMap pendingByKey;
   public final HashMap appsByKey;
   public boolean showHidden;
   public LayoutInflater layoutInflater;
   public ArrayList allApps;
   public final HashMap cacheByKey = new HashMap();
   public SharedPreferences prefs;

   public AppListFragment() {
      this.appsByKey = new HashMap();
      this.pendingByKey = new HashMap();
      this.showHidden = false;
      this.installedApps = new ArrayList();
   }

   /**
    * A match needs both the package name and the current-user flag, so the same package under
    * another user is handled separately. When showHidden is false, a hidden match keeps the app
    * out of allApps. When it is true, the app is still added and is only flagged isHidden.
    */
   public final void addAppDetail(AppDetail detail) {
      boolean found = false;
      boolean hidden;
      if (!this.showHidden) {
         int index = 0;

         while (true) {
            hidden = found;
            if (index >= this.hiddenApps.size()) {
               break;
            }

            if (((HiddenAppEntry)this.hiddenApps.get(index)).packageName.equals(detail.pkg) && ((HiddenAppEntry)this.hiddenApps.get(index)).isCurrentUser == detail.isCurrentUser) {
               hidden = true;
               break;
            }

            ++index;
         }
      } else {
         for (int index = 0; index < this.hiddenApps.size(); ++index) {
            if (((HiddenAppEntry)this.hiddenApps.get(index)).packageName.equals(detail.pkg) && ((HiddenAppEntry)this.hiddenApps.get(index)).isCurrentUser == detail.isCurrentUser) {
               detail.isHidden = true;
               break;
            }
         }

         hidden = found;
      }

      // When lockedApps is null or empty, no app is flagged as locked.
      if (this.lockedApps != null && !this.lockedApps.isEmpty()) {
         for (int index = 0; index < this.lockedApps.size(); ++index) {
            if (((LockedAppEntry)this.lockedApps.get(index)).packageName.equals(detail.pkg) && ((LockedAppEntry)this.lockedApps.get(index)).isCurrentUser == detail.isCurrentUser) {
               detail.isLocked = true;
               break;
            }
         }
      }

      if (!hidden) {
         this.allApps.add(detail);
      }

      // Every detail is indexed here, hidden or not. The key joins label, userId and pkg, so a
      // later detail with the same three values replaces the earlier one.
      this.appsByKey.put(detail.label + detail.userId + detail.pkg, detail);
   }

   @Override
   public final void onViewCreated(final View view, final Bundle in) {
      this.helper = (BaseActivity) this.requireActivity();
      this.binding.progressBar.setVisibility(View.VISIBLE);
      new Thread(new TaskRunnable7(this, (byte)23)).start();
      this.binding.defaultLauncherView.setOnClickListener(new ViewClickListener(this, (byte)8));
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
      // The inflater is obtained once through onGetLayoutInflater and reused on later calls.
      LayoutInflater current = this.layoutInflater;
      LayoutInflater layoutInflater = current;
      if (current == null) {
         layoutInflater = this.onGetLayoutInflater((Bundle)null);
         this.layoutInflater = layoutInflater;
      }

      View view = layoutInflater.inflate(com.system.launcher.ios14.R.layout.theme_fragment_layout, null, false);
      // missingId always holds the ID of the child being checked, so the error names the first
      // required view that was not found.
      int missingId = com.system.launcher.ios14.R.id.progressBar;
      ProgressBar progressBar = (ProgressBar)ChildViewFinder.findChildViewById(view, com.system.launcher.ios14.R.id.progressBar);
      if (progressBar != null) {
         missingId = com.system.launcher.ios14.R.id.recycler;
         RecyclerView recycler = (RecyclerView)ChildViewFinder.findChildViewById(view, com.system.launcher.ios14.R.id.recycler);
         if (recycler != null) {
            missingId = com.system.launcher.ios14.R.id.tv_default_launcher;
            TextView defaultLauncher = (TextView)ChildViewFinder.findChildViewById(view, com.system.launcher.ios14.R.id.tv_default_launcher);
            if (defaultLauncher != null) {
               this.binding = new ThemeFragmentLayoutBinding((RelativeLayout)view, progressBar, recycler, defaultLauncher);
               return view;
            }
         }
      }

      // When a view is missing, this logs its resource name and returns null without setting
      // binding.
      ErrorLog2.error("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }
}
