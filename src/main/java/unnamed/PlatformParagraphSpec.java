package unnamed;

/** Platform-specific paragraph options (font padding). */
public final class PlatformParagraphSpec {
}
