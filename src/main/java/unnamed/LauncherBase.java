/*
 * Adapter that adds nothing to BaseAdapter2 and only passes its AdapterData up.
 */
package unnamed;

public final class LauncherBase extends BaseAdapter2
{
	public LauncherBase(AdapterData adapterData)
	{
		super(adapterData);
	}
}
