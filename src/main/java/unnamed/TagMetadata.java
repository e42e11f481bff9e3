package unnamed;

import java.util.List;

/** The frames decoded from one ID3 tag. */
public final class TagMetadata {
    public final List frames;

    public TagMetadata(List frames) {
        this.frames = frames;
    }
}
