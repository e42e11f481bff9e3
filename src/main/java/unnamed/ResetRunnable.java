/*
 * When run, calls onFavoriteChanged(-1, false) on the stored ActionDispatcher. The byte selector
 * chooses a switch case, but every case, including the default, makes that same call, so its value
 * does not change the outcome.
 */
package unnamed;

public final class ResetRunnable implements Runnable {
    public final ActionDispatcher dispatcher;
    /**
     * Selector read only by run(); any byte value is accepted.
     */
    public final byte switch_field;

    public ResetRunnable(ActionDispatcher customCloseImpl, byte b) {
        this.switch_field = b;
        this.dispatcher = customCloseImpl;
    }

    @Override
    public final void run() {
        switch (switch_field) {
            case 0:
                ActionDispatcher customCloseImpl = this.dispatcher;
                customCloseImpl.onFavoriteChanged(-1, false);
                return;
            case 1:
                ActionDispatcher customCloseImpl2 = this.dispatcher;
                customCloseImpl2.onFavoriteChanged(-1, false);
                return;
            case 2:
                ActionDispatcher customCloseImpl3 = this.dispatcher;
                customCloseImpl3.onFavoriteChanged(-1, false);
                return;
            case 3:
                ActionDispatcher customCloseImpl4 = this.dispatcher;
                customCloseImpl4.onFavoriteChanged(-1, false);
                return;
            default:
                ActionDispatcher customCloseImpl5 = this.dispatcher;
                customCloseImpl5.onFavoriteChanged(-1, false);
                return;
        }
    }
}
