/*
 * Stateless singleton whose accept always throws the exception that StringFormatter.unsupported
 * builds from its first argument. Class loading also registers a descriptor built from
 * RegisteredType and ArgumentSpec(1) with Interpolator2.
 */
package unnamed;

public final class ThrowingBiConsumerImpl implements ErrorHandler2
{
    static  {
        INSTANCE = new ThrowingBiConsumerImpl();
    }

    static 
    {
        Class<RegisteredType> type = RegisteredType.class;
        Interpolator2.register(Interpolator2.combine(RegisteredType.class, Interpolator2.repeat(Interpolator2.combine(type, new ArgumentSpec(1)), 2)));
    }

    @Override
    public void accept(Object obj, Object obj1)
    {
        // The second argument is ignored.
        throw StringFormatter.unsupported(obj);
    }

    public static final ThrowingBiConsumerImpl INSTANCE;
}
