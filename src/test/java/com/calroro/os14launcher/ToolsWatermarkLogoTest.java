/*
 * Picks a picture as the watermark tool's logo and checks the result. The test opens logo mode and
 * asks to change the logo, then answers the picker request with a 24×12 red PNG. It waits until
 * the tool holds a loaded asset and then checks the stored logo file, the absence of a leftover
 * "logo.new" file, and the asset's width.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.MultiModeToolView;

/** The watermark tool's logo: a picked picture becomes the logo and shows (FileTaskRunner 8, ImportResultTask 16). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsWatermarkLogoTest {

    @Test
    public void aPickedLogoBecomesTheWatermark() throws Exception {
        ToolActivity a = ToolsPanelsTest.open("WATERMARK").get();
        MultiModeToolView tool = (MultiModeToolView) a.panel;
        ToolsPanelsTest.click(a, R.string.ap_watermark_logo);
        ToolsPanelsTest.click(a, R.string.ap_watermark_change_logo);
        // The picker request that was started; its intent has to be passed back to receiveResult
        // so the result matches the request.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        File picked = new File(a.getCacheDir(), "picked.png");
        // 24 wide and 12 high; the last assertion checks for that width of 24.
        Bitmap b = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFFF0000);
        try (FileOutputStream o = new FileOutputStream(picked)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Settles one step at a time, up to 300 steps, and stops as soon as the tool's asset is
        // set; if the asset never appears, the assertions below fail.
        for (int i = 0; i < 300 && tool.asset == null; i++) ToolsPanelsTest.settle(1);
        assertTrue(tool.logoFile().isFile());
        // No file named "logo.new" may remain beside the logo once the import has finished.
        assertFalse(new File(tool.logoFile().getParentFile(), "logo.new").exists());
        assertEquals(24, ((Bitmap) tool.asset).getWidth());
    }
}
