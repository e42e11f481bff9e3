package unnamed;

/**
 * One transformation round over a block of state, from an input block into an output block.
 */
public interface BlockTransform {
    void fillDigest(byte[] input, byte[] output);
}
