/*
 * Singleton encoder that writes a ProfilingInfo's trigger to the encoder output under the
 * "profilingTrigger" field key.
 */
package unnamed;

import java.io.IOException;

public final class ProfilingTriggerEncoder implements ErrorHandler2 {
    public static final ProfilingTriggerEncoder INSTANCE = new ProfilingTriggerEncoder();
    public static final FieldKey profilingTriggerDescriptor = FieldKey.of("profilingTrigger");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ProfilingInfo profilingInfo = (ProfilingInfo) obj;
        EncoderOutput output = (EncoderOutput) obj2;
        // Reads the field from the concrete ProfilingInfoImpl. Any other implementation fails the
        // cast with ClassCastException.
        ProfilingTrigger trigger = ((ProfilingInfoImpl) profilingInfo).trigger;
        output.add(profilingTriggerDescriptor, trigger);
    }
}
