/*
 * Pairs a payload with a flag that is true for any nonzero int.
 */
package unnamed;

public final class FlaggedPayload {
	public final boolean flag;
	public final Payload   payload;

	public FlaggedPayload(int flag, Payload payload) {
		this.flag    = flag != 0;
		this.payload = payload;
	}
}
