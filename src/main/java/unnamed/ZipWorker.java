package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The ZIP jobs of the zip tool: reading an archive's list, extracting it into a folder; one job
 * at a time, published as activeJob for the screen to show.
 */
public final class ZipWorker {

    public static volatile ZipJob activeJob;

    private ZipWorker() {
    }

    /** True while the published job is still running. */
    /** Whether the app runs on a TV (the UI mode says television). */
    public static boolean isTv(Context context) {
        android.app.UiModeManager modes = (android.app.UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return modes != null && modes.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isBusy() {
        ZipJob job = activeJob;
        return job != null && job.retryCount == 0;
    }

    /** Starts reading the archive's entries on a thread of its own; onDone runs on that thread. */
    public static void startReading(Context context, Uri uri, Runnable onDone) {
        ZipJob job = new ZipJob(0, uri.toString());
        job.totalBytes = Math.max(0L, ParcelWriter.querySize(context, uri));
        activeJob = job;
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        new Thread(new FileTaskRunner(job, resolver, uri, onDone, (byte) 10), "zip-read").start();
    }

    /**
     * The path inside the target folder that the entry name gives, or null when it is absolute
     * or climbs out with "..".
     */
    public static String safePath(String name) {
        String path = name.replace('\\', '/');
        if (path.startsWith("/") || path.matches("^[A-Za-z]:.*")) return null;
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty() || part.equals(".")) continue;
            if (part.equals("..")) return null;
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return out.length() == 0 ? null : out.toString();
    }

    /**
     * Lists the entries of the archive. Progress counts the compressed bytes read. Names that are
     * not valid in charset throw IllegalArgumentException.
     */
    public static ArrayList readEntries(ContentResolver resolver, Uri uri, ZipJob job, Charset charset) throws IOException {
        if (job.startTime == 0L) job.startTime = System.currentTimeMillis();
        ArrayList<ZipEntryInfo> entries = new ArrayList<>();
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) throw new IOException("no stream");
            CountingStream counted = new CountingStream(in, job);
            try (ZipInputStream zip = new ZipInputStream(counted, charset)) {
                byte[] buf = new byte[65536];
                ZipEntry entry;
                while (!job.cancelled && (entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    job.message = name;
                    long size = 0;
                    int n;
                    while ((n = zip.read(buf)) > 0 && !job.cancelled) {
                        size += n;
                    }
                    entries.add(new ZipEntryInfo(name, safePath(name), size, entry.isDirectory()));
                }
            }
        }
        job.endTime = System.currentTimeMillis();
        return entries;
    }

    /**
     * Extracts the archive's files into folderUri, keeping their folders: all of them when
     * selection is null, else only the safe paths it holds. Unsafe names are skipped and counted.
     */
    public static void extract(ContentResolver resolver, Uri zipUri, Uri folderUri, Set selection, ZipJob job, Charset charset) throws IOException {
        job.startTime = System.currentTimeMillis();
        HashMap<String, Uri> folders = new HashMap<>();
        folders.put("", folderUri);
        try (InputStream in = resolver.openInputStream(zipUri)) {
            if (in == null) throw new IOException("no stream");
            try (ZipInputStream zip = new ZipInputStream(in, charset)) {
                byte[] buf = new byte[65536];
                ZipEntry entry;
                while (!job.cancelled && (entry = zip.getNextEntry()) != null) {
                    if (entry.isDirectory()) continue;
                    String path = safePath(entry.getName());
                    if (path == null) {
                        job.failedCount++;
                        continue;
                    }
                    if (selection != null && !selection.contains(path)) continue;
                    job.message = path;
                    int slash = path.lastIndexOf('/');
                    Uri parent = folderFor(resolver, folders, slash < 0 ? "" : path.substring(0, slash));
                    Uri file = DocumentsContract.createDocument(resolver, parent, "application/octet-stream", path.substring(slash + 1));
                    if (file == null) {
                        job.failedCount++;
                        continue;
                    }
                    try (OutputStream out = resolver.openOutputStream(file)) {
                        if (out == null) throw new IOException("no stream");
                        int n;
                        while ((n = zip.read(buf)) > 0 && !job.cancelled) {
                            out.write(buf, 0, n);
                            job.doneBytes += n;
                        }
                    }
                    job.doneCount++;
                }
            }
        }
        job.endTime = System.currentTimeMillis();
    }

    /** The folder document for a relative folder path, made when missing. */
    public static Uri folderFor(ContentResolver resolver, HashMap<String, Uri> folders, String path) throws IOException {
        Uri known = folders.get(path);
        if (known != null) return known;
        int slash = path.lastIndexOf('/');
        Uri parent = folderFor(resolver, folders, slash < 0 ? "" : path.substring(0, slash));
        Uri made = DocumentsContract.createDocument(resolver, parent, DocumentsContract.Document.MIME_TYPE_DIR, path.substring(slash + 1));
        if (made == null) throw new IOException("no folder");
        folders.put(path, made);
        return made;
    }

    /** name, or name with " (2)", " (3)"... before its extension when used already holds it. */
    public static String uniqueName(Set used, String name) {
        if (used.add(name)) return name;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 2; ; i++) {
            String candidate = base + " (" + i + ")" + ext;
            if (used.add(candidate)) return candidate;
        }
    }

    /** Counts the bytes read into the job's progress. */
    public static final class CountingStream extends java.io.FilterInputStream {
        public final ZipJob job;

        public CountingStream(InputStream in, ZipJob job) {
            super(in);
            this.job = job;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) job.doneBytes++;
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = super.read(buffer, offset, length);
            if (n > 0) job.doneBytes += n;
            return n;
        }
    }
}
