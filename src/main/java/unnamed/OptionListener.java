package unnamed;

import android.view.View;

import java.util.function.IntConsumer;

/**
 * Choice rows of two tools. Number tools (a tab row reports the index): kind 0 picks the tab,
 * 1 the bit width, 2 the fraction operation. Breathing (each chip carries its value): kind 0
 * picks the pattern, 1 the session length in minutes. Each choice is saved.
 */
public final class OptionListener implements IntConsumer, View.OnClickListener {
    public final Object owner;
    public final int value;
    public final byte kind;

    public OptionListener(Object owner, int value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    public OptionListener(Object owner, byte kind) {
        this(owner, 0, kind);
    }

    @Override
    public void accept(int index) {
        onOption(index);
    }

    @Override
    public void onClick(View view) {
        onOption(value);
    }

    public void onOption(int index) {
        if (owner instanceof BreathingTool) {
            BreathingTool tool = (BreathingTool) owner;
            if (kind == 0) {
                tool.patternIndex = index;
                tool.prefs.edit().putInt("pattern", index).apply();
                tool.buildPatternOptions();
            } else {
                tool.minutes = index;
                tool.prefs.edit().putInt("minutes", index).apply();
                tool.buildLengthOptions();
            }
            return;
        }
        NumberTools tool = (NumberTools) owner;
        switch (kind) {
            case 0:
                tool.selectTab(index);
                return;
            case 1:
                tool.bitWidth = NumberTools.BIT_WIDTHS[index];
                CalcViews.getPrefs(tool.getContext()).edit().putInt("num_bits", index).apply();
                tool.updateSigned();
                tool.updateBitwise();
                return;
            default:
                tool.operation = index;
                CalcViews.getPrefs(tool.getContext()).edit().putInt("num_op", index).apply();
                tool.updateFractions();
        }
    }
}
