/*
 * Builds a ControlPanel from a PanelSpec, through its single method.
 */
package unnamed;

public interface ViewFactory {
    ControlPanel create(PanelSpec spec);
}
