package unnamed;

/** Whether a page load's positions were written already (each load writes them once). */
public final class SaveState {
    public boolean saved;
}
