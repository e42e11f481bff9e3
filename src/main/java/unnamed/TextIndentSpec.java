package unnamed;

/** A paragraph's first-line and rest-line indents, in text units. */
public final class TextIndentSpec {
}
