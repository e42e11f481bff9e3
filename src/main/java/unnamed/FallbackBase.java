/*
 * Abstract ContentListener task that passes null for both BaseTask constructor arguments.
 */
package unnamed;

public abstract class FallbackBase extends BaseTask implements ContentListener {
    protected FallbackBase() {
        super(null, null);
    }
}
