/*
 * Converts enum constants to and from JSON strings. The constructor reads the enum class's
 * declared fields by reflection and fills three maps. One maps each serialized name, and any
 * alternate names, to its constant. One maps each constant's toString() text to the constant, and
 * one maps each constant to the single name it is written as. read looks a string up by serialized
 * name first and falls back to toString() text; write emits the constant's serialized name.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

public final class EnumTypeAdapter extends GameInstance {
   public static final EnumAdapterFactory FACTORY = new EnumAdapterFactory();
   /**
    * Only the primary name is stored here, so alternate names are accepted on read but never
    * written.
    */
   public final HashMap constantToName;
   public final HashMap nameToConstant;
   public final HashMap toStringToConstant;

   public EnumTypeAdapter(Class enumClass) {
      try {
         Field[] declaredFields = enumClass.getDeclaredFields();
         int length = declaredFields.length;
         int count = 0;

         // keep only the enum constants at the front of the array
         for (int index = 0; index < length; ++index) {
            Field field = declaredFields[index];
            if (field.isEnumConstant()) {
               // Compacts in place: count never exceeds index, so the write never overwrites a
               // field that has not been examined yet.
               declaredFields[count] = field;
               ++count;
            }
         }

         Field[] constantFields = (Field[])Arrays.copyOf(declaredFields, count);
         // Sizes the maps so count entries fit under HashMap's default 0.75 load factor without a
         // rehash, e.g. 5 constants give ceil(6.67) = 7.
         int capacity = (int)Math.ceil((double)((float)count / 0.75F));
         this.nameToConstant = new HashMap(capacity);
         this.toStringToConstant = new HashMap(capacity);
         this.constantToName = new HashMap(capacity);
         // Lets the loop read the constant fields even where normal access checks would refuse.
         AccessibleObject.setAccessible(constantFields, true);

         for (Field field : constantFields) {
            // Enum constants are static fields, so they are read with a null receiver.
            Enum constant = (Enum)field.get((Object)null);
            String name = constant.name();
            String text = constant.toString();
            SerializedNameAnnotation annotation = (SerializedNameAnnotation)field.getAnnotation(SerializedNameAnnotation.class);
            if (annotation != null) {
               // An annotation replaces the constant's own name both for reading and for writing.
               name = annotation.value();
               String[] alternates = annotation.alternate();
               int alternateCount = alternates.length;

               for (int index = 0; index < alternateCount; ++index) {
                  this.nameToConstant.put(alternates[index], constant);
               }
            }

            // Map puts overwrite, so if two constants share a name or alternate, the one declared
            // later wins that key.
            this.nameToConstant.put(name, constant);
            this.toStringToConstant.put(text, constant);
            this.constantToName.put(constant, name);
         }
      } catch (IllegalAccessException exception) {
         ModeDispatcher.fail((Throwable)exception);
         throw null;
      }
   }

   @Override
   public final Object read(JsonInput in) {
      // When peek reports 9, the null is consumed and null is returned without any map lookup.
      if (in.peek() == 9) {
         in.nextNull();
         return null;
      } else {
         String name = in.nextString();
         Enum constant = (Enum)this.nameToConstant.get(name);
         if (constant == null) {
            // An unknown string matches neither map and yields null rather than an exception.
            return (Enum)this.toStringToConstant.get(name);
         }

         return constant;
      }
   }

   @Override
   public final void write(JsonOutput out, Object value) throws IOException {
      Enum constant = (Enum)value;
      String name;
      if (constant == null) {
         name = null;
      } else {
         // A value not found in the map is written as null, as a null value is.
         name = (String)this.constantToName.get(constant);
      }

      out.value(name);
   }
}
