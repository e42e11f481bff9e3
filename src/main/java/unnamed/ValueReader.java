/*
 * Decoder-side contract for reading the elements of a composite structure by element index:
 * primitive, char, string, binding and object reads, plus skipValue, readCount and
 * readEnumOrdinal. Some reads take a CompositeSource and most take an sx5 descriptor. readObject
 * and readMessage also take an mb3 and the element's old value.
 */
package unnamed;

public interface ValueReader {

    char readChar(CompositeSource compositeDecoder, int index);

    String readString(sx5 descriptor, int index);

    double readDouble(sx5 descriptor, int index);

    Object readObject(
        sx5 descriptor,
        int index,
        mb3 deserializer,
        Object oldObj);

    short readShort(CompositeSource compositeDecoder, int index);

    long readLong(sx5 descriptor, int index);

    boolean readBoolean(sx5 descriptor, int index);

    float readFloat(sx5 descriptor, int index);

    void skipValue(sx5 descriptor);

    z51 readBinding(CompositeSource compositeDecoder, int index);

    int readCount(sx5 descriptor);

    int readEnumOrdinal(sx5 descriptor, int index);

    Object readMessage(
        sx5 descriptor,
        int index,
        mb3 deserializationStrategy,
        Object old);

    byte readByte(CompositeSource compositeDecoder, int index);
}
