/*
 * Message type with a list of ProtoMessage items and an int version, driven by AdapterData's
 * generic parse and build machinery. A static default instance is registered at class load and is
 * the base for parsing, builders and the lazily made parser. dynamicMethod answers AdapterData's
 * requests by kind, and items stays the shared empty list until addItems first swaps in a mutable
 * copy.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.List;

public final class ItemsMessage extends AdapterData {
   private static final ItemsMessage DEFAULT_INSTANCE;
   private static volatile MessageParser PARSER;
   private AbstractProtobufList items = ProtoArrayList.EMPTY;
   private int version;


   static {
      ItemsMessage defaultInstance = new ItemsMessage();
      DEFAULT_INSTANCE = defaultInstance;
      AdapterData.registerDefaultInstance(ItemsMessage.class, defaultInstance);
   }

   /**
    * Both parse methods decode against DEFAULT_INSTANCE with the given registry, then pass the
    * result to checkInitialized before casting it.
    */
   public static ItemsMessage parseFrom(byte[] bytes, LazyInstance registry) throws DownloadException {
      AdapterData message = AdapterData.parseBytes(DEFAULT_INSTANCE, bytes, bytes.length, registry);
      AdapterData.checkInitialized(message);
      return (ItemsMessage)message;
   }

   public static ItemsMessage parseFromStream(ByteArrayInputStream stream, LazyInstance registry) {
      AdapterData message = AdapterData.parseStream(DEFAULT_INSTANCE, new StreamInput(stream), registry);
      AdapterData.checkInitialized(message);
      return (ItemsMessage)message;
   }

   public static ItemsMessageBuilder newBuilder() {
      return (ItemsMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public final ProtoMessage getItems(int index) {
      return (ProtoMessage)this.items.get(index);
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   public final List getItemsList() {
      // Returns the stored list itself; addItems may later replace that list with a new copy,
      // after which an earlier result no longer follows this message.
      return this.items;
   }

   public final int getVersion() {
      return this.version;
   }

   public final void setVersion(int version) {
      this.version = version;
   }

   public final void addItems(ProtoMessage item) {
      AbstractProtobufList list = this.items;
      // Replace an immutable list with a mutable copy of double capacity before adding.
      if(!((ProtobufListBase)list).isMutable) {
         int size = list.size();
         // Example: an immutable list of 5 items is copied with capacity 10 before the new item
         // goes in.
         list = list.mutableCopyWithCapacity(size + size);
         this.items = list;
      }
      list.add(item);
   }

   @Override
   public final Object dynamicMethod(int method, AdapterData argument) {
      // MethodKinds.indexOf maps the request to an index; index 1 and any unknown index reach
      // default, where throw null raises a NullPointerException.
      switch(MethodKinds.indexOf(method)) {
      case 0:
         return Byte.valueOf((byte)1);
      case 2:
         return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoMessage.class});
      case 3:
         return new ItemsMessage();
      case 4:
         return new ItemsMessageBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         // Double-checked creation: the volatile read skips the lock once PARSER is set, and the
         // second read inside the lock keeps two threads from each storing a parser.
         MessageParser parser = PARSER;
         if(parser == null) {
            synchronized(ItemsMessage.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new LazyParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      default:
         throw null;
      }
   }
}
