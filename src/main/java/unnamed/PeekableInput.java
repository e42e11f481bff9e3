package unnamed;

import java.io.IOException;

/** Media input read ahead without consuming: reads go to the peek position, which can be reset. */
public interface PeekableInput {
    void readFully(byte[] target, int offset, int length) throws IOException;

    void resetPeek();

    void advancePeek(int length) throws IOException;
}
