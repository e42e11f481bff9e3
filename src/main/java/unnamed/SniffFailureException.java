/*
 * Exception that keeps a copy of the given audio descriptor failures and appends them to its
 * message on a new line.
 */
package unnamed;

public final class SniffFailureException extends BaseException {
    public final AudioDescriptorSet failures;

    public SniffFailureException(String str, EmptyAudioDescriptors emptyAudioDescriptors) {
        super(str, null, false, 1);
        this.failures = AudioDescriptorSet.copyOf(emptyAudioDescriptors);
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        // With no failures the base message is returned unchanged.
        String message = super.getMessage();
        AudioDescriptorSet audioDescriptorSet = this.failures;
        if (audioDescriptorSet.isEmpty()) {
            return message;
        }
        String failuresText = String.valueOf(audioDescriptorSet);
        // The extra 17 in the capacity is the length of the "\nsniff failures: " separator.
        return MathUtil.appendAll(new StringBuilder(message.length() + 17 + failuresText.length()), message, "\nsniff failures: ", failuresText);
    }
}
