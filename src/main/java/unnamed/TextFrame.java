package unnamed;

import java.util.List;

/** A text frame of a media file's tag: its id, an optional description and its text values. */
public final class TextFrame extends MetadataFrame {

    public final String description;
    public final List values;

    public TextFrame(String id, String description, List values) {
        super(id);
        this.description = description;
        this.values = values;
    }

    @Override
    public String toString() {
        return id + ": description=" + description + ": values=" + values;
    }
}
