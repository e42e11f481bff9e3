package unnamed;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import desktop.widgets.SearchBarLayout;

import java.lang.ref.WeakReference;

/**
 * The "Google search" home widget (id 10006, 200x45 dp; LauncherUtils2). view is a search bar (SearchBarLayout);
 * a tap swells it (ValueAnimatorUpdater kind 14 drives swellView.setSwell) and opens a web search scaled up from
 * anchorView. lastLaunched is the bar that launched last (TodoClearAction kind 4 sets it as well).
 */
public final class SwellHolder {
    public static WeakReference<SwellHolder> lastLaunched;
    public final SearchBarLayout swellView;
    public final View anchorView;
    public final View view;

    public SwellHolder(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        this.swellView = new SearchBarLayout(context);
        TextView hint = new TextView(context);
        hint.setText(R.string.google_search);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        hint.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(density * 14.0f);
        hint.setPadding(pad, 0, pad, 0);
        this.swellView.addView(hint);
        this.swellView.setBackgroundResource(R.drawable.search_widget);
        this.anchorView = this.swellView;
        this.view = this.swellView;
        this.view.setOnClickListener(v -> launch());
    }

    /** Swells the bar by 6dp and back, then opens the web search. */
    public void launch() {
        int swell = Math.round(this.view.getResources().getDisplayMetrics().density * 6.0f);
        ValueAnimator animator = ValueAnimator.ofInt(0, swell, 0);
        animator.setDuration(250L);
        animator.addUpdateListener(new ValueAnimatorUpdater(this, (byte) 14));
        animator.start();
        lastLaunched = new WeakReference<>(this);
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.view.getContext().startActivity(intent, android.app.ActivityOptions.makeScaleUpAnimation(this.anchorView, 0, 0,
                    this.anchorView.getWidth(), this.anchorView.getHeight()).toBundle());
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("SwellHolder", "no web search app", e);
        }
    }
}
