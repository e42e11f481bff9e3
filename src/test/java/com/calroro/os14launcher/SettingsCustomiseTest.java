package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.CustomiseActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The customise screen: its list of sections; a section goes back to the caller, the back arrow closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCustomiseTest {

    @Test
    public void listsTheSectionsAndHandsThePickedOneBack() {
        ActivityController<CustomiseActivity> controller = Robolectric.buildActivity(CustomiseActivity.class).setup().visible();
        CustomiseActivity customise = controller.get();
        RecyclerView list = customise.findViewById(R.id.customise_list);
        assertEquals(CustomiseActivity.SECTIONS.length, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder wallpapers = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        list.getAdapter().bindViewHolder(wallpapers, 3);
        wallpapers.itemView.performClick();
        assertTrue(customise.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(customise).getResultCode());
        assertEquals("wallpapers", shadowOf(customise).getResultIntent().getStringExtra("customise_item"));

        CustomiseActivity again = Robolectric.buildActivity(CustomiseActivity.class).setup().get();
        assertFalse(again.isFinishing());
        again.findViewById(R.id.customise_back).performClick();
        assertTrue(again.isFinishing());
    }
}
