/*
 * Builds the standard base64 alphabet table once, when the class first initializes, and exposes
 * its bytes in a shared static field.
 */
package unnamed;

public abstract class Base64Tables {
	public static final byte[] standardAlphabet;
	static {
		Settings2 settings = Settings2.INSTANCE;
		standardAlphabet = AlphabetTable.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").bytes;
		// URL-safe alphabet
		AlphabetTable.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
	}
}
