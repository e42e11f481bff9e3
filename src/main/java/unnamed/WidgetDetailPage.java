package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * The widget picker's preview overlay: the pages (WidgetPageItem) of one widget group or app over
 * a scrim, with the group's icon and title above and one dot per page below.
 */
public final class WidgetDetailPage {
    public final Context context;
    /** The pager's page callback; its owner is the WidgetPickerController. */
    public final WidgetPageRunnable callback;
    public final ArrayList items = new ArrayList();
    public WidgetPickerAdapter adapter;
    public View contentView;
    public View scrim;
    public View pagerContainer;
    public ViewPager2 viewPager;
    public ViewGroup dotStrip;
    public ImageView iconView;
    public TextView titleView;
    public boolean showing;
    public AppLoadTask task;

    public WidgetDetailPage(Context context, WidgetPageRunnable callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Marks page as the current one: its dot is opaque, the others faded. */
    public final void selectPage(int page, boolean animate) {
        for (int idx = 0; idx < dotStrip.getChildCount(); idx++) {
            View dot = dotStrip.getChildAt(idx);
            float alpha = idx == page ? 1.0f : 0.3f;
            if (animate) {
                dot.animate().alpha(alpha).setDuration(150L).start();
            } else {
                dot.setAlpha(alpha);
            }
        }
    }

    /** Closes the pages (scrim tap, or the picker closing): the picker content comes back. */
    public final void hide() {
        if (!showing) return;
        showing = false;
        pagerContainer.setVisibility(View.GONE);
        scrim.animate().alpha(0.0f).setDuration(240L).withEndAction(() -> scrim.setVisibility(View.GONE)).start();
        contentView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(240L).start();
        View bottomSheet = ((WidgetPickerController) callback.owner).dialogWindowHost.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setDraggable(true);
        }
    }
}
