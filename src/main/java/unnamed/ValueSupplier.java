package unnamed;

public interface ValueSupplier
	extends Function1Base
{
	/**
	 * Takes no arguments; each call returns the supplied value.
	 */
	Object get();
}
