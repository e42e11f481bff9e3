/*
 * Gathers several small callbacks behind one class: a database query for transport contexts with
 * pending events, a component factory, a report-upload continuation, a no-op failure listener and
 * a change logger. The tag field only matters to create; the static helpers build exception
 * messages by concatenation and throw them.
 */
package unnamed;

import android.adservices.topics.TopicsManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.File;
import java.io.InvalidObjectException;
import java.util.ArrayList;

public final class TaggedTransportHelper implements DatabaseFunction, FailureListener, TaskContinuation, ChangeListener, ComponentCreator, ValueConverter {
    public static final TaggedTransportHelper FIRST_KIND = new TaggedTransportHelper((byte) 22);
    public static final TaggedTransportHelper SECOND_KIND = new TaggedTransportHelper((byte) 23);
    public static final TaggedTransportHelper THIRD_KIND = new TaggedTransportHelper((byte) 24);
    public static final TaggedTransportHelper FOURTH_KIND = new TaggedTransportHelper((byte) 25);
    public static final TaggedTransportHelper FIFTH_KIND = new TaggedTransportHelper((byte) 26);

    /**
     * Selects which registrar factory create calls: 28 picks one, every other value the other.
     */
    public final byte tag;

    public TaggedTransportHelper(byte b) {
        this.tag = b;
    }

    /**
     * The persister argument is not stored; the tag is fixed at 11.
     */
    public TaggedTransportHelper(EventPersister eventPersister) {
        this.tag = (byte) 11;
    }

    public static TopicsManager asTopicsManager(Object obj) {
        return (TopicsManager) obj;
    }

    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwUnknownField(int index) {
        throw new FieldIndexException(TextConcat.join("An unknown field for index ", index));
    }

    public static void throwInvalidObject(int i, String message) throws InvalidObjectException {
        // The message is suffixed with the number and a full stop, e.g. (4, "Bad field ") gives
        // "Bad field 4.".
        throw new InvalidObjectException(new StringBuilder(message).append(i).append('.').toString());
    }

    public static void throwAssertion(Object obj, String message) {
        throw new AssertionError(new StringBuilder(message).append(obj).toString());
    }

    public static void throwIllegalArgumentWithValue(String message, long l, Object obj) {
        // The number and object are appended directly to the message with no separator.
        String s1 = new StringBuilder(message).append(l).append(obj).toString();
        throw new IllegalArgumentException(s1.toString());
    }

    public static void throwIllegalArgumentWithParts(String message, Object o, Object o1, Object o2, Object o3) {
        String s1 = new StringBuilder(message).append(o).append(o1).append(o2).append(o3).toString();
        throw new IllegalArgumentException(s1.toString());
    }

    public static void throwWrapped(String message, Object obj, Throwable cause) {
        throw new RuntimeException(new StringBuilder(message).append(obj).toString(), cause);
    }

    /**
     * Failures are dropped without logging.
     */
    @Override
    public void onFailure(Exception exc) {
    }

    @Override
    public Object apply(Object obj) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        // Joining on context_id and selecting distinct rows returns each context that has at least
        // one event exactly once.
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList arrayList = new ArrayList();
            while (rawQuery.moveToNext()) {
                HolderState contextBuilder = TransportContextFactory.builder();
                String string = rawQuery.getString(1);
                contextBuilder.setBackendName(string);
                // Priority is stored as an integer code and mapped back to a priority value.
                contextBuilder.priority = PriorityCodes.fromInt(rawQuery.getInt(2));
                String string2 = rawQuery.getString(3);
                // Extras are stored as Base64 text with default flags; a null column stays null
                // rather than becoming an empty array.
                contextBuilder.extras = string2 == null ? null : Base64.decode(string2, 0);
                arrayList.add(contextBuilder.build());
            }
            // The cursor is closed both on the normal path and when reading throws, and the
            // exception is rethrown.
            rawQuery.close();
            return arrayList;
        } catch (Throwable th) {
            rawQuery.close();
            throw th;
        }
    }

    @Override
    public Object create(Container container) {
        switch (this.tag) {
            case 28:
                return TransportRegistrar.c(container);
            default:
                return TransportRegistrar.b(container);
        }
    }

    @Override
    public Object then(TextBuffer task) {
        boolean z;
        // A successful enqueue returns true even when the report file cannot be deleted; that only
        // produces a warning.
        if (task.isSuccessful()) {
            ReportWithSession reportWithSession = (ReportWithSession) task.getResult();
            LogAction logAction = LogAction.DEFAULT;
            logAction.debug("Crashlytics report successfully enqueued to DataTransport: " + reportWithSession.sessionId);
            File file = reportWithSession.reportFile;
            if (file.delete()) {
                logAction.debug("Deleted report file: " + file.getPath());
            } else {
                logAction.warn("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            z = true;
        } else {
            // Failure is logged with the task's exception and reported as false.
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            z = false;
        }
        return Boolean.valueOf(z);
    }

    @Override
    public void onChanged(ChangeEvent changeEvent) {
        int defaultTab = ThemesNewActivity.DEFAULT_TAB;
        // Each change event is logged as a handled error under the activity's tag.
        ErrorReporter.logHandled("ThemesNewActivity", changeEvent);
    }
}
