/*
 * Abstract type that adds nothing to SupportBase; subclasses inherit its behaviour unchanged.
 */
package unnamed;

public abstract class BaseRecord extends SupportBase {}
