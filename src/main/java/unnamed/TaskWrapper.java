/*
 * Thin BaseAdapter2 subclass that only passes a GeneratedMessage to its parent constructor.
 */
package unnamed;

public final class TaskWrapper extends BaseAdapter2 {
    public TaskWrapper(final GeneratedMessage generatedMessage) {
        super(generatedMessage);
    }
}
