/*
 * One class whose byte kind picks its behaviour across many small interfaces. Kind 6 (PREFERENCES)
 * writes a preference map as a protocol-buffer PreferencesProto and reads it back into a
 * PreferenceMap. Other kinds write and read a SessionConfig as UTF-8 JSON and default to the
 * shared empty config. Static helpers decode base64 image data URLs and merge unknown protobuf
 * fields recursively into an UnknownFields set. A reflective window-bounds lookup falls back to
 * another provider. readFrom turns parse failures into DataCorruptionException and lets every
 * throwable out through sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class PreferencesSerializer implements WindowBoundsProvider, ElementKey, ValueConverter, ObjectFactory, TargetCleaner, StreamCodec, ResourceLoader, ValueSerializer, ScaleProvider, ReadWriteHandler, ResourceFactory, LoaderCallbacks {
   /**
    * Shared instances, each tagged by kind. In the methods shown only kind 6 and kind 9 change
    * behaviour; every other kind takes the default branches.
    */
   public static final PreferencesSerializer VARIANT_1 = new PreferencesSerializer((byte)1);
   public static final PreferencesSerializer VARIANT_2 = new PreferencesSerializer((byte)2);
   public static final PreferencesSerializer VARIANT_3 = new PreferencesSerializer((byte)3);
   public static final PreferencesSerializer VARIANT_4 = new PreferencesSerializer((byte)4);
   public static final PreferencesSerializer VARIANT_5 = new PreferencesSerializer((byte)5);
   public static final PreferencesSerializer PREFERENCES = new PreferencesSerializer((byte)6);
   public static final PreferencesSerializer VARIANT_7 = new PreferencesSerializer((byte)7);
   /**
    * getDefaultValue returns this for every kind except 6, and all five of its fields are null.
    */
   public static final SessionConfig DEFAULT_SESSION_CONFIG = new SessionConfig(null, null, null, null, null);
   public static final PreferencesSerializer VARIANT_8 = new PreferencesSerializer((byte)8);
   public static final PreferencesSerializer NO_DECLARED_BRAND = new PreferencesSerializer((byte)9);
   public static final PreferencesSerializer VARIANT_10 = new PreferencesSerializer((byte)10);
   public static final PreferencesSerializer VARIANT_11 = new PreferencesSerializer((byte)11);
   public static final PreferencesSerializer VARIANT_13 = new PreferencesSerializer((byte)13);
   public static final PreferencesSerializer VARIANT_14 = new PreferencesSerializer((byte)14);
   public static final PreferencesSerializer VARIANT_15 = new PreferencesSerializer((byte)15);
   public static final PreferencesSerializer VARIANT_16 = new PreferencesSerializer((byte)16);
   public static final PreferencesSerializer VARIANT_17 = new PreferencesSerializer((byte)17);
   /**
    * Selects the branch taken in getDefaultValue, writeTo, readFrom and toString.
    */
   public final byte kind;

   public PreferencesSerializer(byte kind) {
      this.kind = kind;
   }

   /**
    * Ignores both arguments and fixes kind at 29, so every switch takes its default branch.
    */
   public PreferencesSerializer(LockedAppPackageDao builder, Options options) {
      this.kind = 29;
   }

   /**
    * Uses kind 0. A non-empty set makes the constructor throw the exception that
    * Interpolator3.unexpectedElement builds from the iterator.
    */
   public PreferencesSerializer(Set elements) {
      this.kind = 0;
      new HashMap<>();
      new HashMap<>();
      Iterator iterator = elements.iterator();
      if(iterator.hasNext()) {
         throw Interpolator3.unexpectedElement(iterator);
      }
   }

   /**
    * Accepts only URLs that start with "data:image" and whose header, the part before the first
    * comma, ends in ";base64". Everything after that comma is Base64-decoded into an in-memory
    * stream. Each rejection goes through ModeDispatcher.failArgument, and null comes back only if
    * that call returns normally.
    */
   public static ByteArrayInputStream decodeImageDataUrl(String url) {
      if(!url.startsWith("data:image")) {
         ModeDispatcher.failArgument("Not a valid image data URL.");
         return null;
      } else {
         // Only the first comma splits the header from the payload, so commas later in the payload
         // stay part of the data.
         int commaIndex = url.indexOf(',');
         if(commaIndex != -1) {
            if(url.substring(0, commaIndex).endsWith(";base64")) {
               // Malformed base64 makes decode throw
               // IllegalArgumentException.
               byte[] bytes = Base64.decode(url.substring(commaIndex + 1), Base64.DEFAULT);
               return new ByteArrayInputStream(bytes);
            }

            ModeDispatcher.failArgument("Not a base64 image data URL.");
         } else {
            ModeDispatcher.failArgument("Missing comma in data URL.");
         }

         return null;
      }
   }

   // The low three bits of the tag hold the wire type, the rest the field number.
   public static boolean mergeUnknownField(int depth, CodedReader reader, Object target) throws IOException {
      // Returns true when the field was stored and reading can go on. It returns false at an
      // end-group tag, on an invalid wire type, on a mismatched group end or on nesting that is
      // too deep. Each stored field is added to target under a tag rebuilt from the field number
      // and the wire type.
      CodedStream input = (CodedStream)reader.input;
      int tag = reader.tag;
      // Example: tag 26 (binary 11010) gives field number 3 and wire type 2, a length-delimited
      // field.
      int fieldNumber = tag >>> 3;
      int wireType = tag & 7;
      if(wireType != 0) {
         if(wireType != 1) {
            if(wireType != 2) {
               if(wireType != 3) {
                  if(wireType != 4) {
                     // Wire type 5 is a fixed 32-bit value.
                     if(wireType == 5) {
                        reader.checkWireType(5);
                        int value = input.readFixed32();
                        ((UnknownFields)target).addField(5 | fieldNumber << 3, value);
                        return true;
                     } else {
                        ErrorLog.logInvalidTag();
                        return false;
                     }
                  } else if(depth != 0) {
                     return false;
                  } else {
                     ErrorLog.logError("Protocol message end-group tag did not match expected tag.");
                     return false;
                  }
               } else {
                  // Wire type 3 opens a group. Its fields are read recursively into a fresh
                  // UnknownFields and then stored as one value.
                  UnknownFields group = UnknownFields.create();
                  int groupTag = fieldNumber << 3;
                  int nextDepth = depth + 1;
                  // Nesting is capped at 100: a call at depth 99 refuses to open another group.
                  if(nextDepth >= 100) {
                     ErrorLog.logError("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                     return false;
                  } else {
                     // Reads until readTag returns the sentinel Integer.MAX_VALUE or a nested call
                     // returns false, for example at this group's end tag.
                     while(reader.readTag() != Integer.MAX_VALUE && mergeUnknownField(nextDepth, reader, group)) {
                     }

                     // The tag that stopped the loop must be the end-group tag for the same field
                     // number; for example, field 3 needs tag 28 (3 << 3 | 4).
                     if((groupTag | 4) != reader.tag) {
                        ErrorLog.logError("Protocol message end-group tag did not match expected tag.");
                        return false;
                     }

                     // The nested set is made immutable before it is stored in the parent.
                     if(group.mutable) {
                        group.mutable = false;
                     }

                     ((UnknownFields)target).addField(groupTag | 3, group);
                     return true;
                  }
               }
            } else {
               // Wire type 2 is a length-delimited byte string.
               ByteString2 bytes = reader.readBytes();
               ((UnknownFields)target).addField(fieldNumber << 3 | 2, bytes);
               return true;
            }
         } else {
            // Wire type 1 is a fixed 64-bit value.
            reader.checkWireType(1);
            long value = input.readFixed64();
            ((UnknownFields)target).addField(fieldNumber << 3 | 1, value);
            return true;
         }
      } else {
         // Wire type 0 is a varint, read as int64.
         reader.checkWireType(0);
         long value = input.readInt64();
         ((UnknownFields)target).addField(fieldNumber << 3, value);
         return true;
      }
   }

   /**
    * Replaces the shared DEFAULT_INSTANCE with a fresh set on the message, so writes never reach
    * the shared default. Later calls return that same set.
    */
   public static final UnknownFields getMutableUnknownFields(Object message) {
      LiteMessage liteMessage = (LiteMessage)message;
      UnknownFields fields = liteMessage.unknownFields;
      if(fields == UnknownFields.DEFAULT_INSTANCE) {
         fields = UnknownFields.create();
         liteMessage.unknownFields = fields;
      }

      return fields;
   }

   /**
    * Kind 6 gets a new PreferenceMap(true); every other kind gets the shared
    * DEFAULT_SESSION_CONFIG.
    */
   @Override
   public Object getDefaultValue() {
      switch(this.kind) {
      case 6:
         return new PreferenceMap(true);
      default:
         return DEFAULT_SESSION_CONFIG;
      }
   }

   /**
    * The data that open returns and close releases is an InputStream.
    */
   @Override
   public Class getDataClass() {
      return InputStream.class;
   }

   @Override
   public void close(Object data) throws IOException {
      ((InputStream)data).close();
   }

   // Both sizes pack two floats; the result is the per-axis ratio of destination to source.
   @Override
   public long computeScaleFactor(long srcSize, long dstSize) {
      // The high 32 bits of each size hold the x float and the low 32 bits hold y. Example: a
      // source of (2.0, 4.0) and a destination of (1.0, 8.0) give (0.5, 2.0). A zero source axis
      // gives infinity or NaN under float division.
      float scaleX = Float.intBitsToFloat((int)(dstSize >> 32)) / Float.intBitsToFloat((int)(srcSize >> 32));
      float scaleY = Float.intBitsToFloat((int)(dstSize & 4294967295L)) / Float.intBitsToFloat((int)(srcSize & 4294967295L));
      // The mask stops a negative y bit pattern from sign-extending into the x half.
      return (long)Float.floatToRawIntBits(scaleX) << 32 | (long)Float.floatToRawIntBits(scaleY) & 4294967295L;
   }

   @Override
   public void clearTarget(TargetView target) {
      target.clear();
   }

   /**
    * Reads the hidden windowConfiguration field of the activity's Configuration by reflection and
    * returns a copy of its getBounds() Rect. Only the four reflective exception types are logged
    * and answered with MoveResult2.FALLBACK's bounds; any other exception is rethrown.
    */
   @Override
   public Rect currentWindowBounds(Activity activity) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
      Configuration configuration = activity.getResources().getConfiguration();

      try {
         Field field = Configuration.class.getDeclaredField("windowConfiguration");
         field.setAccessible(true);
         Object windowConfiguration = field.get(configuration);
         Object bounds = windowConfiguration.getClass().getDeclaredMethod("getBounds").invoke(windowConfiguration);
         // A null result fails here with NullPointerException, which is not one of the four
         // handled types and so is rethrown.
         bounds.getClass();
         Rect rect = (Rect)bounds;
         // Returns a new Rect, so the caller's changes do not reach the configuration's own
         // object.
         return new Rect(rect);
      } catch (Exception e) {
         if(!(e instanceof NoSuchFieldException) && !(e instanceof NoSuchMethodException)
               && !(e instanceof IllegalAccessException) && !(e instanceof InvocationTargetException)) {
            throw e;
         }

         Log.w(WindowBoundsLog.TAG, e);
         return MoveResult2.FALLBACK.currentWindowBounds(activity);
      }
   }

   @Override
   public Loader buildLoader(LoaderRegistry registry) {
      return PassThroughLoader.INSTANCE;
   }

   @Override
   public Delegate buildRequestManager(com.bumptech.glide.a glide, LifecycleHelper lifecycle, LoaderCallbacks treeNode, Context context) {
      return new ImageRequestManager(glide, lifecycle, treeNode, context);
   }

   /**
    * Looks up the Executor registered under ExecutorKey; a null result fails at getClass() before
    * the dispatcher is built.
    */
   @Override
   public Object create(Container container) {
      Object executor = container.get(new TypeKey(ExecutorKey.class, Executor.class));
      executor.getClass();
      return BarcodeUtils.createDispatcher((Executor)executor);
   }

   /**
    * Kind 6 turns each PreferenceMap entry into a ValueProto, chosen by the value's runtime type,
    * and stores it under the key's name in one PreferencesProto that is then written to output.
    * Every other kind writes the SessionConfig as UTF-8 JSON straight to the wrapped stream.
    */
   @Override
   public void writeTo(Object value, FileOutputStreamWrapper output) throws IOException {
      switch(this.kind) {
      case 6: {
         Map map = ((PreferenceMap)value).toMap();
         MessageBuilder3 builder = PreferencesProto.newBuilder();

         for(Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
            PreferenceKey key = (PreferenceKey)entry.getKey();
            Object entryValue = entry.getValue();
            String name = key.name;
            ValueProto proto;
            // Types are checked in this order: Boolean, Float, Double, Integer, Long, String, Set,
            // byte[]. Each branch builds a fresh ValueProto and calls ensureMutable before setting
            // the builder's message.
            if(entryValue instanceof Boolean) {
               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               boolean booleanValue = (Boolean)entryValue;
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setBoolean(booleanValue);
               proto = (ValueProto)valueBuilder.build();
            } else if(entryValue instanceof Float) {
               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               float floatValue = ((Number)entryValue).floatValue();
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setFloat(floatValue);
               proto = (ValueProto)valueBuilder.build();
            } else if(entryValue instanceof Double) {
               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               double doubleValue = ((Number)entryValue).doubleValue();
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setDouble(doubleValue);
               proto = (ValueProto)valueBuilder.build();
            } else if(entryValue instanceof Integer) {
               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               int intValue = ((Number)entryValue).intValue();
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setInt(intValue);
               proto = (ValueProto)valueBuilder.build();
            } else if(entryValue instanceof Long) {
               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               long longValue = ((Number)entryValue).longValue();
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setLong(longValue);
               proto = (ValueProto)valueBuilder.build();
            } else if(entryValue instanceof String) {
               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               String stringValue = (String)entryValue;
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setString(stringValue);
               proto = (ValueProto)valueBuilder.build();
            } else if(entryValue instanceof Set) {
               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               MessageBuilder3 setBuilder = SetProto.newBuilder();
               Iterable strings = (Iterable)((Set)entryValue);
               setBuilder.ensureMutable();
               ((SetProto)setBuilder.message).addAll(strings);
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setSet((SetProto)setBuilder.build());
               proto = (ValueProto)valueBuilder.build();
            } else {
               // Any other type, such as a Short, stops the whole write through failState. The
               // return is reached only if failState returns, and then nothing has been written.
               if(!(entryValue instanceof byte[])) {
                  ModeDispatcher.failState("PreferencesSerializer does not support type: ".concat(entryValue.getClass().getName()));
                  return;
               }

               MessageBuilder3 valueBuilder = ValueProto.newBuilder();
               byte[] bytes = (byte[])entryValue;
               ByteStringWriter byteString = ByteStringFactory.copyFrom(bytes, 0, bytes.length);
               valueBuilder.ensureMutable();
               ((ValueProto)valueBuilder.message).setBytes(byteString);
               proto = (ValueProto)valueBuilder.build();
            }

            builder.getClass();
            name.getClass();
            builder.ensureMutable();
            ((PreferencesProto)builder.message).getMutableMap().put(name, proto);
         }

         SerializedMessage message = (PreferencesProto)builder.build();
         // The buffer is the message size capped at 4096: a 100-byte message gets a 100-byte
         // buffer and a 10,000-byte message gets 4096.
         int serializedSize = message.getSerializedSize(null);
         Logger logger = ProtoOutputStream.logger;
         int bufferSize = serializedSize > 4096 ? 4096 : serializedSize;
         ProtoOutputStream stream = new ProtoOutputStream(output, bufferSize);
         message.writeTo(stream);
         // Flushes only when bytes are still buffered, so the tail of the message reaches the
         // output.
         if(stream.position > 0) {
            stream.flush();
         }

         return;
      }
      default: {
         SessionConfig config = (SessionConfig)value;
         // Encodes with the default JsonCodec and SessionConfig's serializer, then takes the UTF-8
         // bytes.
         byte[] bytes = JsonCodec.DEFAULT.encodeToString((SerialStrategy)SessionConfig.Companion.serializer(), config).getBytes(TextEncodings.UTF_8);
         bytes.getClass();
         output.stream.write(bytes);
         return;
      }
      }
   }

   @Override
   public Object open(File file) throws FileNotFoundException {
      return new FileInputStream(file);
   }

   /**
    * Kind 6 parses a PreferencesProto and rebuilds a PreferenceMap from it; every other kind reads
    * the whole stream as a UTF-8 JSON SessionConfig. Parse failures become
    * DataCorruptionException, and every throwable leaves through sneakyThrow with its type
    * unchanged.
    */
   @Override
   public Object readFrom(FileInputStream stream) {
      try {
         switch(this.kind) {
         case 6: {
            PreferencesProto preferences;
            try {
               // parseFrom may throw this exception without declaring it
               if(false) {
                  throw (ProtoParseException)null;
               }

               preferences = PreferencesProto.parseFrom(stream);
            } catch (ProtoParseException e) {
               throw new DataCorruptionException("Unable to parse preferences proto.", e);
            }

            // The initial pair array is empty, so no pairs are preloaded and the map starts from
            // the proto's entries alone.
            PreferencePair[] pairs = new PreferencePair[0];
            PreferenceMap preferenceMap = new PreferenceMap(false);
            PreferencePair[] pairsCopy = Arrays.copyOf(pairs, 0);
            preferenceMap.checkNotFrozen();
            int length = pairsCopy.length;
            PreferenceMap result = null;
            if(length > 0) {
               PreferencePair first = pairsCopy[0];
               throw null;
            }

            Map map = preferences.getPreferencesMap();
            map.getClass();

            for(Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
               String key = (String)entry.getKey();
               ValueProto value = (ValueProto)entry.getValue();
               key.getClass();
               value.getClass();
               // Value case 0 maps to -1 and is rejected as corrupt. Any other case goes through
               // ValueCaseMapping.TABLE to choose the typed getter.
               int valueCase = value.getValueCase();
               switch(valueCase == 0 ? -1 : ValueCaseMapping.TABLE[EnumIndex.ordinalOf(valueCase)]) {
               case -1:
                  throw new DataCorruptionException("Value case is null.", null);
               case 1:
                  preferenceMap.put(new PreferenceKey(key), value.getBoolean());
                  continue;
               case 2:
                  preferenceMap.put(new PreferenceKey(key), value.getFloat());
                  continue;
               case 3:
                  preferenceMap.put(new PreferenceKey(key), value.getDouble());
                  continue;
               case 4:
                  preferenceMap.put(new PreferenceKey(key), value.getInteger());
                  continue;
               case 5:
                  preferenceMap.put(new PreferenceKey(key), value.getLong());
                  continue;
               case 6: {
                  PreferenceKey preferenceKey = new PreferenceKey(key);
                  String string = value.getString();
                  string.getClass();
                  preferenceMap.put(preferenceKey, string);
                  continue;
               }
               case 7: {
                  PreferenceKey preferenceKey = new PreferenceKey(key);
                  ProtoList strings = value.getStringSet().getStringsList();
                  strings.getClass();
                  preferenceMap.put(preferenceKey, CollectionUtil.toSet(strings));
                  continue;
               }
               case 8: {
                  PreferenceKey preferenceKey = new PreferenceKey(key);
                  ByteStringFactory byteString = value.getBytes();
                  int size = byteString.size();
                  byte[] bytes;
                  // An empty byte string shares the constant empty array instead of allocating a
                  // new one.
                  if(size == 0) {
                     bytes = ProtoConstants.EMPTY_BYTE_ARRAY;
                  } else {
                     bytes = new byte[size];
                     byteString.copyInto(size, bytes);
                  }

                  bytes.getClass();
                  preferenceMap.put(preferenceKey, bytes);
                  continue;
               }
               // Case 9 means the proto held no value, which is treated as corrupt data.
               case 9:
                  throw new DataCorruptionException("Value not set.", null);
               default:
                  Failures.unreachable();
                  break;
               }

               return result;
            }

            // The result wraps a LinkedHashMap copy of the working map's entries with the flag
            // true, whereas the working map was built with false.
            Map entries = preferenceMap.toMap();
            LinkedHashMap copy = new LinkedHashMap<>(entries);
            result = new PreferenceMap(copy, true);
            return result;
         }
         default:
            try {
               JsonCodec json = JsonCodec.DEFAULT;
               byte[] bytes = StreamUtil.readBytes(stream);
               Charset charset = TextEncodings.UTF_8;
               String text = new String(bytes, charset);
               SerialModule module = json.module;
               return (SessionConfig)json.decodeFromString((SerialStrategy)SessionConfig.Companion.serializer(), text);
            } catch (Exception e) {
               throw new DataCorruptionException("Cannot parse session configs", e);
            }
         }
      } catch (Throwable thrown) {
         // Any throwable, checked or not, is rethrown unchanged, so callers see the same exception
         // type.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Always false, whatever the arguments.
    */
   @Override
   public boolean matches(Object first, Object second) {
      return false;
   }

   @Override
   public Object parse(JsonReader2 reader, float scale) {
      // Scales the reader's number and rounds it to the nearest whole value; for example, 1.5 at
      // scale 3 gives 4.5, which rounds to 5.
      return Math.round(ScaleUtil.valueFromObject(reader) * scale);
   }

   @Override
   public String toString() {
      // Only kind 9 has its own name; the other kinds use Object's default string.
      switch(this.kind) {
      case 9:
         return "NoDeclaredBrand";
      default:
         return super.toString();
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the throwable propagates as it is. The
      // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
      throw (T)thrown;
   }
}
