package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calroro.os14launcher.activity.EditTextTaskActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ClockWidget;
import unnamed.LauncherPrefs;

/** The notes widget opens the note editor; done stores the note that the widget then shows, back keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEditTextTaskTest {

    @Test
    public void notesWidgetOpensTheEditorWhoseDoneStoresTheNote() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ClockWidget(host, (byte) 1).view.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(EditTextTaskActivity.class.getName(), open.getComponent().getClassName());

        EditTextTaskActivity editor = Robolectric.buildActivity(EditTextTaskActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_note)).setText("Buy milk");
        editor.findViewById(R.id.tv_done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Buy milk", LauncherPrefs.getNotesWidget(host, "0"));
        assertEquals("Buy milk", ((TextView) new ClockWidget(host, (byte) 1).view).getText().toString());

        EditTextTaskActivity again = Robolectric.buildActivity(EditTextTaskActivity.class, open).setup().get();
        assertEquals("Buy milk", ((EditText) again.findViewById(R.id.et_note)).getText().toString());
        ((EditText) again.findViewById(R.id.et_note)).setText("changed");
        again.findViewById(R.id.iv_back).performClick();
        assertEquals("Buy milk", LauncherPrefs.getNotesWidget(host, "0"));
    }
}
