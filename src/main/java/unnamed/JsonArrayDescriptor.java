/*
 * Describes a JSON array as a list kind with one element slot whose descriptor comes from
 * JsonElementSerializer. Index and descriptor lookups go to a ListDescriptor wrapped around that
 * descriptor, while the name, kind, nullability, element count, element names and annotations are
 * answered here.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class JsonArrayDescriptor implements SerialDescriptor {
   public static final JsonArrayDescriptor INSTANCE = new JsonArrayDescriptor();
   public static final String serialName = "kotlinx.serialization.json.JsonArray";
   public final ListDescriptor elementDescriptor;


   public JsonArrayDescriptor() {
      JsonElementSerializer serializer = JsonElementSerializer.INSTANCE;
      SerialDescriptor descriptor = serializer.getDescriptor();
      Objects.requireNonNull(descriptor);
      this.elementDescriptor = new ListDescriptor(descriptor);
   }

   @Override
   public final String getSerialName() {
      return serialName;
   }

   @Override
   public final boolean isNullable() {
      return false;
   }

   @Override
   public final int getElementIndex(String name) {
      // A null name fails here with a NullPointerException before the delegate is asked.
      name.getClass();
      return this.elementDescriptor.getElementIndex(name);
   }

   @Override
   public final SerialKind getKind() {
      return StructureKinds.LIST;
   }

   @Override
   public final int getElementsCount() {
      return 1;
   }

   @Override
   public final String getElementName(int index) {
      // Example: index 3 gives "3"; no range check is made here.
      String name = String.valueOf(index);
      return name;
   }

   @Override
   public final List getAnnotations() {
      return EmptyLists.LIST;
   }

   @Override
   public final boolean isInline() {
      return false;
   }

   @Override
   public final List getElementAnnotations(int index) {
      // The delegate is still called, so any index check it makes applies, but its result is
      // dropped and an empty list returned.
      this.elementDescriptor.getElementAnnotations(index);
      return EmptyLists.LIST;
   }

   @Override
   public final SerialDescriptor getElementDescriptor(int index) {
      return this.elementDescriptor.getElementDescriptor(index);
   }

   @Override
   public final boolean isElementOptional(int index) {
      // As with annotations, the delegate is consulted for the index but the answer is always
      // false.
      this.elementDescriptor.isElementOptional(index);
      return false;
   }
}
