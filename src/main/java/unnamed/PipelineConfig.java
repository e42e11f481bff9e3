/*
 * Bundles three frame sources, a frame sink, an executor service and a capacity. The capacity is
 * read once from settings at construction, so later changes to that settings object do not reach
 * this config.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class PipelineConfig {
    public final FrameSource firstSource;
    public final FrameSource secondSource;
    public final FrameSource thirdSource;
    public final Executor3 frameSink;
    public final ExecutorService executor;
    public final int capacity;

    public PipelineConfig(FrameSource firstSource, FrameSource secondSource, FrameSource thirdSource, PipelineSettings settings, ExecutorService executor, Executor3 frameSink) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
        this.executor = executor;
        this.frameSink = frameSink;
        this.capacity = settings.getCapacity();
    }
}
