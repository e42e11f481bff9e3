/*
 * Adapts a list of AppDetail entries for a RecyclerView that mixes header rows with app rows.
 * getItemViewType marks an entry as a header (type 1) only when its pkg is null and its
 * activityInfoName is "#picker-heading". onCreateViewHolder uses that type to pick the holder.
 * onBindViewHolder sets a header's title, or fills an app row's label, checkmark, selection state,
 * icon and click handler. onViewRecycled clears a released app row's icon from ListImageLoader.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppPickerAdapter extends RecyclerAdapter {
    public final AppsListActivity activity;
    public final List apps;
    public final boolean showCheckmarks;
    public final Map iconMap;
    public final AppsListActivity hostActivity;

    public AppPickerAdapter(AppsListActivity activity, ArrayList apps, boolean showCheckmarks, HashMap iconMap, AppsListActivity hostActivity) {
        this.activity = activity;
        this.apps = apps;
        this.showCheckmarks = showCheckmarks;
        this.iconMap = iconMap;
        this.hostActivity = hostActivity;
        if (hasObservers()) {
            ModeDispatcher.failState("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            throw null;
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return viewType == 1 ? HeaderViewHolder.create(parent) : AppPickerViewHolder.create(parent);
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final int getItemViewType(int position) {
        AppDetail appDetail = (AppDetail) this.apps.get(position);
        // A null pkg alone does not make a header, because the activityInfoName marker must also
        // match. Other null-pkg entries are bound as app rows.
        return (appDetail.pkg == null && "#picker-heading".equals(appDetail.activityInfoName)) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        AppDetail appDetail = (AppDetail) this.apps.get(position);
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).titleView.setText(appDetail.label);
            return;
        }
        AppPickerViewHolder appPickerViewHolder = (AppPickerViewHolder) viewHolder;
        TextView textView = appPickerViewHolder.labelView;
        View view = appPickerViewHolder.rowView;
        ImageView checkView = appPickerViewHolder.checkView;
        textView.setText(appDetail.label);
        // The values are View.VISIBLE (0) and View.GONE (8), so hidden checkmarks take up no
        // space.
        checkView.setVisibility(this.showCheckmarks ? 0 : 8);
        checkView.setImageResource(appDetail.isSelected ? R.drawable.app_picker_check_on : R.drawable.app_picker_check_off);
        // The row's selected state tracks the same isSelected flag as the check image, so both
        // change together on each bind.
        view.setSelected(appDetail.isSelected);
        ImageView iconView = appPickerViewHolder.iconView;
        // An app row without a package cancels any load still bound to the ImageView, then shows
        // the launcher's own icon.
        if (appDetail.pkg == null) {
            ListImageLoader.clear(iconView, null);
            iconView.setImageResource(R.mipmap.ic_launcher);
        } else {
            // The icon cache key joins four fields with "|". For example, package "a.b", activity
            // "Main", user 0 and current user true give "a.b|Main|0|true".
            String str = appDetail.pkg + "|" + appDetail.activityInfoName + "|" + appDetail.userId + "|" + appDetail.isCurrentUser;
            // calendar icons also key on the day of the month
            if ("com.google.android.calendar".equals(appDetail.pkg)) {
                // On the 14th the key ends in "|14".
                str = new StringBuilder(str).append('|').append(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).toString();
            }
            ListImageLoader.load(iconView, str, new ActionDispatcher(this, appDetail, (byte) 0), new IconSetter(iconView, (byte) 0));
        }
        // A new listener is created on every bind, and setOnClickListener replaces the one left
        // from the row's previous item.
        view.setOnClickListener(new ActionClickListener2(this, appPickerViewHolder, (byte) 2));
    }

    @Override
    public final void onViewRecycled(BaseViewHolder viewHolder) {
        // Header holders have no icon, so only app rows clear their ImageView from ListImageLoader
        // before reuse.
        if (viewHolder instanceof AppPickerViewHolder) {
            ListImageLoader.clear(((AppPickerViewHolder) viewHolder).iconView, null);
        }
    }
}
