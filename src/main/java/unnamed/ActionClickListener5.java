/*
 * Dispatches a click to one of many kinds of target chosen by the byte type, passing along the
 * stored int index. Each case casts target to the class that type expects, then acts on it with
 * index: selecting a tab or page, writing a preference and refreshing, removing a row, or applying
 * a step. Index means different things per case: a slot, a tab, a list position, or a signed step
 * (cases 15 and 20). Type, target and index are fixed at construction, so every click on one
 * listener repeats the same action.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.games.LeaderboardActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.Attributes;
import com.calroro.os14launcher.panel.PanelPageDots;

import java.util.Iterator;
import java.util.List;
import java.util.function.IntConsumer;

public final class ActionClickListener5 implements View.OnClickListener {
    /**
     * Picks the switch case in onClick; any value without its own case reaches the default branch.
     */
    public final byte type;
    /**
     * Must be an instance of the class that type's case casts to, or onClick throws
     * ClassCastException.
     */
    public final Object target;
    public final int index;

    public ActionClickListener5(Object obj, int i, byte b) {
        this.type = b;
        this.target = obj;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.type;
        int i = this.index;
        Object obj = this.target;
        switch (b) {
            case 0:
                AppGroupView appGroupView = (AppGroupView) obj;
                // Only slots 0 to 7 are read, so an index outside that range gives a null entry
                // and the click does nothing.
                AppGroupEntry appGroupEntry = i >= 0 && i < 8 ? appGroupView.groups[i] : null;
                Context context = appGroupView.getContext();
                // Launching needs a MainActivity context; with any other context the click is
                // ignored.
                if (appGroupEntry != null && (context instanceof MainActivity)) {
                    AppDetail appDetail = null;
                    // Linear scan that keeps the first installed app the entry matches; no match
                    // leaves appDetail null.
                    Iterator it = ((List) AppGroupStore.installedApps(context)).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        AppDetail candidate = (AppDetail) it.next();
                        if (appGroupEntry.matches(candidate)) {
                            appDetail = candidate;
                            break;
                        }
                    }
                    // The label falls back to the entry's package name when no app matched or the
                    // match has no label; without a match, user id is null, locked is false and
                    // current-user is true.
                    String label = (appDetail == null || (label = appDetail.label) == null) ? appGroupEntry.pkg : label;
                    ((MainActivity) context).handleAttributes(new Attributes(appDetail != null ? appDetail.userId : null, label, true, appGroupEntry.pkg, appGroupEntry.activity, false, appDetail != null && appDetail.isLocked, appDetail == null || appDetail.isCurrentUser));
                    return;
                }
                return;
            case 1:
                ((ColourPickerTool) obj).copyColour(i);
                return;
            case 2:
                ((UnitConverterPanel) obj).setKind(i);
                return;
            case 3:
                ((IntCallback) obj).onResult(i);
                return;
            case 4:
                ((ChoiceListener) obj).onItemPicked(i);
                return;
            case 5:
                DocScanTool docScanTool = (DocScanTool) obj;
                docScanTool.selectedIndex = i;
                // The selection is saved under "selected" before refresh so that the redraw uses
                // it.
                docScanTool.prefs.edit().putInt("selected", docScanTool.selectedIndex).apply();
                docScanTool.refresh();
                return;
            case 6:
                ((EquationSolver) obj).selectTab(i);
                return;
            case 7:
                ((CalculatorsView) obj).selectTab(i);
                return;
            case 8:
                ExpensesView expensesView = (ExpensesView) obj;
                // Index must lie within CategoryData.names; the category name, not the index, is
                // stored under "ed_cat".
                expensesView.prefs.edit().putString("ed_cat", CategoryData.names[i]).apply();
                expensesView.refreshView();
                return;
            case 9:
                ((IntConsumer) obj).accept(i);
                return;
            case 10:
                GifMakerPage gifMakerPage = (GifMakerPage) obj;
                gifMakerPage.selected = i;
                gifMakerPage.prefs.edit().putInt("selected", gifMakerPage.selected).apply();
                gifMakerPage.refresh();
                return;
            case 11:
                GradesTool gradesTool = (GradesTool) obj;
                // After removing row i the list is padded with blank rows up to two; removing one
                // of two rows leaves one, then one new GradeRow is added.
                gradesTool.rows.remove(i);
                while (gradesTool.rows.size() < 2) {
                    gradesTool.rows.add(new GradeRow());
                }
                gradesTool.saveRows();
                gradesTool.rebuildRows();
                return;
            case 13:
                ((GridPickerActivity) obj).selectOption(i);
                return;
            case 14:
                LeaderboardActivity leaderboardActivity = (LeaderboardActivity) obj;
                // Clicking the period already shown does nothing; otherwise the event is logged,
                // tabs rebuilt and the board reloaded.
                if (leaderboardActivity.period != i) {
                    leaderboardActivity.period = i;
                    Analytics.logEvent("games_board_".concat(Defaults.periodLabel(i)));
                    leaderboardActivity.buildTabs();
                    leaderboardActivity.loadLeaderboard();
                    return;
                }
                return;
            case 15:
                MetronomeView metronomeView = (MetronomeView) obj;
                // Index is a signed step added to the current tempo, not a tempo value.
                metronomeView.setTempo(metronomeView.tempo + i);
                return;
            case 17:
                ((OptionListener) obj).onOption(i);
                return;
            case 18:
                PanelPageDots panelPageDots = (PanelPageDots) obj;
                PageDotsListener listener = panelPageDots.listener;
                if (listener != null) {
                    // The dots listener is assumed to be a MainDotsListener; the page change is
                    // skipped while pagesLocked is set.
                    MainActivity mainActivity = ((MainDotsListener) listener).activity;
                    if (!mainActivity.pagesLocked) {
                        mainActivity.pager.setCurrentItem(i, true);
                    }
                }
                return;
            case 19:
                ((PercentTool) obj).selectTab(i);
                return;
            case 20:
                ClockTicker clockTicker = (ClockTicker) obj;
                // The offset is clamped to plus or minus 365 days; an offset of 364 with a step of
                // 5 gives 369, stored as 365.
                int intValue = Math.max(-365, Math.min(365, clockTicker.dayOffset + i));
                clockTicker.dayOffset = intValue;
                // The static copies and the time of the change are updated along with this
                // instance's offset.
                ClockTicker.sharedOffset = intValue;
                ClockTicker.offsetTime = System.currentTimeMillis();
                clockTicker.refresh();
                return;
            case 21:
                ToolPanelView toolPanelView = (ToolPanelView) obj;
                toolPanelView.prefs.edit().putInt("d_repeat", i).apply();
                toolPanelView.refresh();
                return;
            case 22:
                ((RowAdder) obj).addRow(i);
                return;
            case 23:
                ((TypedHolder) obj).selectTab(i, true);
                return;
            case 24:
                ProgressLoader sevenMinuteWorkoutView = (ProgressLoader) obj;
                // Selection only works while the workout state is 0. The highlight animation
                // restarts only when the index changes, but the exercise name is always updated.
                if (sevenMinuteWorkoutView.getState() == 0) {
                    ClockHandView clockHandView = sevenMinuteWorkoutView.ringView;
                    if (i != clockHandView.mode) {
                        clockHandView.mode = i;
                        clockHandView.elapsedTime = 0L;
                        clockHandView.invalidate();
                    }
                    // Index must lie within exerciseNameIds.
                    sevenMinuteWorkoutView.exerciseText.setText(ProgressLoader.exerciseNameIds[i]);
                    return;
                }
                return;
            case 25:
                SpirographModel spirographModel = (SpirographModel) obj;
                // Rebuild runs before update, and the view is invalidated last so it draws the new
                // state.
                spirographModel.selected = i;
                spirographModel.rebuild();
                spirographModel.update();
                spirographModel.view.invalidate();
                return;
            case 26:
                TallyController tallyController = (TallyController) obj;
                tallyController.selected = i;
                tallyController.save();
                tallyController.refresh();
                return;
            case 27:
                TasbihCounter tasbihCounter = (TasbihCounter) obj;
                ViewGroup viewGroup = tasbihCounter.beadRow;
                tasbihCounter.phraseIndex = i;
                // Each phrase keeps its own count under "count" plus its index, starting at 0 when
                // none is saved.
                tasbihCounter.count = tasbihCounter.prefs.getInt("count" + tasbihCounter.phraseIndex, 0);
                tasbihCounter.prefs.edit().putInt("phrase", tasbihCounter.phraseIndex).apply();
                // Exactly one chip is marked active: the one whose position equals the new phrase
                // index.
                for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                    DayChip.setActive((TextView) viewGroup.getChildAt(i2), i2 == tasbihCounter.phraseIndex);
                }
                tasbihCounter.refreshPhrase();
                TasbihView tasbihView = tasbihCounter.beadView;
                // Cancelling the animation and setting progress to 1 shows the bead view finished
                // instead of mid-animation.
                tasbihView.animator.cancel();
                tasbihView.progressFraction = 1.0f;
                tasbihView.invalidate();
                return;
            case 28:
                ((ThemesActivity) obj).pager.setCurrentItem(i);
                return;
            default:
                ((ThemesNewActivity) obj).pager.setCurrentItem(i);
                return;
        }
    }
}
