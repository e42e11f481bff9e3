/*
 * Holds a fixed set of four audio-source singletons. A source counts as supported only when it
 * reports itself enabled and is a member of that set.
 */
package unnamed;

import java.util.Set;

public abstract class SupportedSources {

    public static final Set<AudioSource> SUPPORTED_SOURCES =
            CollectionsUtil.setOf(
                    new AudioSource[] {
                            SourceKindBluetooth.INSTANCE,
                            SourceKindWired.INSTANCE,
                            SourceKindUsb.INSTANCE,
                            SourceKindNetwork.INSTANCE
                    }
            );

    public static final boolean isSupported(AudioSource source) {
        // Throws `NullPointerException` for a null source before any other check runs.
        source.getClass();
        return source.isEnabled() && SUPPORTED_SOURCES.contains(source);
    }
}
