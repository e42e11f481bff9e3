/*
 * Tests ImageViewerActivity as the file explorer opens it. The first test writes three one-byte
 * files into the external "Work" folder and opens the file manager through ToolsFilesTest. It
 * clicks b.jpg and builds the viewer from the intent that the click started. It then checks that
 * the viewer holds all three paths, starts on the clicked one, updates the name label when paged,
 * and finishes on close. The second test builds the viewer with no intent at all and expects it to
 * finish straight away.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.ImageViewerActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture viewer that the file explorer opens for an image: the folder's pictures, paged, name shown. */
@RunWith(RobolectricTestRunner.class)
public class SettingsImageViewerTest {

    @Test
    public void pagesThePicturesOfTheFolderFromTheOpenedOne() throws Exception {
        // The mappings are added to Robolectric's shadow MimeTypeMap so the explorer can tell that
        // the png and jpg files are images and that a txt file is not.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        // The file manager from the home's "This PC" icon, in its folder "Work" (ToolsFilesTest), with three pictures.
        File folder = new File(Environment.getExternalStorageDirectory(), "Work");
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.jpg", "c.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // One byte per file is enough, because the test checks paths and names, not
                // decoded pictures.
                out.write(1);
            }
        }
        ToolsFilesTest files = new ToolsFilesTest();
        files.openTheFileManager();
        ToolsFilesTest.row(files.explorer.fileList, "b.jpg").performClick();
        Intent open = shadowOf(files.home).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        assertEquals(3, viewer.imagePaths.size());
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertTrue(((String) viewer.imagePaths.get(pager.getCurrentItem())).endsWith("b.jpg"));
        assertEquals("b.jpg", ((TextView) viewer.findViewById(R.id.tv_name)).getText().toString());
        // The modulo wraps back to page 0 if b.jpg sits last: for example, current item 2 gives (2
        // + 1) % 3 = 0. This keeps the move on an existing page whatever order the folder lists.
        int next = (pager.getCurrentItem() + 1) % 3;
        pager.setCurrentItem(next);
        assertEquals(new File((String) viewer.imagePaths.get(next)).getName(),
                ((TextView) viewer.findViewById(R.id.tv_name)).getText().toString());
        viewer.findViewById(R.id.iv_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutAPathTheViewerCloses() {
        assertTrue(Robolectric.buildActivity(ImageViewerActivity.class).setup().get().isFinishing());
    }
}
