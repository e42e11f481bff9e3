/*
 * Property reference whose invoke never returns a value: it first resolves reflection, which
 * throws for synthetic Java properties or when getReflected hands back this object, and if that
 * returns, throw null raises a NullPointerException.
 */
package unnamed;

public final class SyntheticPropertyReference extends PropertyReferenceBase implements PropertyKey, BinaryFunction {
   public final void resolveReflection() {
      if(!syntheticJavaProperty) {
         CallableRef reflected = this.getReflected();
         if(reflected == this) {
            WrappedError error = new WrappedError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
            throw error;
         }

         ((SyntheticPropertyReference)((PropertyKey)reflected)).resolveReflection();
      } else {
         Assertions.throwUnsupported("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
      }

   }

   @Override
   public final CallableRef computeReflected() {
      ReflectionSupport support = ReflectionSupport.INSTANCE;
      // Only checks ReflectionSupport.INSTANCE for null; returning this is what resolveReflection
      // treats as reflection being absent when getReflected passes it back.
      support.getClass();
      return this;
   }

   @Override
   public final Object invoke(Object receiver, Object value) {
      this.resolveReflection();
      throw null;
   }

   public SyntheticPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
