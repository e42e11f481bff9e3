/*
 * Contract for decoding a source object into a Glide Resource at a requested size, and for
 * checking whether a source and options can be handled.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder
{
    Resource decode(Object source, int width, int height, Options options) throws IOException;

    boolean canHandle(Object source, Options options);
}
