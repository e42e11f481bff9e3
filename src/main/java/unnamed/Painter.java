package unnamed;

/** Colour and name of a player seat (StarHopView's sink, ComponentHolder kind 19). */
public interface Painter {
    int getResourceValue(int index, int player);

    String getResourceString(int index, int player);
}
