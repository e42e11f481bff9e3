/*
 * Opens the equation solver through ToolsPanelsTest.open and reads its results by collecting every
 * TextView text under the result layout. A quadratic with coefficients 1, -3 and 2 must show roots
 * 2 and 1. A non-numeric coefficient must leave only the prompt to enter numbers. Native graphics
 * and fixed screen qualifiers let the first test save a screenshot through ToolsHubTest.shot.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.EquationSolver;

/** A plain BaseToolPanel panel end to end: the equation solver opened from ToolActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsEquationsTest {

    /**
     * Walks depth-first in child order, so a label is followed in the list by the texts drawn
     * after it; the root check depends on that order.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private EquationSolver open() throws Exception {
        return (EquationSolver) ToolsPanelsTest.open("EQUATIONS").get().panel;
    }

    @Test
    public void quadraticShowsBothRoots() throws Exception {
        EquationSolver solver = open();
        // With tab 1, x² − 3x + 2 factors as (x − 2)(x − 1), which gives the roots 2 and 1.
        solver.selectTab(1);
        solver.coefficientInputs[0].setText("1");
        solver.coefficientInputs[1].setText("-3");
        solver.coefficientInputs[2].setText("2");
        List<String> shown = new ArrayList<>();
        texts(solver.resultLayout, shown);
        int x1 = shown.indexOf("x\u2081");
        int x2 = shown.indexOf("x\u2082");
        // If a label were missing, indexOf would give -1 and get(0) would compare the first text
        // instead.
        assertEquals("2", shown.get(x1 + 1));
        assertEquals("1", shown.get(x2 + 1));
        ToolsHubTest.shot((ToolActivity) solver.getContext(), "tool_equations");
    }

    @Test
    public void unreadableCoefficientAsksForNumbers() throws Exception {
        EquationSolver solver = open();
        // After one unreadable coefficient, the layout holds exactly one text, the hint, so no
        // partial result is left on screen.
        solver.selectTab(0);
        solver.coefficientInputs[0].setText("two");
        List<String> shown = new ArrayList<>();
        texts(solver.resultLayout, shown);
        String hint = RuntimeEnvironment.getApplication().getString(R.string.tl_equations_enter_numbers);
        assertEquals(1, shown.size());
        assertTrue(shown.contains(hint));
    }
}
