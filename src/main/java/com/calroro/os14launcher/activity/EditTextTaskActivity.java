/*
 * Edits the text of one page of a notes widget, loading it from LauncherPrefs on create and
 * writing it back when Done is tapped. The page number and optional widget id from the intent pick
 * the storage: with a widget id the material notes store is used, otherwise the plain notes store
 * keyed by page alone. The x and y extras anchor the reveal animation run on open and on back.
 */
package com.calroro.os14launcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import unnamed.BackController;
import unnamed.BaseActivity;
import unnamed.ChildViewFinder;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorLog2;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils3;
import unnamed.WordList;

public class EditTextTaskActivity extends BaseActivity implements View.OnClickListener {

    public WordList binding;
    /**
     * Reveal anchor in pixels from the intent, defaulting to 50 and 1400 when the extras are
     * absent.
     */
    public int anchorX;
    public int anchorY;
    public int pageNo;
    /**
     * Null selects the plain notes store for both loading and saving.
     */
    public String widgetId;
    public EditTextTaskActivity activity;

    @Override
    public void onClick(View v) {
        // Handle click events for views
        int id = v.getId();
        // Back only starts the reveal animation toward the anchor; nothing is saved on this path.
        if (id == R.id.iv_back) {
            LauncherUtils3.revealView(activity, (LinearLayout) binding.root, anchorX, anchorY);
        } else if (id == R.id.tv_done) {
            // The text is saved under the same page and widget id it was loaded from; pageNo stays
            // 0 when the intent carried no extras.
            if (((EditText) binding.noteText).getText() != null) {
                if (widgetId != null) {
                    LauncherPrefs.setMaterialNotesWidget(activity, widgetId, String.valueOf(pageNo), ((EditText) binding.noteText).getText().toString());
                } else {
                    LauncherPrefs.setNotesWidget(activity, String.valueOf(pageNo), ((EditText) binding.noteText).getText().toString());
                }
            }
            // RESULT_OK is returned whether or not anything was written.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Built during construction, before onCreate, and registered with the back dispatcher there.
     */
    public final BackController backCallback = new BackController((byte) 5, this, false);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);
        // Inflate the layout and look up its views
        View root = getLayoutInflater().inflate(R.layout.edittext_notes_activity, null, false);
        // Each nested check sets missingId first so the log at the end names the first absent
        // view.
        int missingId = R.id.et_note;
        EditText noteText = (EditText) ChildViewFinder.findChildViewById(root, R.id.et_note);
        if (noteText != null) {
            missingId = R.id.iv_back;
            ImageView backButton = (ImageView) ChildViewFinder.findChildViewById(root, R.id.iv_back);
            if (backButton != null) {
                missingId = R.id.tv_done;
                TextView doneButton = (TextView) ChildViewFinder.findChildViewById(root, R.id.tv_done);
                if (doneButton != null) {
                    LinearLayout layout = (LinearLayout) root;
                    this.binding = new WordList(layout, noteText, backButton, doneButton);
                    setContentView(layout);
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    LauncherUtils3.applyPaddingInsets(findViewById(android.R.id.content),
                            Color.WHITE, true, true, true);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // onClick passes this field to every save and reveal call, so it must be set
                    // before the listeners are attached.
                    activity = this;
                    // Extract reveal animation coordinates from intent extras
                    anchorX = getIntent().getIntExtra("x", 50);
                    anchorY = getIntent().getIntExtra("y", 1400);

                    LauncherUtils3.runOnLayout((LinearLayout) binding.root, anchorX, anchorY);

                    // Register the custom back button callback
                    getBackDispatcher().addCallback(this, backCallback);

                    // Load the saved note for the page given in the intent extras
                    if (getIntent().getExtras() != null) {
                        pageNo = getIntent().getExtras().getInt("page_no");
                        widgetId = getIntent().getExtras().getString("widget_id");
                        if (widgetId != null) {
                            ((EditText) binding.noteText).setText(LauncherPrefs.getMaterialNotesWidget(this, widgetId, String.valueOf(pageNo)));
                        } else {
                            ((EditText) binding.noteText).setText(LauncherPrefs.getNotesWidget(this, String.valueOf(pageNo)));
                        }
                    }
                    ((ImageView) binding.backButton).setOnClickListener(this);
                    ((TextView) binding.doneButton).setOnClickListener(this);
                    // Returning here is the only way to skip the missing-view log; on that path no
                    // content view is set.
                    return;
                }
            }
        }
        ErrorLog2.error("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
