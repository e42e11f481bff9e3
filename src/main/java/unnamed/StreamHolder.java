/*
 * Pairs an input stream with its request metadata in two final fields, without checking either for
 * null.
 */
package unnamed;

import java.io.InputStream;

public final class StreamHolder {
  public final InputStream stream;
  public final SettingsRequest metadata;

  public StreamHolder(InputStream stream, SettingsRequest metadata) {
    this.stream = stream;
    this.metadata = metadata;
  }
}
