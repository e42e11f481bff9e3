/*
 * Holds one constant array of thirteen attribute ids, kept in a fixed order.
 */
package unnamed;

public abstract class AttrIds { // attribute ids of a styleable
	public static final int attrs[] = {
		0x0101013f,
		0x01010140,
		0x7f0400af,
		0x7f0400b0,
		0x7f0400b1,
		0x7f0400b3,
		0x7f0400b4,
		0x7f0400b5,
		0x7f040175,
		0x7f040176,
		0x7f040178,
		0x7f040179,
		0x7f04017b,
	};
}
