package unnamed;

import android.widget.FrameLayout;

import com.calroro.os14launcher.tools.ToolActivity;

import java.util.List;

/** Base of every tool panel shown by ToolActivity below its header. */
public abstract class BaseToolPanel extends FrameLayout {

    public BaseToolPanel(ToolActivity activity) {
        super(activity);
    }

    /** Converts dp to whole pixels. */
    public final int dp(float dp) {
        return ViewFactory2.dp(dp, getContext());
    }

    /** Called with the items a picker or intent launched under requestCode returned. */
    public void onPicked(int requestCode, List list) {
    }

    /** The activity is paused. */
    public void pause() {
    }

    /** The activity is resumed. */
    public void resume() {
    }
}
