/*
 * Places the notes widget on a started home and taps its text to open EditTextTaskActivity. The
 * test checks that Done finishes with RESULT_OK and stores the text under key "0", which a newly
 * built ClockWidget then shows. A second editor built from the same intent starts with the stored
 * note, and leaving it with the back button after an edit keeps the stored value. isPremium is a
 * static flag that is set during the test and reset after it.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calroro.os14launcher.activity.EditTextTaskActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ClockWidget;
import unnamed.LauncherPrefs;

/** The notes widget opens the note editor; done stores the note that the widget then shows, back keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEditTextTaskTest {

    @After
    public void unpaid() {
        // Static, so it is reset after each test to keep the premium state out of the next one.
        MainActivity.isPremium = false;
    }

    @Test
    public void notesWidgetOpensTheEditorWhoseDoneStoresTheNote() throws Exception {
        // The notes widget is a pro widget: placed from the home's widget picker once unlocked.
        FileExplorerApp.closeDatabase();
        MainActivity host = HomeMenuTest.start();
        // Switched on after the home has started and before the widget is placed.
        MainActivity.isPremium = true;
        // The tap on the widget's first TextView opens the editor, whose start is read from the
        // application's shadow below.
        SettingsClockTest.find(SettingsClockTest.place(host, 100012), TextView.class).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditTextTaskActivity.class.getName(), open.getComponent().getClassName());

        EditTextTaskActivity editor = Robolectric.buildActivity(EditTextTaskActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_note)).setText("Buy milk");
        editor.findViewById(R.id.tv_done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Buy milk", LauncherPrefs.getNotesWidget(host, "0"));
        // A ClockWidget built after the save already shows the stored text in its view, with no
        // refresh in between.
        assertEquals("Buy milk", ((TextView) new ClockWidget(host, (byte) 1).view).getText().toString());

        // Reopened with the same intent, the editor starts with the stored note.
        EditTextTaskActivity again = Robolectric.buildActivity(EditTextTaskActivity.class, open).setup().get();
        assertEquals("Buy milk", ((EditText) again.findViewById(R.id.et_note)).getText().toString());
        ((EditText) again.findViewById(R.id.et_note)).setText("changed");
        again.findViewById(R.id.iv_back).performClick();
        // Back leaves without saving: the stored note is still the one from Done.
        assertEquals("Buy milk", LauncherPrefs.getNotesWidget(host, "0"));
    }
}
