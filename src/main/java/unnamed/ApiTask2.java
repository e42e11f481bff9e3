package unnamed;

/** A match server call run on MatchApi's executor. */
public interface ApiTask2 extends ResultSource {
}
