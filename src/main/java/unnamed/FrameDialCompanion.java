package unnamed;

/** FrameDial's companion: FrameDial makes its one instance; its callers use no member of it. */
public final class FrameDialCompanion {
}
