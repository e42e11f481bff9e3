/*
 * Shows the gesture settings list. onCreate checks four required views and keeps the root and the
 * gesture RecyclerView together in an ObjectPair. It then applies window styling, plus a glass
 * card on the list, and starts a GestureSettingsTask on a new thread to load data. gestureList
 * holds SwipeTarget entries, and rebuildGestureMap copies them into gestureMap keyed by gesture
 * name. When a result with request code 46 comes back, the list is emptied and a
 * GestureSettingsTask built with byte 1 instead of 0 runs on another new thread.
 */
package com.calroro.os14launcher.activity.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.BackController;
import unnamed.BaseActivity;
import unnamed.BlurUtils;
import unnamed.ChildViewFinder;
import unnamed.DesktopUtils;
import unnamed.DownloadDir;
import unnamed.ErrorLog2;
import unnamed.GestureAdapter;
import unnamed.GestureSettingsTask;
import unnamed.ObjectPair;
import unnamed.SwipeTarget;
import unnamed.SwipeTargetDao;
import unnamed.ThemeHelper;

public class GestureSettings extends BaseActivity {

    public List<SwipeTarget> gestureList = new ArrayList<>();
    public final HashMap<String, String> gestureMap = new HashMap<String, String>();
    public static final int DEFAULT_FLAG =0;
    public SwipeTargetDao mainBinding;
    public GestureSettings activity;
    public ObjectPair layoutBinding;
    public GestureAdapter gestureAdapter;
    public final BackController backCallback = new BackController((byte) 9, this, false);
    public int posX, posY;

    /**
     * Maps each gesture name to its app name. A duplicate gesture name keeps the app name of the
     * later entry, and an empty gestureList leaves the map empty.
     */
    public final void rebuildGestureMap() {
        if (!gestureMap.isEmpty()) {
            this.gestureMap.clear();
        }
        for (int i = 0; i < this.gestureList.size(); i++) {
            this.gestureMap.put(this.gestureList.get(i).gestureName, this.gestureList.get(i).appName);
        }
    }


  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 46 triggers a reload. gestureList is emptied on the calling thread before
    // the background task starts.
    if (requestCode == 46) {

      gestureList.clear();
      Thread t = new Thread(new GestureSettingsTask(this, (byte) 1));
      t.start();
    }

  }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(this);
        View view = getLayoutInflater().inflate(R.layout.gesture_settings_layout, null, false);
        // every required child must be present in the inflated layout
        int missingId = 0;
        // The RecyclerView is looked up only in the last branch, so it stays null unless the first
        // three views exist; layoutBinding.second takes whatever is found here.
        RecyclerView recyclerView = null;
        if (ChildViewFinder.findChildViewById(view, R.id.adContainer) == null) {
            missingId = R.id.adContainer;
        } else if (ChildViewFinder.findChildViewById(view, R.id.iv_back) == null) {
            missingId = R.id.iv_back;
        } else if (ChildViewFinder.findChildViewById(view, R.id.rl_title) == null) {
            missingId = R.id.rl_title;
        } else {
            recyclerView = (RecyclerView) ChildViewFinder.findChildViewById(view, R.id.rv_gestures);
            if (recyclerView == null) {
                missingId = R.id.rv_gestures;
            }
        }
        // A missing view ends onCreate before setContentView, so no content is shown and no
        // loading task is started.
        if (missingId != 0) {
            ErrorLog2.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            return;
        }
        RelativeLayout root = (RelativeLayout) view;
        layoutBinding = new ObjectPair(root, recyclerView);
        setContentView(root);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        DownloadDir.applyPaddingInsets(findViewById(android.R.id.content), -2, true, true, true);

        // Apply windows blur
        BlurUtils.applyWindowBlur(this, (RelativeLayout) layoutBinding.first);

        // Apply glass effect to menu card
        BlurUtils.applyGlassCard((RecyclerView) layoutBinding.second);

        // Apply system bars color
        DesktopUtils.applySystemBarStyle(this);
        activity=this;

        // Without extras the position defaults to (50, 1400), the same defaults
        // ChooseActionActivity uses.
        posX = getIntent().getIntExtra("x",50);
        posY = getIntent().getIntExtra("y",1400);

        DownloadDir.runOnLayout((RelativeLayout) layoutBinding.first, posX, posY);

        // set on back press listener
        getBackDispatcher().addCallback(this, backCallback);

      // The first load uses byte 0, while the reload in onActivityResult uses byte 1.
      Thread t = new Thread(new GestureSettingsTask(this, (byte) 0));
      t.start();

      findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this, (byte) 4));
    }
}
