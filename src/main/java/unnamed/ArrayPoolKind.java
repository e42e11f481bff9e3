/*
 * Describes a pool's array type by a kind byte: 0 means byte arrays and any other value means int
 * arrays. Each method switches on it for length, element size or pool name.
 */
package unnamed;

public final class ArrayPoolKind {
    public final byte kind;

    public ArrayPoolKind(byte b) {
        kind = b;
    }

    public final int getLength(Object obj) {
        switch (kind) {
            case 0:
                return ((byte[]) obj).length;
            default:
                return ((int[]) obj).length;
        }
    }

    /**
     * Length times this gives bytes held, e.g. an int[10] gives 40.
     */
    public final int getElementSize() {
        switch (kind) {
            case 0:
                return 1;
            default:
                return 4;
        }
    }

    public final String getPoolName() {
        switch (kind) {
            case 0:
                return "ByteArrayPool";
            default:
                return "IntegerArrayPool";
        }
    }
}
