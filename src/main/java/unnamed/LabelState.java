/*
 * Mutable holder of a text label and an active flag, both public.
 */
package unnamed;

public final class LabelState {
    public String label;

    public boolean active;
}
