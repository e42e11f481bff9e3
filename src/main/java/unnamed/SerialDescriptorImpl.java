/*
 * Describes a serializable type's structure: its serial name, kind, element count, and per-element
 * names, descriptors, annotations and optional flags. The per-element data is copied out of a
 * DescriptorBuilder into arrays indexed by element position. A name-to-index map serves lookups by
 * name, and hashCode is computed lazily. Equality compares the serial name, the type parameter
 * descriptors, the element count, and each element's serial name and kind. Element names and
 * annotations are not compared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SerialDescriptorImpl implements SerialDescriptor, CachedNames {
    /**
     * Taken from the constructor argument i, separately from the builder lists that fill the
     * per-element arrays.
     */
    public final int elementCount;
    public final HashSet elementNames;
    public final String[] elementNameArray;
    public final SerialDescriptor[] elementDescriptors;
    public final List[] elementAnnotations;
    public final boolean[] elementOptional;
    public final PointerIconHolder kind;
    public final Map indices;
    public final String name;
    public final SerialDescriptor[] typeParameterDescriptors;
    public final AnimationSequence hashCodeLazy;

    public SerialDescriptorImpl(String str, PointerIconHolder kind, int i, List list, DescriptorBuilder namedValueArray) {
        this.name = str;
        this.kind = kind;
        this.elementCount = i;
        ArrayList names = namedValueArray.names;
        HashSet hashSet = new HashSet(MapUtils.mapCapacity(SyncLock.sizeOrDefault(names, 12)));
        StructConverter.toCollection(names, hashSet);
        this.elementNames = hashSet;
        // toArray with a zero-length array allocates a new array of the list's size, so later
        // additions to the builder list do not reach this descriptor.
        this.elementNameArray = (String[]) names.toArray(new String[0]);
        this.elementDescriptors = DescriptorArrays.toArray(namedValueArray.descriptors);
        this.elementAnnotations = (List[]) namedValueArray.annotations.toArray(new List[0]);
        ArrayList optionals = namedValueArray.optionals;
        // The optional flags are unboxed in list order, so index k matches element k.
        boolean[] zArr = new boolean[optionals.size()];
        Iterator it = optionals.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            boolean booleanValue = ((Boolean) it.next()).booleanValue();
            zArr[i2] = booleanValue;
            i2++;
        }
        this.elementOptional = zArr;
        String[] strArr = this.elementNameArray;
        strArr.getClass();
        // Map each element name to its index
        IndexedIterable indexedIterable = new IndexedIterable(new MultiTask(strArr, (byte) 5), (byte) 0);
        ArrayList pairs = new ArrayList(SyncLock.sizeOrDefault(indexedIterable, 10));
        Iterator it2 = indexedIterable.iterator();
        while (true) {
            IndexedIterator indexedIterator = (IndexedIterator) it2;
            // The loop ends when the wrapped source has no more names; each item carries its name
            // and its position.
            if (!indexedIterator.source.hasNext()) {
                break;
            }
            IndexedItem item = (IndexedItem) indexedIterator.next();
            pairs.add(new WidgetPair(item.value, Integer.valueOf(item.index)));
        }
        this.indices = MapUtils.toMap(pairs);
        this.typeParameterDescriptors = DescriptorArrays.toArray(list);
        // The hash is computed on the first hashCode call and reused after that.
        this.hashCodeLazy = new AnimationSequence(new LazyInit(this, (byte) 23));
    }

    @Override
    public final String getSerialName() {
        return this.name;
    }

    @Override
    public final Set getElementNames() {
        return this.elementNames;
    }

    @Override
    public final int getElementIndex(String str) {
        // A null name throws NullPointerException before the lookup.
        str.getClass();
        Integer num = (Integer) this.indices.get(str);
        if (num != null) {
            return num.intValue();
        }
        // A name that has no element gives -3; for example, with names ["id", "title"], looking up
        // "name" yields -3.
        return -3;
    }

    @Override
    public final PointerIconHolder getKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SerialDescriptorImpl) {
                SerialDescriptor serialDescriptor = (SerialDescriptor) obj;
                String serialName = serialDescriptor.getSerialName();
                if (this.name.equals(serialName)) {
                    SerialDescriptorImpl serialDescriptorImpl = (SerialDescriptorImpl) obj;
                    if (Arrays.equals(this.typeParameterDescriptors, serialDescriptorImpl.typeParameterDescriptors)) {
                        int elementsCount = serialDescriptor.getElementsCount();
                        int i = this.elementCount;
                        if (i == elementsCount) {
                            // Each element is compared only by its descriptor's serial name and
                            // kind. With elementCount 0 the loop is skipped, and equality rests on
                            // the name and type parameters alone.
                            for (int i2 = 0; i2 < i; i2++) {
                                SerialDescriptor[] serialDescriptorArr = this.elementDescriptors;
                                if (!ObjectsEquals.areEqual(serialDescriptorArr[i2].getSerialName(), serialDescriptor.getElementDescriptor(i2).getSerialName()) || !ObjectsEquals.areEqual(serialDescriptorArr[i2].getKind(), serialDescriptor.getElementDescriptor(i2).getKind())) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int getElementsCount() {
        return this.elementCount;
    }

    @Override
    public final String getElementName(int i) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return this.elementNameArray[i];
    }

    @Override
    public final List getAnnotations() {
        // The descriptor's own annotations are always the shared empty list, whatever the builder
        // held.
        return EmptyListSingleton.INSTANCE;
    }

    @Override
    public final int hashCode() {
        return ((Number) this.hashCodeLazy.getValue()).intValue();
    }

    @Override
    public final List getElementAnnotations(int i) {
        return this.elementAnnotations[i];
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        return this.elementDescriptors[i];
    }

    @Override
    public final boolean isElementOptional(int i) {
        return this.elementOptional[i];
    }

    @Override
    public final String toString() {
        return DescriptorStrings.describe(this);
    }
}
