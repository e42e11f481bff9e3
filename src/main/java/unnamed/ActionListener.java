package unnamed;

import com.calroro.os14launcher.tools.ExploreActivity;

/**
 * One listener class for several screens, told apart by kind: 6 the chemistry tab strip, 19 the
 * electronics tab strip, 20 the Explore search query, 25 the graph's traced point. The payload must be of the kind's type.
 */
public final class ActionListener implements ResultCallback8, TabSelectListener, SettingsChangeListener {
    public final Object payload;
    public final byte kind;

    public ActionListener(Object owner, byte kind) {
        this.payload = owner;
        this.kind = kind;
    }

    /** A search bar's query changed. */
    @Override
    public void accept(Object result) {
        switch (kind) {
            case 15:
                // ColorPicker's OK (DepthSettingsActivity custom colour): the colour goes to the IntCallback.
                ((IntCallback) payload).onResult((Integer) result);
                return;
            case 20:
                ((ExploreActivity) payload).updateResults(((String) result).trim());
                return;
            case 27: {
                // A CustomizePanel colour slider moved: save hue and intensity and restyle home.
                CustomizePanel p = (CustomizePanel) payload;
                ThemeState c = LauncherUtils.getConfig(p.activity);
                float hue = p.hueSlider.value * 360f;
                p.intensitySlider.hue = hue;
                p.intensitySlider.invalidate();
                LauncherUtils.saveConfig(p.activity, c.style, c.mode, hue, p.intensitySlider.value);
                CustomizePanel.refreshAll(p.activity, null);
                return;
            }
            default:
                return;
        }
    }

    /** A tab of a tab strip was picked. */
    @Override
    public void onTabSelected(int index) {
        switch (kind) {
            case 6:
                ((ChemLogicToolView) payload).showChemistryTab(index);
                return;
            case 19:
                ((ElectronicsTool) payload).showTab(index);
                return;
            default:
                return;
        }
    }

    /** A server answer: kind 3 the challenge a link opened (ChallengeActivity). */
    @Override
    public void onSettingsChanged(KeyList result) {
        if (kind == 3) {
            ChallengeLinks.showChallenge((com.calroro.os14launcher.games.ChallengeActivity) payload, result);
        }
    }

    /** Kind 25: the graph's traced point moved (index -1: nothing is traced). */
    public void onSelectionChanged(double x, double y, int index) {
        if (kind != 25) {
            return;
        }
        GraphPanel panel = (GraphPanel) payload;
        if (index < 0) {
            panel.hintView.setText(panel.traceMode ? com.system.launcher.ios14.R.string.tl_graph_trace_hint
                    : com.system.launcher.ios14.R.string.tl_graph_hint);
        } else {
            panel.hintView.setText(panel.graph.formatPoint(x, y));
        }
    }
}
