/*
 * Returns the shared SerializerRegistry instance as the mb3 serializer on every call.
 */
package unnamed;

public final class SerializerHolder3
{
	public final mb3 serializer()
	{
		return SerializerRegistry.INSTANCE;
	}
}
