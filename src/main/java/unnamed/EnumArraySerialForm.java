/*
 * Serialized form of an enum array that keeps only the array's component class; readResolve
 * replaces it with an EnumList of all of that enum's constants in declaration order, whatever the
 * original array held.
 */
package unnamed;

import java.io.Serializable;

public final class EnumArraySerialForm implements Serializable {
    private static final long serialVersionUID = 0;

    public final Class enumType;

    public EnumArraySerialForm(Enum[] enumArray) {
        Class<?> componentType = enumArray.getClass().getComponentType();
        this.enumType = componentType;
    }

    private final Object readResolve() {
        Object[] enumConstants = this.enumType.getEnumConstants();
        Enum[] enumArray = (Enum[]) enumConstants;
        EnumList enumList = new EnumList(enumArray);
        return enumList;
    }
}
