/*
 * Builds five shared KeyList presets once, at class load. Each preset pairs a value decoder with
 * an encoding side made from its own byte code, and all five pass 14 as the third argument. FIRST
 * to FOURTH use a ValueEncoder, while FIFTH uses a DefaultHandler in its place.
 */
package unnamed;

public abstract class TagPresets {
   public static final KeyList FIFTH;
   public static final KeyList FIRST;
   public static final KeyList FOURTH;
   public static final KeyList SECOND;
   public static final KeyList THIRD;

   static {
      ValueEncoder firstEncoder = new ValueEncoder((byte)26);
      ValueDecoder firstDecoder = new ValueDecoder((byte)11);
      FIRST = new KeyList(firstEncoder, firstDecoder, (byte)14);
      ValueEncoder secondEncoder = new ValueEncoder((byte)27);
      ValueDecoder secondDecoder = new ValueDecoder((byte)12);
      SECOND = new KeyList(secondEncoder, secondDecoder, (byte)14);
      ValueEncoder thirdEncoder = new ValueEncoder((byte)28);
      ValueDecoder thirdDecoder = new ValueDecoder((byte)13);
      THIRD = new KeyList(thirdEncoder, thirdDecoder, (byte)14);
      ValueEncoder fourthEncoder = new ValueEncoder((byte)29);
      ValueDecoder fourthDecoder = new ValueDecoder((byte)14);
      FOURTH = new KeyList(fourthEncoder, fourthDecoder, (byte)14);
      // Only this preset takes a DefaultHandler rather than a ValueEncoder as its first argument.
      DefaultHandler fifthHandler = new DefaultHandler((byte)0);
      ValueDecoder fifthDecoder = new ValueDecoder((byte)15);
      FIFTH = new KeyList(fifthHandler, fifthDecoder, (byte)14);
   }
}
