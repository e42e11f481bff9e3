package unnamed;

/** The native-library ABI the app runs with; ordinals 1 to 5 are the known ones (see ViewUtils.isKnownArch). */
public enum AdErrorCodeUtils {
    UNKNOWN,
    X86,
    ARM7,
    X86_64,
    ARM64,
    RISCV64,
    UNSUPPORTED;

    /** The constant whose number is value, or null when none has it. */
    public static AdErrorCodeUtils lookup(int value) {
        AdErrorCodeUtils[] all = values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
