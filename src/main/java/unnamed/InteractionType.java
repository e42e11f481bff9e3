/*
 * Three kinds of interaction: a query, a view and a click.
 */
package unnamed;

public enum InteractionType {
    QUERY,
    VIEW,
    CLICK;
}
