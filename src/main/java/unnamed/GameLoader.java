/*
 * GameLoaderBase subclass that hands every constructor argument except the listener to the base
 * and keeps the listener in a final field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class GameLoader extends GameLoaderBase {

    public final GameListener listener;

    public GameLoader(
            Context context, String gameName, Bundle extras, int layoutId,
            int count, GameListener listener, String ids
    ) {
        super(context, gameName, extras, layoutId, count, ids);
        this.listener = listener;
    }
}
