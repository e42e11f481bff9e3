/*
 * Encodes an object by writing its assignments list under the key "assignments" to the encoder
 * context; the list is read from field a after casting the object to nu, so any other type throws
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class AssignmentsSerializer implements pk4 {
    public static final AssignmentsSerializer INSTANCE = new AssignmentsSerializer();
    public static final ay1 ASSIGNMENTS_KEY = ay1.a("assignments");

    @Override
    public final void a(Object obj, Object context) throws IOException {
        f01 encodable = (f01) obj;
        qk4 objectEncoderContext = (qk4) context;
        List assignments = ((nu) encodable).a;
        objectEncoderContext.a(ASSIGNMENTS_KEY, assignments);
    }
}
