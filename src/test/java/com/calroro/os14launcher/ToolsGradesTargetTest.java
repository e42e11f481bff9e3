package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;

import com.calroro.os14launcher.tools.ToolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.GradesTool;

/** The calculators' fields act on each edit (CalcViews' RunnableTextWatcher): the grades tool keeps a typed target. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ToolsGradesTargetTest {
    @Test
    public void typedTargetIsKept() throws Exception {
        ToolActivity a = ToolsPanelsTest.open("GRADES").get();
        GradesTool grades = (GradesTool) a.panel;
        grades.targetInput.setText("4.5");
        assertEquals("4.5", grades.prefs.getString("target", ""));
    }
}
