package unnamed;

/** Told which item of a row of choices was picked. */
public interface OptionPickListener {
    void onItemPicked(int i);
}
