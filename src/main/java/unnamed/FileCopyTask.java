/*
 * Runs one trim export off the caller's thread: the audio segment is written to a local file. That
 * file is then either handed to the TrimJob as its output, or copied into a destination document
 * and deleted. The constructor only captures its arguments, and run reports back by setting fields
 * on the TrimJob: state 1 for success and state 2 for failure.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileCopyTask implements Runnable {
    public final Context context;
    public final String uriString;
    public final long offset;
    public final long length;
    public final long totalSize;
    public final long lastModified;
    public final File sourceFile;
    public final TrimJob callback;
    public final Uri destinationUri;

    public FileCopyTask(AudioTrimPanel audioTrimPanel, Context context, String uriString, long offset, long length, long totalSize, long lastModified, File file, TrimJob trimJob, Uri uri) {
        this.context = context;
        this.uriString = uriString;
        this.offset = offset;
        this.length = length;
        this.totalSize = totalSize;
        this.lastModified = lastModified;
        this.sourceFile = file;
        this.callback = trimJob;
        this.destinationUri = uri;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        String uriString = this.uriString;
        long offset = this.offset;
        long length = this.length;
        long totalSize = this.totalSize;
        long lastModified = this.lastModified;
        File file = this.sourceFile;
        TrimJob trimJob = this.callback;
        Uri uri = this.destinationUri;
        try {
            boolean result = AudioClipUtils.exportAudioSegment(context, Uri.parse(uriString), offset, length, totalSize, lastModified, file, new TaggedHolder(trimJob, (byte) 3));
            // Cancellation is checked only after the export returns. Throwing here sends control
            // to the failure branch, so partial output is removed.
            if (trimJob.cancelled) {
                throw new IOException("cancelled");
            }
            // Without a destination URI the local file is the result and is kept.
            if (uri == null) {
                trimJob.outputFile = file;
            } else {
                // Copy the exported file into the destination document, then drop the local copy
                InputStream inputStream = new FileInputStream(file);
                try {
                    // Mode "wt" truncates the document, so no leftover bytes from earlier content
                    // remain after a shorter write.
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri, "wt");
                    try {
                        if (outputStream == null) {
                            throw new IOException("no stream");
                        }
                        // Copies in 64 KiB chunks: a 150,000-byte file is written as 65,536 +
                        // 65,536 + 18,928 bytes, then read returns -1 and the loop ends.
                        byte[] buffer = new byte[65536];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            } else {
                                outputStream.write(buffer, 0, read);
                            }
                        }
                        outputStream.flush();
                    } catch (Throwable error) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    outputStream.close();
                } catch (Throwable error) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                inputStream.close();
                file.delete();
            }
            trimJob.result = result;
            trimJob.state = 1;
        } catch (IOException | RuntimeException e) {
            // Any IO or runtime failure removes the local file and, if one was given, the
            // destination document. Errors from that deletion are ignored so that state 2 is still
            // set.
            file.delete();
            if (uri != null) {
                ContentResolver contentResolver = context.getContentResolver();
                try {
                    DocumentsContract.deleteDocument(contentResolver, uri);
                } catch (Exception ignored) {
                }
            }
            trimJob.state = 2;
        }
    }
}
