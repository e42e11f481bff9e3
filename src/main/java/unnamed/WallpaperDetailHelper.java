package unnamed;

/** Shared, stateless companion of WallpaperDetailActivity (its sharedHelper). */
public final class WallpaperDetailHelper {
}
