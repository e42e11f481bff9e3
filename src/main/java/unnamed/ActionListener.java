package unnamed;

import com.calroro.os14launcher.tools.ExploreActivity;

/**
 * One listener class for several screens, told apart by kind: 6 the chemistry tab strip, 19 the
 * electronics tab strip, 20 the Explore search query. The payload must be of the kind's type.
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
            case 20:
                ((ExploreActivity) payload).updateResults(((String) result).trim());
                return;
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
}
