/*
 * Abstract type combining LauncherItemBase with RemoteService2, with a zero default constant.
 */
package unnamed;

public abstract class BaseLauncherItem extends LauncherItemBase implements RemoteService2 {
    public static final int DEFAULT_VALUE = 0;
}
