/*
 * Encodes by reading the Object array at position 0 of the reader and adding each element to the
 * node in order. DEFAULT is one shared instance built with 0, 1, 1.
 */
package unnamed;

public final class ObjectArrayEncoder extends ArrayEncoderBase {
   public static final ObjectArrayEncoder DEFAULT = new ObjectArrayEncoder(0, 1, 1);

   @Override
   public final void encode(CodedReader codedReader, Node2 node2, Emitter emitter, ByteConstant byteConstant, EncodeConfig encodeConfig) {
      Object[] values = (Object[]) codedReader.valueAt(0);
      for (Object value : values) {
         node2.add(value);
      }
   }

   public ObjectArrayEncoder(int first, int second, int third) {
      super(first, second, third);
   }
}
