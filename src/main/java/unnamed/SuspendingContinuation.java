/*
 * When resumed with a value, it stores the value, sets the top bit of bitField0 and calls
 * CountryFontHelper.invokeSuspending again, passing itself.
 */
package unnamed;

// Coroutine continuation wrapper
public final class SuspendingContinuation extends iw0 {
    public Object result;
    public int bitField0;

    public SuspendingContinuation(gw0 completion) {
        super(completion);
    }

    @Override
    public final Object q(Object o) {
        result = o;
        bitField0 |= 0x80000000;
        return CountryFontHelper.invokeSuspending(null, null, this);
    }
}
