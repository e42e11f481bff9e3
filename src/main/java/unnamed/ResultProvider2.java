/*
 * Supplies a TextBuffer result whenever asked.
 */
package unnamed;

public interface ResultProvider2 {
    TextBuffer getResult();
}
