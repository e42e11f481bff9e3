/*
 * Supplies a Painter instance to callers through its single getter.
 */
package unnamed;

public interface PainterProvider {
    Painter getPainter();
}
