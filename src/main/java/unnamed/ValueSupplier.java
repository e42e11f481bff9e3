/*
 * Kotlin-compatible function type with a single no-argument get returning an Object.
 */
package unnamed;

public interface ValueSupplier
	extends kotlin.Function<Object>
{
	Object get();
}
