/*
 * Handles a number picked in one of two tool panels, chosen by kind. Kind 0 treats the number as
 * an index into the payload list and shows that entry as the wheel result with haptic feedback.
 * Any other kind stores the number as a body weight, derives a daily water goal from it, saves
 * both values and confirms with a long toast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.function.IntConsumer;

public final class WaterGoalPickerListener implements IntConsumer {
    public final byte kind;
    public final BaseToolPanel target;
    public final Object payload;

    public WaterGoalPickerListener(BaseToolPanel toolPanel2, Object payload, byte kind) {
        this.kind = kind;
        this.target = toolPanel2;
        this.payload = payload;
    }

    @Override // java.util.function.IntConsumer
    public final void accept(int value) {
        byte kind = this.kind;
        Object obj = this.payload;
        BaseToolPanel toolPanel2 = this.target;
        switch (kind) {
            case 0:
                RandomTool randomTool = (RandomTool) toolPanel2;
                ArrayList arrayList = (ArrayList) obj;
                // An index outside the list throws here, before any result is shown or feedback
                // given.
                randomTool.showResult(randomTool.wheelResult, (CharSequence) arrayList.get(value));
                randomTool.wheelView.performHapticFeedback(1);
                return;
            default:
                ToolModuleView toolModuleView = (ToolModuleView) toolPanel2;
                Context context = (Context) obj;
                SharedPreferences prefs = toolModuleView.prefs;
                // The raw picked value is saved before any unit conversion.
                prefs.edit().putInt("weight", value).apply();
                // With flag clear, 20 gives 33 × 20 = 660, which rounds to 650, and the clamp
                // raises it to 1000.
                double d = value;
                if (toolModuleView.flag) {
                    // 0.4536 converts pounds to kilograms when ounces are in use.
                    d *= 0.4536d;
                }
                // 33 per unit of weight, rounded to 50 and clamped to 1000..4500. Example: 154
                // in pounds gives 69.85, then 2305.2, then 2300.
                toolModuleView.index = Math.max(1000, Math.min(4500, (int) (Math.round((33.0d * d) / 50.0d) * 50L)));
                // The clamped goal is saved and the display refreshed before the toast formats
                // that same amount.
                prefs.edit().putInt("goal", toolModuleView.index).apply();
                toolModuleView.refreshWater(false);
                Toast.makeText(context, context.getString(R.string.ap_water_goal_set, toolModuleView.formatAmount(toolModuleView.index)), 1).show();
                return;
        }
    }
}
