/*
 * Singleton whose class load passes a57.w a value nested from m38 at levels 1 to 4, and whose
 * accept never returns normally but throws what StringFormatter.unsupported builds.
 */
package unnamed;

public final class ExceptionRaiser implements ErrorHandler2 {
    public static final ExceptionRaiser INSTANCE = new ExceptionRaiser();

    static {
        Class<m38> innerType = m38.class;
        Class<m38> middleType = m38.class;
        Class<m38> outerType = m38.class;
        a57.w(a57.o(m38.class, a57.p(a57.o(outerType, a57.p(a57.o(middleType, a57.p(a57.o(innerType, new ax7(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw StringFormatter.unsupported(value);
    }
}
