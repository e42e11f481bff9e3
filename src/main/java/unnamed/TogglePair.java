package unnamed;

public final class TogglePair {
    public final ToggleHolder toggles;

    public TogglePair(ToggleOwner host, ToggleHolder toggles) {
        this.toggles = toggles;
    }

    public final void disableAll() {
        ToggleHolder toggles = this.toggles;
        toggles.first.setEnabled(false);
        toggles.second.setEnabled(false);
    }
}
