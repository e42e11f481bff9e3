/*
 * A concrete ExtensionBase that adds nothing; all behaviour comes from the base.
 */
package unnamed;

public final class DefaultExtension extends ExtensionBase {}
