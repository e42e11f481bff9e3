package unnamed;

/** Turns stored bytes into values and back. */
public interface Serializer {
}
