/*
 * Abstract base that adds nothing of its own to NullChecks.
 */
package unnamed;

public abstract class ScionCallbackBase extends NullChecks {
}
