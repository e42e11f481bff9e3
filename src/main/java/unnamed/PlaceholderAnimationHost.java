/*
 * Empty RequestKey subclass that adds no fields or behaviour.
 */
package unnamed;

public final class PlaceholderAnimationHost extends RequestKey {}
