package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.util.TouchSensitiveImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app drawer's adapter (MainActivity.adapter): one cell per app (icon and label), a tap
 * launches it (ViewActionListener2 kind 7), and with DrawerReorderTouchListener a long press and
 * drag moves the app; the new order is kept with SwipeDownSettings.saveDrawerOrderList. It also
 * holds the state of one touch gesture (down/last point, armed, dragging...).
 */
public final class ReorderSession extends RecyclerAdapter {
    public final Activity activity;
    /** The same activity, as the launch code reads it. */
    public final Activity host;
    public final ArrayList<AppDetail> apps;
    /** The same list as apps. */
    public final ArrayList<AppDetail> items;
    /** Profiles by user id (UserProfileHolder), and by package. */
    public final HashMap profiles;
    public final HashMap profilesByPackage;

    public boolean enabled = true;
    public boolean busy;
    public boolean active;
    public boolean moving;
    public boolean dragging;
    public boolean animating;
    public boolean longPressArmed;
    public boolean needsUiUpdate;
    public boolean lockHintShown;
    public boolean pendingDrag;
    public int dragIndex = -1;
    public final int[] lastTouch = new int[2];
    public final int[] downTouch = new int[2];
    public final Animation clickAnimation;
    public final Animation restoreAnimation;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ActionTask2 pendingTask;
    public PopupWindow popupWindow;
    public Animator animator;
    public AppDetail draggedApp;
    /** Icon size in dp. */
    public float iconSize = 54f;
    public ImageLoader imageLoader;
    public RecyclerView recyclerView;
    /** The floating copy of the dragged icon (over the activity's content) while a drag runs. */
    public ImageView dragView;

    public ReorderSession(Activity activity, ArrayList apps, HashMap profilesById, HashMap profilesByPackage) {
        this.activity = activity;
        this.host = activity;
        this.apps = apps;
        this.items = apps;
        this.profiles = profilesById;
        this.profilesByPackage = profilesByPackage;
        this.imageLoader = ImageLoader.getInstance(activity);
        ScaleAnimation click = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        click.setDuration(100L);
        click.setRepeatCount(1);
        click.setRepeatMode(Animation.REVERSE);
        this.clickAnimation = click;
        ScaleAnimation restore = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        restore.setDuration(150L);
        this.restoreAnimation = restore;
    }

    private int dp(float value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, dp(8f), 0, dp(8f));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TouchSensitiveImageView icon = new TouchSensitiveImageView(parent.getContext());
        cell.addView(icon, new LinearLayout.LayoutParams(dp(iconSize), dp(iconSize)));
        TextView label = new TextView(parent.getContext());
        label.setSingleLine(true);
        label.setTextSize(12f);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextColor(0xffffffff);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(4f);
        cell.addView(label, labelParams);
        return new ReorderItemHolder(cell, icon, label);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        ReorderItemHolder holder = (ReorderItemHolder) baseViewHolder;
        AppDetail app = apps.get(position);
        holder.labelView.setText(app.label);
        holder.iconView.setImageDrawable(null);
        holder.iconView.setTag(app);
        loadIcon(holder.iconView, app);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new ViewActionListener2(this, holder, (byte) 7));
        // A long press arms the drag; moving on past 30 px then starts it (DrawerReorderTouchListener).
        holder.itemView.setOnLongClickListener(v -> {
            if (!enabled || busy) {
                return false;
            }
            longPressArmed = true;
            return true;
        });
        holder.itemView.setOnTouchListener(new DrawerReorderTouchListener(this, holder));
    }

    /** Loads the app's home-screen icon off the main thread; a recycled cell keeps the newer app's icon. */
    private void loadIcon(ImageView view, AppDetail app) {
        if (!(activity instanceof MainActivity)) {
            return;
        }
        MainActivity main = (MainActivity) activity;
        int size = dp(iconSize);
        MainActivity.backgroundExecutor.execute(() -> {
            Bitmap icon = main.getAppIcon(app.pkg, size, app.activityInfoName, app.label);
            view.post(() -> {
                if (view.getTag() == app && icon != null) {
                    view.setImageBitmap(icon);
                }
            });
        });
    }

    /** Ends the floating drag copy and shows the dragged cell again. */
    public void resetDrag() {
        ImageView floating = this.dragView;
        this.dragView = null;
        if (floating != null && floating.getParent() instanceof ViewGroup) {
            ((ViewGroup) floating.getParent()).removeView(floating);
        }
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                recyclerView.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /** Puts the cells moved by an animation back in place. */
    public void resetAnimatedViews() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.clearAnimation();
            child.setTranslationX(0f);
            child.setTranslationY(0f);
            child.setScaleX(1f);
            child.setScaleY(1f);
        }
    }

    /** The finger is lifted (or the gesture cancelled). */
    public void onTouchEnded() {
        moving = false;
        active = false;
    }

    /** Starts dragging app: a floating copy of its icon follows the finger, the cell is hidden. */
    public void startDrag(AppDetail app, TouchSensitiveImageView iconView, float rawX, float rawY) {
        int index = apps.indexOf(app);
        if (index < 0) {
            return;
        }
        dragging = true;
        active = true;
        draggedApp = app;
        dragIndex = index;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            ImageView floating = new ImageView(activity);
            floating.setImageDrawable(iconView.getDrawable());
            int size = Math.max(iconView.getWidth(), dp(iconSize));
            content.addView(floating, new FrameLayout.LayoutParams(size, size));
            floating.setScaleX(1.1f);
            floating.setScaleY(1.1f);
            this.dragView = floating;
            placeDragView(rawX, rawY);
        }
        View cell = (View) iconView.getParent();
        if (cell != null) {
            cell.setVisibility(View.INVISIBLE);
        }
    }

    private void placeDragView(float rawX, float rawY) {
        ImageView floating = this.dragView;
        if (floating == null || !(floating.getParent() instanceof View)) {
            return;
        }
        int[] origin = new int[2];
        ((View) floating.getParent()).getLocationOnScreen(origin);
        int size = floating.getLayoutParams().width;
        floating.setX(rawX - origin[0] - size / 2f);
        floating.setY(rawY - origin[1] - size / 2f);
    }

    /** While dragging, the icon follows the finger and the app moves to the cell under it. */
    public void onTouchMoved(float rawX, float rawY) {
        if (!dragging) {
            return;
        }
        placeDragView(rawX, rawY);
        if (recyclerView == null || draggedApp == null) {
            return;
        }
        int[] origin = new int[2];
        recyclerView.getLocationOnScreen(origin);
        View under = recyclerView.findChildViewUnder(rawX - origin[0], rawY - origin[1]);
        if (under == null) {
            return;
        }
        int target = recyclerView.getChildAdapterPosition(under);
        int from = apps.indexOf(draggedApp);
        if (target < 0 || target >= apps.size() || from < 0 || target == from) {
            return;
        }
        apps.remove(from);
        apps.add(target, draggedApp);
        notifyItemMoved(from, target);
        dragIndex = target;
        moving = true;
        needsUiUpdate = true;
    }

    /** The drag ended over the list: the drawer order (the apps' keys in list order) is saved. */
    public void dropApp(AppDetail app, float rawX, float rawY) {
        ArrayList<String> keys = new ArrayList<>(apps.size());
        for (AppDetail detail : apps) {
            keys.add(SwipeDownSettings.getDetailKey(detail));
        }
        SwipeDownSettings.saveDrawerOrderList(activity, keys);
        draggedApp = null;
        notifyDataSetChanged();
    }

    /** Readies the launch reveal: the icon shown on top of the reveal layout, unscaled and opaque. */
    public static void prepareReveal(FrameLayout revealLayout, ImageView revealIcon) {
        revealIcon.clearAnimation();
        revealIcon.setAlpha(1f);
        revealIcon.setScaleX(1f);
        revealIcon.setScaleY(1f);
        revealIcon.setVisibility(View.VISIBLE);
        if (revealIcon.getParent() == revealLayout) {
            revealLayout.bringChildToFront(revealIcon);
        }
    }
}
