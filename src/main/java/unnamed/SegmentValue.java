package unnamed;

/** The moving segment of a worm-style indicator: its start and end coordinates. */
public class SegmentValue {
    public int start;
    public int end;
}
