/*
 * Hosts a four-page store screen whose pages are ThemeFragment2 instances, each given a resolved
 * API url and a screen key. onCreate inflates the layout, reads the launch point and starting tab
 * from the intent, and links the ViewPager to both the nav tab views and the LiquidGlassTabBar.
 * selectTab keeps the nav views' selected flags and the bar in step, and applyBottomPadding
 * recursively pads scrollable views so they clear the bar. onNewIntent reuses a running instance:
 * it switches page and hands ad highlight values to the appsMarket page.
 */
package com.calroro.os14launcher.activity;

import com.calroro.os14launcher.util.ContentUrls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.util.LiquidGlassTabBar;
import com.google.android.material.button.MaterialButton;
import com.system.launcher.ios14.R;

import unnamed.ActionClickListener5;
import unnamed.BackClickListener;
import unnamed.BackController;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.ClickActionHandler;
import unnamed.DesktopUtils;
import unnamed.EdgeToEdgeHelper;
import unnamed.ThemesBinding;
import unnamed.LauncherUtils3;
import unnamed.NavLayoutListener;
import unnamed.PageChangeListener;
import unnamed.ThemeFragment2;
import unnamed.ThemesPagerAdapter;
import unnamed.ToastHelper;

public class ThemesActivity extends BaseActivity {
   public static final int DEFAULT_TAB = 0;
   public ViewPager pager;
   /**
    * Nav tab views in page order; array index i is pager page i and titles index i, which is why
    * each view's click listener is built with its own index.
    */
   public View[] navTabs;
   public LiquidGlassTabBar tabBar;
   public ThemesActivity activity;
   public ThemesBinding binding;
   /**
    * Launch point from the intent extras x and y, defaulting to 50 and 1400, and passed to
    * runOnLayout together with the root view.
    */
   public int startX;
   public int startY;
   public final BackController backPressedCallback = new BackController((byte)26, this, false);

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EdgeToEdgeHelper.enable(this);

      // If inflation throws, the activity shows a toast, finishes and returns before pager,
      // navTabs and tabBar are assigned, so later callbacks must tolerate those fields being null.
      try {
         this.setContentView((this.binding = ThemesBinding.inflate(this.getLayoutInflater())).root);
      } catch (Exception e) {
         ToastHelper.makeText(this, R.string.something_went_wrong, 1).show();
         this.finish();
         return;
      }

      Window window = this.getWindow();
      window.addFlags(-2147483648);
      LauncherUtils3.applyPaddingInsets(
         this.findViewById(android.R.id.content),
         this.getColor(R.color.osl_grouped_bg),
         true,
         true,
         true
      );
      DesktopUtils.applySystemBarStyle(this);
      this.activity = this;
      this.startX = this.getIntent().getIntExtra("x", 50);
      this.startY = this.getIntent().getIntExtra("y", 1400);
      LauncherUtils3.runOnLayout(this.binding.root, this.startX, this.startY);
      // Registering with this activity as lifecycle owner ties the callback to the activity's
      // lifecycle, so it is removed when the activity is destroyed.
      this.getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
      // tab_pos defaults to 0 and is used directly as an index into titles below, so it must be in
      // the range 0 to 3.
      int initialTab = this.getIntent().getIntExtra("tab_pos", 0);
      this.findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this, (byte)9));
      this.pager = (ViewPager)this.findViewById(R.id.pager);
      this.navTabs = new View[]{
         this.findViewById(R.id.nav_store_themes),
         this.findViewById(R.id.nav_store_lock),
         this.findViewById(R.id.nav_store_apps),
         this.findViewById(R.id.nav_store_cc)
      };
      
      for (int i = 0; i < this.navTabs.length; i++) {
         // Each listener is built with its loop index, so a click on a nav view can be tied back
         // to its page.
         this.navTabs[i].setOnClickListener(new ActionClickListener5(this, i, (byte)28));
      }

      this.tabBar = (LiquidGlassTabBar)this.findViewById(R.id.navigation);
      this.tabBar.setSource(this.pager);
      ViewTreeObserver navObserver = this.pager.getViewTreeObserver();
      navObserver.addOnGlobalLayoutListener(new NavLayoutListener(this, (byte)2));
      this.binding.button.setOnClickListener(new ClickActionHandler(this, (byte)3));
      this.pager.addOnPageChangeListener(new PageChangeListener(this, (byte)2));
      // Only a toast is shown; setup continues and the pages are still built when offline.
      if (!LauncherUtils3.isNetworkConnected(this)) {
         ToastHelper.makeText(this, R.string.internet_is_unavailable, 1).show();
      }

      ViewPager pager = this.pager;
      // Fragments are added in the order themes, lock screens, apps and control centers, which
      // must match navTabs and titles.
      ThemesPagerAdapter adapter = new ThemesPagerAdapter(this.getSupportFragmentManager());
      BaseFragment themesTab = new ThemeFragment2();
      Bundle themesArgs = new Bundle();
      // The screen key set next is what onNewIntent later matches, so the apps page's key must
      // stay appsMarket.
      themesArgs.putString("url", ContentUrls.resolve("https://api.launcher-store.example/store-themes-api"));
      themesArgs.putString("screen", "themeMarket");
      themesTab.setArguments(themesArgs);
      adapter.addFragment(themesTab);
      BaseFragment lockScreensTab = new ThemeFragment2();
      Bundle lockScreensArgs = new Bundle();
      lockScreensArgs.putString("url", ContentUrls.resolve("https://api.launcher-store.example/lock-screens-api"));
      lockScreensArgs.putString("screen", "lockMarket");
      lockScreensTab.setArguments(lockScreensArgs);
      adapter.addFragment(lockScreensTab);
      BaseFragment appsTab = new ThemeFragment2();
      Bundle appsArgs = new Bundle();
      appsArgs.putString("url", ContentUrls.resolve("https://api.launcher-store.example/apps-api"));
      appsArgs.putString("screen", "appsMarket");
      appsTab.setArguments(appsArgs);
      adapter.addFragment(appsTab);
      BaseFragment controlCentersTab = new ThemeFragment2();
      Bundle controlCentersArgs = new Bundle();
      controlCentersArgs.putString("url", ContentUrls.resolve("https://api.launcher-store.example/control-centers-api"));
      controlCentersArgs.putString("screen", "controlsMarket");
      controlCentersTab.setArguments(controlCentersArgs);
      adapter.addFragment(controlCentersTab);
      // The adapter is set before setCurrentItem, so the requested page already exists when it is
      // selected.
      pager.setAdapter(adapter);
      pager.setCurrentItem(initialTab);
      String[] titles = new String[]{
         this.activity.getString(R.string.themes),
         this.activity.getString(R.string.lock_screens),
         this.activity.getString(R.string.apps),
         this.activity.getString(R.string.control_center)
      };
      // The title is set once for the starting tab; for example tab_pos 2 shows the apps string.
      this.binding.title.setText(titles[initialTab]);
      // Passing false sets the starting tab without animation.
      this.selectTab(initialTab, false);
      // The button is made visible only when starting on the themes tab; any other starting tab
      // keeps the visibility it was inflated with.
      if (initialTab == 0) {
         this.binding.button.setVisibility(View.VISIBLE);
      }
   }

   public final void selectTab(int index, boolean animate) {
      // The null checks cover calls made after onCreate returned early.
      if (this.navTabs != null && this.tabBar != null) {
         for (int i = 0; i < this.navTabs.length; i++) {
            // Exactly one nav view is marked selected; for index 2 only the third view is
            // selected, and an index outside 0 to 3 leaves none selected.
            this.navTabs[i].setSelected(i == index);
         }

         this.tabBar.setSelectedIndex(index, animate);
      }
   }

   // Pads scrollable children once so their content can scroll clear of the bottom navigation bar.
   public static void applyBottomPadding(View view, View navigation) {
      // Nothing happens while the navigation view has height 0, so this only has an effect once
      // the bar has been laid out.
      if (view instanceof ViewGroup && navigation.getHeight() != 0) {
         ViewGroup viewGroup = (ViewGroup)view;

         for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Scrollable containers are padded and the recursion stops at them; every other child
            // is searched recursively for nested scrollables.
            if (child instanceof RecyclerView
               || child instanceof NestedScrollView
               || child instanceof ScrollView
               || child instanceof AbsListView) {
               ViewGroup.LayoutParams params = child.getLayoutParams();
               // Views that wrap their height are left unpadded.
               if (params == null || params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                  // The tag on R.id.navigation marks a view as already padded, so repeated layout
                  // passes do not stack extra padding.
                  if (child.getTag(R.id.navigation) == null) {
                     ViewGroup.MarginLayoutParams nLayoutParams =
                        (ViewGroup.MarginLayoutParams)navigation.getLayoutParams();
                     child.setTag(R.id.navigation, true);
                     int left = child.getPaddingLeft();
                     int top = child.getPaddingTop();
                     int right = child.getPaddingRight();
                     int bottom = child.getPaddingBottom();
                     // Example: bottom padding 16 plus bar height 120 plus bar bottom margin 8
                     // gives 144, and turning off clipToPadding lets items scroll under the bar.
                     child.setPadding(left, top, right, bottom + navigation.getHeight() + nLayoutParams.bottomMargin);
                     ((ViewGroup)child).setClipToPadding(false);
                  }
               }
            } else {
               // Recursion descends through non-scrollable children; a child that is not a
               // ViewGroup returns at once.
               applyBottomPadding(child, navigation);
            }
         }
      }
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Storing the new intent makes later getIntent calls see these extras instead of the
      // launching ones.
      this.setIntent(intent);
      int tabPos = intent.getIntExtra("tab_pos", 0);
      // pager is null when onCreate bailed out after a failed inflation, so the page switch is
      // skipped then.
      if (this.pager != null) {
         this.pager.setCurrentItem(tabPos);
      }

      String adId = intent.getStringExtra("highlight_ad_id");
      String adPkg = intent.getStringExtra("highlight_ad_pkg");
      // Highlighting runs when either the ad id or the package is present; the other value may be
      // null and is still passed through.
      if (adId != null || adPkg != null) {
         if (this.pager != null && this.pager.getAdapter() != null) {
            ThemesPagerAdapter adapter = (ThemesPagerAdapter)this.pager.getAdapter();

            for (int i = 0; i < adapter.fragments.size(); i++) {
               BaseFragment fragment = adapter.getFragment(i);
               if (fragment instanceof ThemeFragment2) {
                  ThemeFragment2 themeFrag = (ThemeFragment2)fragment;
                  // Only the fragment whose screen key is appsMarket receives the highlight
                  // values.
                  if ("appsMarket".equals(themeFrag.screen)) {
                     themeFrag.highlightAdId = adId;
                     themeFrag.highlightAdPkg = adPkg;
                     // If that fragment's adapter is not created yet, the values are stored on it
                     // but no scroll happens here.
                     if (themeFrag.adapter != null) {
                        themeFrag.scrollToHighlightedItem();
                     }
                  }
               }
            }
         }
      }
   }
}
