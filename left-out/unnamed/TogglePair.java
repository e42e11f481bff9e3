/*
 * Keeps the two switches of a SwitchPair and turns both off together in disableAll.
 */
package unnamed;

public final class TogglePair {
    public final SwitchPair toggles;

    public TogglePair(ToggleScope host, SwitchPair toggles) {
        this.toggles = toggles;
    }

    public final void disableAll() {
        SwitchPair toggles = this.toggles;
        toggles.first.setEnabled(false);
        toggles.second.setEnabled(false);
    }
}
