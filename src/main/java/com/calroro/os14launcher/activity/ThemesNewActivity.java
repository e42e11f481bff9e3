/*
 * Builds a six-page content screen: four ThemeListFragment pages keyed by a screen name, then a
 * stickers page and a profile page, shown in a ViewPager linked to six nav tab views and a
 * LiquidGlassTabBar. The four list pages get their items through applyCategories, first from a
 * JSON copy kept in shared preferences and then from a network request queued at the end of
 * onCreate. applyBottomPadding is a static helper that recursively pads scrollable views so their
 * content clears the bar. Fragments, nav views and titles share one tab index, so their orders
 * must agree.
 */
package com.calroro.os14launcher.activity;

import com.google.gson.Gson;

import com.calroro.os14launcher.util.ContentUrls;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.StringRequest;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.model.CategoriesData;
import com.calroro.os14launcher.model.CategoriesResponse;
import com.calroro.os14launcher.util.LiquidGlassTabBar;
import com.google.android.material.button.MaterialButton;
import com.system.launcher.ios14.R;

import unnamed.ActionClickListener5;
import unnamed.BackController;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.DesktopUtils;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorReporter;
import unnamed.LauncherUtils3;
import unnamed.NavClickListener;
import unnamed.PickImageContract;
import unnamed.PressEffectListener;
import unnamed.PageStateListener;
import unnamed.ProfileFragment;
import unnamed.ThemesNewBinding;
import unnamed.ResultLauncher;
import unnamed.StickersFragment;
import unnamed.TabBarLayoutListener;
import unnamed.TabPageChangeListener;
import unnamed.ErrorLog;
import unnamed.ThemeListFragment;
import unnamed.ThemesCallbacks;
import unnamed.ThemesPagerAdapter;
import unnamed.ToastHelper;

public class ThemesNewActivity extends BaseActivity {
   public static final int DEFAULT_TAB = 0;
   public ViewPager pager;
   /**
    * Nav tab views in page order; index i matches pager page i and titles index i.
    */
   public View[] navTabs;
   public ThemesNewActivity activity;
   public ThemesNewBinding binding;
   public int startX;
   public int startY;
   /**
    * Assigned in onCreate from registerLauncher; it stays null if inflation fails and onCreate
    * returns early.
    */
   public ResultLauncher resultLauncher;
   public final BackController backPressedCallback = new BackController((byte)27, this, false);

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EdgeToEdgeHelper.enable(this);

      try {
         // On inflation failure the activity finishes before pager and resultLauncher are
         // assigned.
         this.setContentView((this.binding = ThemesNewBinding.inflate(this.getLayoutInflater())).root);
      } catch (Exception e) {
         ToastHelper.makeText(this, R.string.something_went_wrong, 1).show();
         this.finish();
         return;
      }

      Window window = this.getWindow();
      window.addFlags(-2147483648);
      LauncherUtils3.applyPaddingInsets(
         this.findViewById(android.R.id.content), this.getColor(R.color.osl_page), true, true, true
      );
      DesktopUtils.applySystemBarStyle(this);
      this.activity = this;
      this.startX = this.getIntent().getIntExtra("x", 50);
      this.startY = this.getIntent().getIntExtra("y", 1400);
      LauncherUtils3.runOnLayout(this.binding.root, this.startX, this.startY);
      this.getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
      PickImageContract resultContract = new PickImageContract((byte)3);
      // A ThemesCallbacks bound to this activity receives the launcher's results; a separate
      // ThemesCallbacks instance is also the listener of the categories request queued at the end
      // of onCreate.
      this.resultLauncher = this.registerLauncher(new ThemesCallbacks(this), resultContract);
      int initialTab = this.getIntent().getIntExtra("tab_pos", 0);
      this.findViewById(R.id.iv_back).setOnClickListener(new NavClickListener(this, (byte)0));
      // The back view and the action button use the same listener class, told apart only by the
      // byte argument.
      this.binding.button.setOnClickListener(new NavClickListener(this, (byte)1));
      // Let the layout extend into the display cutout area
      if (Build.VERSION.SDK_INT >= 30) {
         // API 30 and above get one cutout mode value, API 28 and 29 another, and below 28 the
         // window attributes are left untouched.
         WindowManager.LayoutParams attrs = window.getAttributes();
         attrs.layoutInDisplayCutoutMode = 3;
      } else if (Build.VERSION.SDK_INT >= 28) {
         WindowManager.LayoutParams attrs = window.getAttributes();
         attrs.layoutInDisplayCutoutMode = 1;
      }

      this.pager = (ViewPager)this.findViewById(R.id.pager);
      this.navTabs = new View[]{
         this.findViewById(R.id.nav_themes),
         this.findViewById(R.id.nav_wallpapers),
         this.findViewById(R.id.nav_ringtones),
         this.findViewById(R.id.nav_fonts),
         this.findViewById(R.id.nav_stickers),
         this.findViewById(R.id.nav_profile)
      };

      for (int i = 0; i < this.navTabs.length; i++) {
         // Each listener carries its loop index so a click can be mapped to its page.
         this.navTabs[i].setOnClickListener(new ActionClickListener5(this, i, (byte)29));
      }

      // The tab bar is held only in this local variable, so the layout listener and page-change
      // listener built with it are the only later code that reaches it.
      LiquidGlassTabBar tabBar = (LiquidGlassTabBar)this.findViewById(R.id.navigation);
      tabBar.setSource(this.pager);
      ViewTreeObserver navObserver = this.pager.getViewTreeObserver();
      navObserver.addOnGlobalLayoutListener(new TabBarLayoutListener(this, tabBar, (byte)1));
      this.pager.addOnPageChangeListener(new TabPageChangeListener(this, tabBar));
      if (!LauncherUtils3.isNetworkConnected(this)) {
         ToastHelper.makeText(this, R.string.internet_is_unavailable, 1).show();
      }

      ViewPager pager = this.pager;
      ThemesPagerAdapter adapter = new ThemesPagerAdapter(this.getSupportFragmentManager());
      // List pages get only a screen key and no url; their items arrive later through
      // applyCategories.
      BaseFragment themesTab = new ThemeListFragment();
      Bundle themesArgs = new Bundle();
      themesArgs.putString("screen", "Theme");
      themesTab.setArguments(themesArgs);
      adapter.addFragment(themesTab);
      BaseFragment wallpapersTab = new ThemeListFragment();
      Bundle wallpapersArgs = new Bundle();
      wallpapersArgs.putString("screen", "Wallpapers");
      wallpapersTab.setArguments(wallpapersArgs);
      adapter.addFragment(wallpapersTab);
      BaseFragment ringtonesTab = new ThemeListFragment();
      Bundle ringtonesArgs = new Bundle();
      ringtonesArgs.putString("screen", "Ringtone");
      ringtonesTab.setArguments(ringtonesArgs);
      adapter.addFragment(ringtonesTab);
      BaseFragment fontsTab = new ThemeListFragment();
      Bundle fontsArgs = new Bundle();
      fontsArgs.putString("screen", "Fonts");
      fontsTab.setArguments(fontsArgs);
      adapter.addFragment(fontsTab);
      // The stickers and profile pages take no arguments, and applyCategories only touches indices
      // 0 to 3, so these two never get category items.
      BaseFragment stickersTab = new StickersFragment();
      adapter.addFragment(stickersTab);
      BaseFragment profileTab = new ProfileFragment();
      adapter.addFragment(profileTab);
      // The adapter is set before setCurrentItem so the requested page exists.
      pager.setAdapter(adapter);
      pager.setCurrentItem(initialTab);
      pager.addOnPageChangeListener(new PageStateListener());

      for (int tab = 0; tab < this.navTabs.length; tab++) {
         // Exactly one nav view is marked selected; a tab_pos outside 0 to 5 leaves none selected.
         this.navTabs[tab].setSelected(tab == initialTab);
      }

      // false sets the starting index without animation.
      tabBar.setSelectedIndex(initialTab, false);
      // In single_section mode the bar is hidden and the pager gets a touch listener.
      if (this.getIntent().getBooleanExtra("single_section", false)) {
         tabBar.setVisibility(View.GONE);
         pager.setOnTouchListener(new PressEffectListener((byte)5));
      }

      String[] titles = new String[]{
         this.activity.getString(R.string.themes),
         this.activity.getString(R.string.wallpapers),
         this.activity.getString(R.string.ringtones),
         this.activity.getString(R.string.fonts),
         this.activity.getString(R.string.stickers),
         this.activity.getString(R.string.profile)
      };
      // initialTab indexes titles directly, so tab_pos must be in the range 0 to 5.
      this.binding.title.setText(titles[initialTab]);
      // The button shows for tabs 0, 3 and 5; for example tab 3 shows set_default and tab 5 shows
      // more_apps, while other tabs keep the inflated visibility.
      if (initialTab == 0 || initialTab == 3 || initialTab == 5) {
         this.binding.button.setVisibility(View.VISIBLE);
         this.binding.button.setText(this.activity.getString(initialTab == 5 ? R.string.more_apps : R.string.set_default));
      }

      // Show cached categories first, then refresh them from the server
      String cachedData = this.getSharedPreferences("categories_prefs", MODE_PRIVATE).getString("categories_data", null);
      // The cache is used only when it parses, reports success and holds
      // data. Parse errors are logged and skipped, so a corrupt cache never stops the screen from
      // opening.
      if (cachedData != null) {
         try {
            Gson serializer = new Gson();
            CategoriesResponse catResponse = serializer.fromJson(cachedData, CategoriesResponse.class);
            // For example, cached JSON with success false, or with no data, is ignored and the
            // lists stay empty until the request answers.
            if (catResponse != null && catResponse.success && catResponse.data != null) {
               this.applyCategories(catResponse.data);
            }
         } catch (Exception e) {
            ErrorReporter.logHandled("ThemesNewActivity", e);
         }
      }

      // The cached categories are applied first so the lists fill before this request returns; the
      // response goes to ThemesCallbacks and errors go to ErrorLog.
      FileExplorerApp.getInstance().getRequestQueue().add(new StringRequest(
         0, ContentUrls.resolve("https://api.launcher-store.example/categories-api"), new ThemesCallbacks(this), new ErrorLog((byte)17)
      ));
   }

   public final void applyCategories(CategoriesData data) {
      // Depends on pager having been set up in onCreate; a null adapter means nothing is applied.
      ThemesPagerAdapter adapter = (ThemesPagerAdapter)this.pager.getAdapter();
      if (adapter != null) {
         // Fixed mapping: page 0 gets themes, 1 wallpapers, 2 ringtones and 3 fonts; the
         // instanceof checks skip any page that is not a ThemeListFragment.
         if (adapter.getFragment(0) instanceof ThemeListFragment) {
            ((ThemeListFragment)adapter.getFragment(0)).setItems(data.themes);
         }

         if (adapter.getFragment(1) instanceof ThemeListFragment) {
            ((ThemeListFragment)adapter.getFragment(1)).setItems(data.wallpapers);
         }

         if (adapter.getFragment(2) instanceof ThemeListFragment) {
            ((ThemeListFragment)adapter.getFragment(2)).setItems(data.ringtones);
         }

         if (adapter.getFragment(3) instanceof ThemeListFragment) {
            ((ThemeListFragment)adapter.getFragment(3)).setItems(data.fonts);
         }
      }
   }

   // Pads scrollable children once so their content can scroll clear of the bottom navigation bar.
   public static void applyBottomPadding(View view, View navigation) {
      // No padding is applied while the bar's height is still 0, so only calls made after the bar
      // is laid out have any effect.
      if (view instanceof ViewGroup && navigation.getHeight() != 0) {
         ViewGroup viewGroup = (ViewGroup)view;

         for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // RecyclerView, NestedScrollView, ScrollView and AbsListView children are padded and
            // not descended into; all other children are searched recursively.
            if (child instanceof RecyclerView
               || child instanceof NestedScrollView
               || child instanceof ScrollView
               || child instanceof AbsListView) {
               ViewGroup.LayoutParams params = child.getLayoutParams();
               // Views that wrap their height are left unpadded.
               if (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                  // The view tag keyed by R.id.navigation makes padding a one-time step per view,
                  // so repeated calls do not add the bar height again.
                  if (child.getTag(R.id.navigation) == null) {
                     // The cast requires the navigation view to sit in a parent that gives it
                     // MarginLayoutParams.
                     ViewGroup.MarginLayoutParams nLayoutParams =
                        (ViewGroup.MarginLayoutParams)navigation.getLayoutParams();
                     child.setTag(R.id.navigation, true);
                     int left = child.getPaddingLeft();
                     int top = child.getPaddingTop();
                     int right = child.getPaddingRight();
                     int bottom = child.getPaddingBottom();
                     // Bottom padding grows by the bar height plus its bottom margin, for example
                     // 0 + 120 + 8 = 128, and disabling clipToPadding lets items scroll beneath
                     // the bar.
                     child.setPadding(left, top, right, bottom + navigation.getHeight() + nLayoutParams.bottomMargin);
                     ((ViewGroup)child).setClipToPadding(false);
                  }
               }
            } else {
               // Non-scrollable children are searched recursively; views that are not ViewGroups
               // end the recursion.
               applyBottomPadding(child, navigation);
            }
         }
      }
   }
}
