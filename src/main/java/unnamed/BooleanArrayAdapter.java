/*
 * Adapter for boolean arrays. write sends each element through a nested encoder obtained for
 * elementLayout, while reading works on an ArrayBuilder that unwrap turns into the result. The
 * per-element paths that would box values, iterator and setUnsupported, always throw
 * IllegalStateException.
 */
package unnamed;

import java.util.Iterator;

public abstract class BooleanArrayAdapter extends ArrayAdapterBase {

    public final ArrayLayout elementLayout;

    public BooleanArrayAdapter(mb3 elementSerializer) {
        super(elementSerializer);
        // The check runs after the superclass constructor, so a null serializer first reaches
        // super and is then rejected with NullPointerException.
        if (elementSerializer == null) {
            throw null;
        }
        elementLayout = new ArrayLayout(elementSerializer.d());
    }

    @Override // unnamed.ArrayAdapterBase
    public final void write(nd6 encoder, Object obj) {
        int size = sizeOf(obj);
        ArrayLayout layout = elementLayout;
        // Elements go to the nested encoder obtained for the layout, and the layout is handed back
        // to that same encoder once all are written.
        nd6 composite = encoder.a(layout);
        writeElements(composite, obj, size);
        composite.x(layout);
    }

    @Override // unnamed.ArrayAdapterBase
    public final Object read(z51 decoder) {
        return readValue(decoder);
    }

    @Override // unnamed.ArrayAdapterBase
    public final sx5 getDescriptor() {
        return elementLayout;
    }

    @Override
    public final Object createValue() {
        // Reading starts from an empty array wrapped as an ArrayBuilder, which getSize and unwrap
        // later read.
        return (ArrayBuilder) toBuilder(newArray());
    }

    @Override
    public final int getSize(Object obj) {
        ArrayBuilder builder = (ArrayBuilder) obj;
        if (builder == null) {
            throw null;
        }
        return builder.size();
    }

    @Override
    public final Iterator iterator(Object obj) {
        throw new IllegalStateException("This method lead to boxing and must not be used, use writeContents instead");
    }

    @Override
    public final Object unwrap(Object obj) {
        ArrayBuilder builder = (ArrayBuilder) obj;
        if (builder == null) {
            throw null;
        }
        return builder.build();
    }

    @Override
    public final void setUnsupported(int i, Object obj, Object obj2) {
        ArrayBuilder builder = (ArrayBuilder) obj;
        if (builder == null) {
            throw null;
        }
        throw new IllegalStateException("This method lead to boxing and must not be used, use Builder.append instead");
    }

    public Object newArray() {
        return new boolean[0];
    }

    public void writeElements(nd6 encoder, Object obj, int i) {
        boolean[] zArr = (boolean[]) obj;
        encoder.getClass();
        zArr.getClass();
        // Writes indices 0 to i-1 with their position, so i must not exceed the array length.
        for (int i2 = 0; i2 < i; i2++) {
            boolean z = zArr[i2];
            encoder.c(elementLayout, i2, z);
        }
    }
}
