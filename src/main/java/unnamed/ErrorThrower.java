/*
 * A shared INSTANCE whose a(message, error) ignores error and throws the Throwable that sq4.k
 * builds from message. Loading the class also runs one chain of a57 calls over m38.
 */
package unnamed;

public final class ErrorThrower implements pk4 {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    // Evaluated once when the class is loaded
    static {
        Class<m38> firstType = m38.class;
        Class<m38> secondType = m38.class;
        a57.w(a57.o(m38.class, a57.p(a57.o(secondType, a57.p(a57.o(firstType, new ax7(1)), 2)), 3)));
    }

    @Override
    public final void a(Object message, Object error) {
        throw sq4.k(message);
    }
}
