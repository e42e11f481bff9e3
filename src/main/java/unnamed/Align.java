/*
 * Three alignment values, in order: start, centre, end.
 */
package unnamed;

public enum Align {
    START, CENTER, END
}
