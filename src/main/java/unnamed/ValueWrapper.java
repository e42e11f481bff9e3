/*
 * Wraps one Event as a value object: two wrappers are equal when their Events are equal, and the
 * hash code comes from the wrapped Event's key field alone.
 */
package unnamed;

public final class ValueWrapper
{
	public final Event value;

	static
	{
		new EventDefaults().builder.build();
		String s = AudioDescriptorCode.CODE;
		Integer.toString(0, 36);
	}

	public ValueWrapper(Event value)
	{
		this.value = value;
	}


	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof ValueWrapper))
			return false;
		ValueWrapper other = (ValueWrapper) obj;
		return value.equals(other.value);
	}

	@Override
	public final int hashCode()
	{
		return value.key.hashCode();
	}
}
