/*
 * Lists four outcomes: none, cancelled, redirected and redirect cancelled.
 */
package unnamed;

public enum RedirectResult {
    None,
    Cancelled,
    Redirected,
    RedirectCancelled
}
