package unnamed;

import java.io.IOException;

public interface ResourceDecoder
{
    DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException;

    /**
     * Reports whether this decoder accepts the source with these options.
     */
    boolean canHandle(Object source, DecodeOptions options);
}
