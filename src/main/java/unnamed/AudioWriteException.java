/*
 * Checked exception for a failed audio write, keeping the int argument as errorCode and in its
 * message, plus a recoverable flag.
 */
package unnamed;

public final class AudioWriteException extends Exception {
    public final boolean recoverable;
    public final int errorCode;

    public AudioWriteException(int bytesWritten, boolean recoverable) {
        super(Interpolator3.concat(bytesWritten, "AudioOutput write failed: ",
                new StringBuilder(String.valueOf(bytesWritten).length() + 26)));
        this.recoverable = recoverable;
        this.errorCode = bytesWritten;
    }
}
