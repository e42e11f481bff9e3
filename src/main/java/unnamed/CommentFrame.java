/*
 * Holds a "COMM" metadata frame made of a language, a description and an optional comment text. It
 * has value equality and a hash over all three fields, and a one-line string form. The language
 * and description are dereferenced in equals and hashCode, so they must not be null, while the
 * text may be null.
 */
package unnamed;

import java.util.Objects;

public final class CommentFrame extends MetadataFrame {
    public final String language;

    public final String text;
    public final String description;

    /**
     * Argument order is language, description, text; the second and third arguments go to
     * description and text, not in field declaration order.
     */
    public CommentFrame(String str, String str2, String str3) {
        super("COMM");
        this.language = str;
        this.description = str2;
        this.text = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                Class<?> otherClass = obj.getClass();
                Class<CommentFrame> frameClass = CommentFrame.class;
                // Requires the exact same runtime class, so only another CommentFrame can be
                // equal.
                if (frameClass != otherClass) {
                    return false;
                }
                CommentFrame commentFrame = (CommentFrame) obj;
                // The text is compared with Objects.equals because it may be null; two frames with
                // null text and equal other fields are equal.
                if (!this.description.equals(commentFrame.description) || !this.language.equals(commentFrame.language) || !Objects.equals(this.text, commentFrame.text)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash seeded with 17 (17 * 31 = 527): ((527 + h(language)) * 31 +
        // h(description)) * 31 + h(text), where a null text contributes 0.
        int hashCode = this.language.hashCode() + 527;
        int hashCode2 = this.description.hashCode() + (hashCode * 31);
        int hash = hashCode2 * 31;
        String commentText = this.text;
        return hash + (commentText != null ? commentText.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String frameId = this.id;
        // Pre-sizes the builder to the id length, the three labels (11, 14 and 7 characters) and
        // the field lengths; String.valueOf counts a null text as the four characters of "null".
        StringBuilder builder = new StringBuilder(frameId.length() + 11 + 14 + this.language.length() + 7 + this.description.length() + String.valueOf(this.text).length());
        MathUtil.appendAll(builder, frameId, ": language=", this.language, ", description=");
        return MathUtil.appendAll(builder, this.description, ", text=", this.text);
    }
}
