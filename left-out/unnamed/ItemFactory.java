/*
 * Provider6 that builds a new model on every get call from three inputs: the String held in the
 * parent's holder, a Config3 from the provider, and whatever the factory creates. Kind 0 gives a
 * PlainModel and any other kind gives a NativeContentAdStub.
 */
package unnamed;

public final class ItemFactory implements Provider6
{
    public final byte kind;
    public final ParentComponent parent;
    public final Provider3 provider;
    public final Factory2 factory;

    public ItemFactory(final ParentComponent parent, final Provider3 provider, final Factory2 factory, final byte kind) {
        this.kind = kind;
        this.parent = parent;
        this.provider = provider;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                // The value is read at call time, and a non-String value throws
                // ClassCastException.
                final String value = (String) this.parent.holder.value;
                return new NativeContentAdStub(value, (Config3)this.provider.provide(), this.factory.create());
            }
            case 0: {
                final String value = (String) this.parent.holder.value;
                return new PlainModel(value, (Config3)this.provider.provide(), this.factory.create());
            }
        }
    }
}
