/*
 * Word-level helpers for a ChaCha-style block function. Bytes become little-endian 32-bit words, a
 * 16-word state is filled from prefix words, an 8-word key and a 4-word nonce, and 20 rounds of
 * quarter-round updates mix it before 8 words are taken out.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public abstract class ChaChaCipher {

    public static final int[] EMPTY_KEY_WORDS = toIntArray(new byte[]{});

    /**
     * Key words are copied right after EMPTY_KEY_WORDS and the nonce goes into slots 12 to 15.
     * After mixing, the result is state words 0 to 3 followed by words 12 to 15, with no addition
     * of the input state.
     */
    public static int[] generateBlock(int[] key, int[] nonce) {
        int[] state = new int[16];
        System.arraycopy(EMPTY_KEY_WORDS, 0, state, 0, EMPTY_KEY_WORDS.length);
        System.arraycopy(key, 0, state, EMPTY_KEY_WORDS.length, 8);
        state[12] = nonce[0];
        state[13] = nonce[1];
        state[14] = nonce[2];
        state[15] = nonce[3];
        doubleRound(state);
        state[4] = state[12];
        state[5] = state[13];
        state[6] = state[14];
        state[7] = state[15];
        return Arrays.copyOf(state, 8);
    }

    public static int[] toIntArray(byte[] bytes) {
        // The length must be a multiple of 4. Eight bytes give 2 words, the first built from bytes
        // 0 to 3 with byte 0 least significant.
        if ((bytes.length & 3) == 0) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            IntBuffer intBuffer = byteBuffer.asIntBuffer();
            int[] words = new int[intBuffer.remaining()];
            intBuffer.get(words);
            return words;
        } else {
            // Other lengths go to ErrorHandler.failArgument, and null is returned if that call
            // returns.
            ErrorHandler.failArgument("invalid input length");
            return null;
        }
    }

    public static void doubleRound(int[] state) {
        // Each pass is four column quarter-rounds followed by four diagonal ones, so 10 passes
        // make 20 rounds.
        for(int round = 0; round < 10; ++round) {
            quarterRound(0, 4, 8, 12, state);
            quarterRound(1, 5, 9, 13, state);
            quarterRound(2, 6, 10, 14, state);
            quarterRound(3, 7, 11, 15, state);
            quarterRound(0, 5, 10, 15, state);
            quarterRound(1, 6, 11, 12, state);
            quarterRound(2, 7, 8, 13, state);
            quarterRound(3, 4, 9, 14, state);
        }

    }

    public static void quarterRound(int a, int b, int c, int d, int[] state) {
        // Java masks int shift counts to 5 bits, so >>> -16 means >>> 16, and the four steps
        // rotate left by 16, 12, 8 and 7 bits.
        int mixed = (state[a] += state[b]) ^ state[d];
        state[d] = mixed >>> -16 | mixed << 16;
        mixed = state[b] ^ (state[c] += state[d]);
        state[b] = mixed >>> -12 | mixed << 12;
        mixed = state[d] ^ (state[a] += state[b]);
        state[d] = mixed >>> -8 | mixed << 8;
        mixed = state[b] ^ (state[c] += state[d]);
        state[b] = mixed >>> -7 | mixed << 7;
    }
}
