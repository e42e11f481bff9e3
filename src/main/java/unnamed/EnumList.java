/*
 * Wraps an array of enum constants as a read-only, random-access list whose membership and index
 * lookups go straight to the slot given by each constant's ordinal instead of scanning.
 * Serialization writes an EnumArraySerialForm in place of the list, and reading the list itself
 * back directly is refused.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumList extends ReadOnlyList implements EnumConstantList, RandomAccess, Serializable {
    public final Enum[] constants;

    public EnumList(Enum[] constants) {
        super(0);
        this.constants = constants;
    }

    private final Object writeReplace() {
        return new EnumArraySerialForm(constants);
    }

    @Override
    public final int size3() {
        return constants.length;
    }

    @Override
    public final boolean contains(Object obj) {
        // Looks the candidate up at the slot named by its ordinal and requires the very same
        // instance there, so this relies on constants[i] having ordinal i.
        if (!(obj instanceof Enum)) return false;
        Enum<?> constant = (Enum) obj;
        int ordinal = constant.ordinal();
        return (Enum) CollectionUtils.getOrNull(constants, ordinal) == constant;
    }

    @Override
    public final Object get(int i) {
        Enum[] values = constants;
        int length = values.length;
        if (0 <= i && i < length) {
            return values[i];
        }
        // An index outside 0 to length minus 1 is reported through throwOutOfBounds with a message
        // built from the index and the size.
        ColorScale.throwOutOfBounds(MathUtil.formatPair(i, length, "index: ", ", size: "));
        return null;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) return -1;
        Enum<?> constant = (Enum) obj;
        int ordinal = constant.ordinal();
        if ((Enum) CollectionUtils.getOrNull(constants, ordinal) == constant) {
            return ordinal;
        }
        return -1;
    }

    /**
     * Each constant can sit in only one slot, so the first and last index are the same and this
     * mirrors indexOf.
     */
    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) return -1;
        Enum<?> constant = (Enum) obj;
        int ordinal = constant.ordinal();
        if ((Enum) CollectionUtils.getOrNull(constants, ordinal) == constant) {
            return ordinal;
        }
        return -1;
    }

    /**
     * Always throws, so the list is only ever restored from the form that writeReplace produces.
     */
    private final void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }
}
