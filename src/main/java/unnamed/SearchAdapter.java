package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

/** The search dialog's results: one icon with its label per matching app; a tap opens the app. */
public final class SearchAdapter extends RecyclerAdapter {
    public final SearchDialog search;
    public final byte kind;

    public SearchAdapter(SearchDialog search, byte kind) {
        this.search = search;
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return search.matches.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = search.dp(6);
        cell.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(parent.getContext());
        cell.addView(icon, new LinearLayout.LayoutParams(search.dp(56), search.dp(56)));
        TextView label = new TextView(parent.getContext());
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = search.dp(6);
        cell.addView(label, labelParams);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AppDetail app = (AppDetail) search.matches.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        ImageView icon = (ImageView) cell.getChildAt(0);
        ((TextView) cell.getChildAt(1)).setText(app.label);
        PackageManager pm = search.activity.getPackageManager();
        ImageLoader2.load(icon, "search|" + app.pkg + "|" + app.activityInfoName, () -> {
            try {
                return pm.getActivityIcon(new ComponentName(app.pkg, app.activityInfoName));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }, () -> icon.setImageResource(R.mipmap.ic_launcher));
        cell.setOnClickListener(view -> open(holder.getBindingAdapterPosition()));
    }

    /** Opens the app at position in the results, then closes the search. */
    public void open(int position) {
        if (position < 0 || position >= search.matches.size()) return;
        AppDetail app = (AppDetail) search.matches.get(position);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app.pkg, app.activityInfoName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            search.activity.startActivity(intent);
        } catch (RuntimeException e) {
            ToastHelper.makeText(search.activity, R.string.home_app_not_found, 0).show();
        }
        search.dismissAnimated();
    }

    /** The matches changed (the query was edited). */
    public void refreshItems() {
        notifyDataSetChanged();
    }
}
