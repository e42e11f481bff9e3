/*
 * Gives a SizeResult and a delay for each pointer input, plus ContextMenuData settings that need
 * no input.
 */
package unnamed;

public interface ValueProvider {


    SizeResult createRequest(PointerInput input);

    ContextMenuData getSettings();

    long getDelay(PointerInput input);
}
