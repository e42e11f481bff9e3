package unnamed;

/**
 * Declares no members of its own and adds nothing beyond Kotlin's KMappedMarker.
 */
public interface ItemCallback extends kotlin.jvm.internal.markers.KMappedMarker
{
}
