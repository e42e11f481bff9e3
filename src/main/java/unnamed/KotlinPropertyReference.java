/*
 * Property reference bound to a receiver. invoke and get both cast the receiver to StateValue and
 * return its current value, and reflected returns this reference itself.
 */
package unnamed;

public final class KotlinPropertyReference extends BoundPropertyRef implements ReadableProperty {
    public KotlinPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return get();
    }

    @Override
    public final CallableRef reflected() {
        ReflectionHolder.factory.getClass();
        return this;
    }

    @Override
    public final Object get() {
        return ((StateValue) this.receiver).getValue();
    }
}
