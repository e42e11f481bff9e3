package unnamed;

/** Work run after a response has been delivered (e.g. the network fetch after a cached hit). */
public interface FollowUpTask extends Runnable {
}
