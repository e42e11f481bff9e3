/*
 * Holds one OmidWebBridge, built with byte 29, created when the class loads.
 */
package unnamed;

public abstract class DefaultCodes {
    public static final OmidWebBridge defaultInstance = new OmidWebBridge((byte) 29);
}
