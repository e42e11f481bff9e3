/*
 * Holds a key and value string copied from a StringPair at construction.
 */
package unnamed;

public final class KeyValuePair {

	public final String key;
	
	public final String value;
	
	public KeyValuePair(StringPair pair) {
		key = pair.key;
		value = pair.value;
	}
}
