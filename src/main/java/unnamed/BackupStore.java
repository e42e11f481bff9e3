package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The launcher backup: a copy of the Room database ("app_database") and of the default shared
 * preferences file, kept as "iOSDB.db" and "iOSPref" in the backup folder (DownloadDir.getBackupDir).
 * Backup (TaskRunnable5 action 28) writes temp copies and moves them in; restore
 * (DeferredActionRunner action 20) extracts them beside the live files and swaps them in.
 */
public final class BackupStore {

    private BackupStore() {
    }

    /** The live database file. */
    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath("app_database");
    }

    /** The default shared preferences file (<package>_preferences.xml). */
    public static File getPreferencesFile(Context context) {
        return new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"),
                context.getPackageName() + "_preferences.xml");
    }

    /** Writes a consistent copy of the database to out: the WAL is checkpointed first. */
    public static void writeDatabase(Context context, File out) throws IOException {
        File db = getDatabaseFile(context);
        SQLiteDatabase connection = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            Cursor c = connection.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
            c.moveToFirst();
            c.close();
        } finally {
            connection.close();
        }
        copyStream(out, new FileInputStream(db));
    }

    /** Copies in to out (replacing it) and closes in. */
    public static void copyStream(File out, InputStream in) throws IOException {
        try (InputStream src = in; OutputStream dst = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = src.read(buffer)) > 0) {
                dst.write(buffer, 0, n);
            }
            dst.flush();
        }
    }

    /** The backup folder as a granted storage document, or null when plain file access is used. */
    public static DocumentEntry getKey(Activity activity) {
        return DownloadDir.findDocumentFileSafely(activity, DownloadDir.getBackupDir(activity));
    }

    /**
     * Moves the finished temp file to dest (through the granted folder document when there is
     * one), then checks that dest holds as many bytes as temp. The temp file is left for the
     * caller to delete.
     */
    public static boolean verifyAndMove(File temp, File dest, DocumentEntry folder) {
        try {
            if (folder != null) {
                DocumentEntry old = folder.child(dest.getName());
                if (old != null) old.delete();
                DocumentFileWrapper doc = folder.createFile("application/octet-stream", dest.getName());
                if (doc == null) return false;
                try (InputStream in = new FileInputStream(temp);
                     OutputStream out = doc.context.getContentResolver().openOutputStream(doc.uri, "w")) {
                    if (out == null) return false;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
                return doc.length() == temp.length();
            }
            dest.delete();
            copyStream(dest, new FileInputStream(temp));
            return dest.length() == temp.length();
        } catch (IOException | RuntimeException e) {
            ErrorReporter.logHandled("BackupStore", e);
            return false;
        }
    }

    /** Copies the backup file to out; false when the backup is missing or empty. */
    public static boolean extractFromBackup(Context context, File backup, File out) throws IOException {
        if (!backup.isFile() || backup.length() == 0L) return false;
        out.delete();
        copyStream(out, new FileInputStream(backup));
        return out.length() == backup.length();
    }

    /** True when file opens as an SQLite database that passes a quick integrity check. */
    public static boolean isValidDatabase(File file) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("PRAGMA quick_check", null)) {
            return c.moveToFirst() && "ok".equalsIgnoreCase(c.getString(0));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Reads a shared preferences XML file into name -> value (String, Boolean, Integer, Long, Float, Set). */
    public static HashMap readPreferences(File file) throws IOException {
        HashMap values = new HashMap();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String setName = null;
            Set set = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if ("set".equals(tag)) {
                        setName = name;
                        set = new HashSet();
                    } else if ("string".equals(tag)) {
                        String text = parser.nextText();
                        if (set != null) set.add(text);
                        else values.put(name, text);
                    } else if ("boolean".equals(tag)) {
                        values.put(name, Boolean.parseBoolean(value));
                    } else if ("int".equals(tag)) {
                        values.put(name, Integer.parseInt(value));
                    } else if ("long".equals(tag)) {
                        values.put(name, Long.parseLong(value));
                    } else if ("float".equals(tag)) {
                        values.put(name, Float.parseFloat(value));
                    }
                } else if (event == XmlPullParser.END_TAG && "set".equals(parser.getName()) && set != null) {
                    values.put(setName, set);
                    set = null;
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException | RuntimeException e) {
            throw new IOException("preferences could not be read", e);
        }
        return values;
    }

    /** Replaces every preference with values; true when the commit succeeded. */
    public static boolean writePreferences(SharedPreferences prefs, Map values) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Object o : values.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String key = (String) e.getKey();
            Object v = e.getValue();
            if (v instanceof String) editor.putString(key, (String) v);
            else if (v instanceof Boolean) editor.putBoolean(key, (Boolean) v);
            else if (v instanceof Integer) editor.putInt(key, (Integer) v);
            else if (v instanceof Long) editor.putLong(key, (Long) v);
            else if (v instanceof Float) editor.putFloat(key, (Float) v);
            else if (v instanceof Set) editor.putStringSet(key, (Set) v);
        }
        return editor.commit();
    }

    /**
     * Puts back each file set aside as <file>.prerestore. With replace, a file now in its place is
     * deleted first; otherwise the file is only moved back when nothing took its place.
     */
    public static void restoreOriginals(File[] files, boolean replace) {
        for (File f : files) {
            File saved = new File(f.getPath() + ".prerestore");
            if (!saved.exists()) continue;
            if (replace) f.delete();
            if (!f.exists()) saved.renameTo(f);
        }
    }

    /** Deletes the extracted database and preferences files. */
    public static void deleteRestoreFiles(File database, File preferences) {
        database.delete();
        preferences.delete();
    }
}
