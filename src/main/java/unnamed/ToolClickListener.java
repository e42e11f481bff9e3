/*
 * Each random-tool button is dispatched by kind, and pairs of kinds share a single action.
 * drawNumbers and makeTeams check their inputs first. Bad input shows an error in that section's
 * result view, and good input is formatted and shown there. All draws use tool.random.
 */
package unnamed;

import android.view.View;
import com.system.launcher.ios14.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * Buttons of the random tool: 0/1 flip the coin, 2/3 spin the wheel, 4 draws numbers, 5 makes
 * teams, 6 picks one item.
 */
public final class ToolClickListener implements View.OnClickListener {
    public final RandomTool tool;
    public final byte kind;

    public ToolClickListener(RandomTool tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        RandomTool tool = this.tool;
        switch (kind) {
            case 0:
            case 1:
                tool.flipCoin();
                return;
            case 2:
            case 3:
                tool.spinWheel();
                return;
            case 4:
                drawNumbers(tool);
                return;
            case 5:
                makeTeams(tool);
                return;
            default: {
                // Picking needs at least two non-empty lines. nextInt(size) gives every line the
                // same chance.
                ArrayList<String> items = RandomTool.parseLines(tool.itemsInput);
                if (items.size() < 2) {
                    RandomTool.showError(R.string.tl_random_need_two, tool.pickResult);
                    return;
                }
                tool.showResult(tool.pickResult, items.get(tool.random.nextInt(items.size())));
            }
        }
    }

    /** count numbers in from..to (inclusive), all different when unique is ticked. */
    public static void drawNumbers(RandomTool tool) {
        Long from = RandomTool.parseNumber(tool.fromInput);
        Long to = RandomTool.parseNumber(tool.toInput);
        Long count = RandomTool.parseNumber(tool.countInput);
        // A null value means that field could not be parsed. A count below 1 or a reversed range
        // is rejected.
        if (from == null || to == null || count == null || count < 1 || from > to) {
            RandomTool.showError(R.string.tl_random_bad_range, tool.generateResult);
            return;
        }
        // This can wrap around. For from = Long.MIN_VALUE and to = Long.MAX_VALUE, the true span
        // of 2^64 becomes 0.
        long span = to - from + 1;
        boolean unique = tool.uniqueBox.isChecked();
        // At most 1000 numbers can be drawn. A unique draw cannot exceed the range, so 1..5 with
        // count 6 is rejected. When span has wrapped, the uniqueness bound is not checked.
        if (count > 1000 || (unique && span > 0 && count > span)) {
            RandomTool.showError(R.string.tl_random_too_many, tool.generateResult);
            return;
        }
        ArrayList<Long> drawn = new ArrayList<>();
        LinkedHashSet<Long> seen = new LinkedHashSet<>();
        while (drawn.size() < count) {
            // span <= 0 means the range overflowed long: draw any long and redraw those outside it.
            long value = span > 0 ? from + (long) (tool.random.nextDouble() * span) : tool.random.nextLong();
            if (span <= 0 && (value < from || value > to)) continue;
            // For very large spans the double product can round up to span, which would give to +
            // 1. This clamps it back to the upper bound.
            if (value > to) value = to;
            // A duplicate is not added and is drawn again, so a unique draw close to the range
            // size can take many tries.
            if (unique && !seen.add(value)) continue;
            drawn.add(value);
        }
        // Sorted output is ascending. Otherwise the numbers keep the order they were drawn in.
        if (tool.sortedBox.isChecked()) Collections.sort(drawn);
        StringBuilder sb = new StringBuilder();
        for (Long n : drawn) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(n);
        }
        tool.showResult(tool.generateResult, sb);
    }

    /** Shuffles the names and deals them round the teams. */
    public static void makeTeams(RandomTool tool) {
        ArrayList<String> names = RandomTool.parseLines(tool.namesInput);
        Long teams = RandomTool.parseNumber(tool.teamCountInput);
        if (names.size() < 2 || teams == null || teams < 2) {
            RandomTool.showError(R.string.tl_random_need_two, tool.teamsResult);
            return;
        }
        // There are never more teams than names. For example, 3 names with 5 teams requested give
        // 3 teams of one each.
        int teamCount = (int) Math.min(teams, names.size());
        Collections.shuffle(names, tool.random);
        StringBuilder sb = new StringBuilder();
        for (int t = 0; t < teamCount; t++) {
            StringBuilder members = new StringBuilder();
            // Names are dealt in turn. With 7 names and 3 teams, team 1 gets indices 0, 3 and 6,
            // team 2 gets 1 and 4, and team 3 gets 2 and 5.
            for (int i = t; i < names.size(); i += teamCount) {
                if (members.length() > 0) members.append(", ");
                members.append(names.get(i));
            }
            if (sb.length() > 0) sb.append('\n');
            // Team labels are numbered from 1, and each team goes on its own line.
            sb.append(tool.getContext().getString(R.string.tl_random_team_label, t + 1, members));
        }
        tool.showResult(tool.teamsResult, sb);
    }
}
