/*
 * Immutable holder for a key, a type and two more values set once in the constructor. The TypedKey
 * getters return key and type, while meta and options are reached only through their public
 * fields.
 */
package unnamed;

public final class TypedKeyEntry implements TypedKey
{
	public final Alignment key;
	public final BinaryFunction meta;
	public final Alignment type;
	public final HashConfig options;

	public TypedKeyEntry(Alignment key, BinaryFunction meta, Alignment type, HashConfig options)
	{
		this.key = key;
		this.meta = meta;
		this.type = type;
		this.options = options;
	}


	@Override
	public final Alignment getKey()
	{
		return key;
	}

	@Override
	public final Alignment getType()
	{
		return type;
	}
}
