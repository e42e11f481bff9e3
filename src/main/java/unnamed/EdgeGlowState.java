/*
 * Holds per-host state (a time stamp, a scale and an offset animation), with lastUpdateTime seeded
 * from ConstraintsFactory.create(0, 0, 0, 0, 15).
 */
package unnamed;

public final class EdgeGlowState {
    public final ScrollHost host;
    public long lastUpdateTime;
    public float scale;
    public MorseAudioState offsetAnimation;

    public EdgeGlowState(ScrollHost host) {
        this.host = host;
        this.lastUpdateTime = ConstraintsFactory.create(0, 0, 0, 0, 15);
    }
}
