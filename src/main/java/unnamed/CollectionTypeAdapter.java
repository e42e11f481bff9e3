/*
 * Base serializer that decodes a collection element by element. readCollection creates an
 * ArrayList, opens a reader for the descriptor and passes each reported index to the subclass's
 * readElement. When the reader signals the end with -1, the list is returned through
 * finishCollection. Subclasses supply readElement and the descriptor, and may override the create,
 * size and finish hooks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionTypeAdapter implements KSerializer {
    public abstract void readElement(ValueReader reader, int index, Object obj);

    @Override
    public Object read(Decoder decoder) {
        return readCollection(decoder);
    }

    public Object createCollection() {
        return new ArrayList();
    }

    public int arrayListSize(Object obj) {
        ArrayList builder = (ArrayList) obj;
        builder.getClass();
        return builder.size();
    }

    public Iterator collectionIterator(Object obj) {
        Collection collection = (Collection) obj;
        collection.getClass();
        return collection.iterator();
    }

    public int collectionSize(Object obj) {
        Collection collection = (Collection) obj;
        collection.getClass();
        return collection.size();
    }

    public Object makeBuilder(Object obj) {
        throw null;
    }

    public final Object readCollection(Decoder decoder) {
        Object collection = createCollection();
        // The starting size offsets each element index, so a fresh empty list (size 0) receives
        // each element at its own index, for example index 2 goes to 0 + 2.
        int size = arrayListSize(collection);
        ValueReader reader = decoder.beginRead(getDescriptor());
        while (true) {
            int index = reader.nextElementIndex(getDescriptor());
            if (index != -1) {
                readElement(reader, size + index, collection);
            } else {
                reader.skipValue(getDescriptor());
                return finishCollection(collection);
            }
        }
    }

    public Object finishCollection(Object obj) {
        ArrayList list = (ArrayList) obj;
        list.getClass();
        return list;
    }
}
