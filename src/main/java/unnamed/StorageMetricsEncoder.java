/*
 * Encodes a StorageMetricsHolder by adding its storageMetrics value to the ValueSink target under
 * one field named storageMetrics, built with ProtoFieldImpl(1); other value or target types fail
 * on the casts.
 */
package unnamed;

import java.io.IOException;

public final class StorageMetricsEncoder implements ErrorHandler2 {
    public static final StorageMetricsEncoder instance = new StorageMetricsEncoder();
    public static final EncoderField storageMetricsDescriptor = new EncoderField("storageMetrics", ConcatHelper.freeze(ConcatHelper.mapOf(ProtoField.class, new ProtoFieldImpl(1))));

    @Override
    public final void encode(final Object value, Object target) throws IOException {
        final StorageMetricsHolder holder = (StorageMetricsHolder) value;
        ValueSink sink = (ValueSink) target;
        sink.add(storageMetricsDescriptor, holder.storageMetrics);
    }
}
