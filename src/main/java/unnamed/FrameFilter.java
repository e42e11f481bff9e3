package unnamed;

/** Picks which ID3 frames are decoded, by major version and the four identifier bytes. */
public interface FrameFilter {
    boolean accept(int majorVersion, int id0, int id1, int id2, int id3);
}
