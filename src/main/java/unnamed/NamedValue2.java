/*
 * Abstract named value with an enabled flag, a run state and a last time that starts at -1;
 * subclasses supply computeValue.
 */
package unnamed;

public abstract class NamedValue2 {
    public final boolean enabled;
    public TaskRunState state;
    public final String name;
    public long lastTime;

    public abstract long computeValue();

    public NamedValue2(String name, boolean enabled) {
        // Throws NullPointerException at once when name is null.
        name.getClass();
        this.name = name;
        this.enabled = enabled;
        this.lastTime = -1;
    }

    @Override
    public final String toString() {
        return name;
    }
}
