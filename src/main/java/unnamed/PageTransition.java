/*
 * Lists the eight page transition styles that can be chosen.
 */
package unnamed;

public enum PageTransition {

    NONE,

    DEPTH,

    ZOOM,

    FADE,

    ROTATE,

    CUBE,

    FLIP,

    ROLL
}
