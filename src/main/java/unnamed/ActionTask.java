/*
 * Runs one NumberTools method chosen by a stored type tag, so a single Runnable class can queue
 * any of these updates.
 */
package unnamed;

/** Runs one of the number tool's update actions, chosen by a type tag. */
public final class ActionTask implements Runnable {
    public final byte wtResType;
    public final NumberTools target;

    public ActionTask(NumberTools t, byte wtResType) {
        this.wtResType = wtResType;
        target = t;
    }

    @Override
    public final void run() {
        switch (wtResType) {
            case 0:
                target.updateFractions();
                break;
            case 1:
                target.updatePercent();
                break;
            case 2:
                target.updateBitwise();
                break;
            case 3:
                target.updateGcd();
                break;
            // Tags 0 to 3 each pick a fixed update. Any other tag value starts the prime check.
            default:
                target.startPrimeCheck();
                break;
        }
    }
}
