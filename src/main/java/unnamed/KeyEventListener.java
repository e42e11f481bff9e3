/*
 * Receives key-down and key-up events, and each returns a boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventListener extends IntrinsicMeasurable {

    boolean onKeyDown(KeyEvent event);

    boolean onKeyUp(KeyEvent event);
}
