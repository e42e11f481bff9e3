/*
 * Sets up the screen where an action is picked for one gesture, named by the "gesture_name" intent
 * extra, and hands its tab strip and pager to a TabHolder run on a new thread. onCreate inflates
 * the layout and checks that five child views exist. If one is missing it reports it through
 * ErrorLog2.fail and stops; otherwise it sets the content view, window flag, insets, blur and bar
 * style, and only then reads the intent extras. Back presses reach backCallback through the back
 * dispatcher, and taps on the back icon reach a BackClickListener.
 */
package com.calroro.os14launcher.activity.gesture;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.system.launcher.ios14.R;

import unnamed.BackClickListener;
import unnamed.BackController;
import unnamed.BaseActivity;
import unnamed.BlurUtils;
import unnamed.ChildViewFinder;
import unnamed.ComponentHolder;
import unnamed.DownloadDir;
import unnamed.DesktopUtils;
import unnamed.EnglishKeys;
import unnamed.ErrorLog2;
import unnamed.LauncherPrefs;
import unnamed.MultiTypeHelper;
import unnamed.TabHolder;
import unnamed.ThemeHelper;

public class ChooseActionActivity extends BaseActivity {

    public ComponentHolder layoutBinding;
    public boolean blink;
    public String gestureName;
    public ChooseActionActivity activity;
    public int posX;
    public int posY;
    public final BackController backCallback = new BackController((byte) 3, this, false);
  public MultiTypeHelper mainBinding;


  @Override
  public final void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
    ThemeHelper.apply(this);
    View view = getLayoutInflater().inflate(R.layout.choose_action_activity, null, false);
    // every required child must be present in the inflated layout
    int missingId = 0;
    // The checks run in order and stop at the first absent view, so only one missing ID is
    // reported even when several are absent.
    if (ChildViewFinder.findChildViewById(view, R.id.adContainer) == null) {
        missingId = R.id.adContainer;
    } else if (ChildViewFinder.findChildViewById(view, R.id.iv_back) == null) {
        missingId = R.id.iv_back;
    } else if (ChildViewFinder.findChildViewById(view, R.id.pager) == null) {
        missingId = R.id.pager;
    } else if (ChildViewFinder.findChildViewById(view, R.id.tab_layout) == null) {
        missingId = R.id.tab_layout;
    } else if (ChildViewFinder.findChildViewById(view, R.id.tv_title) == null) {
        missingId = R.id.tv_title;
    }
    // On a missing view the method returns before setContentView, so the activity shows no content
    // and none of the fields assigned below are set.
    if (missingId != 0) {
        ErrorLog2.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return;
    }
    // The cast needs the layout's root to be a RelativeLayout; any other root type throws
    // ClassCastException here.
    RelativeLayout root = (RelativeLayout) view;
    layoutBinding = new ComponentHolder(root, (byte) 5);
    setContentView(root);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        DownloadDir.applyPaddingInsets(findViewById(android.R.id.content), -2, true, true, true);

        // Apply windows blur
        BlurUtils.applyWindowBlur(this, (RelativeLayout) layoutBinding.target);

        // Apply system bars color
        DesktopUtils.applySystemBarStyle(this);

    activity = this;
    // Without extras the position is (50, 1400), and these two values are passed to
    // DownloadDir.runOnLayout below.
    posX = getIntent().getIntExtra("x", 50);
    posY = getIntent().getIntExtra("y", 1400);

    DownloadDir.runOnLayout((RelativeLayout) layoutBinding.target, posX, posY);

    // set on back press listener
    getBackDispatcher().addCallback(this, backCallback);

      LinearLayout adContainer = findViewById(R.id.adContainer);

      // Both branches hide the container, but only the premium or no-ads branch also removes its
      // child views.
      if (MainActivity.isPremium || !LauncherPrefs.shouldShowAds(this)) {
        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();
      } else {
        adContainer.setVisibility(View.GONE);
      }


      gestureName = getIntent().getStringExtra("gesture_name");
      String[] englishNames = EnglishKeys.getEnglishStringArray(this, R.array.gestures_array);
      TextView titleView = findViewById(R.id.tv_title);
      String[] localizedNames = getResources().getStringArray(R.array.gestures_array);
      // The raw extra is the fallback title. When it matches an English entry of gestures_array,
      // the localized entry at the same index replaces it; for example, a match at index 2 shows
      // localizedNames[2]. Bounding the loop by both array lengths keeps the index valid if the
      // two arrays differ in size.
      String gestureLabel = gestureName;
      for (int i = 0; i < englishNames.length && i < localizedNames.length; i++) {
          if (englishNames[i].equals(gestureName)) {
              gestureLabel = localizedNames[i];
              break;
          }
      }
      titleView.setText(getString(R.string.gesture_action_title, gestureLabel));
    blink = getIntent().getBooleanExtra("blink", false);

    ViewPager pager = findViewById(R.id.pager);
    TabLayout tabLayout = findViewById(R.id.tab_layout);

    // Tab setup runs on a new thread rather than the main thread, with this activity, the tab
    // layout and the pager passed to the TabHolder.
    Thread tabThread = new Thread(new TabHolder(this, tabLayout, pager, (byte) 0));
    tabThread.start();
    findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this, (byte) 3));
  }


    /** The fragment manager the gesture chooser's tab pager (GesturePagerAdapter) adds its fragments to. */
    public final androidx.fragment.app.FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
