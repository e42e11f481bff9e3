package unnamed;

/** Receives the name typed into a name prompt (for example a preset's name). */
public interface IndexListener {
    void onNameEntered(String name);
}
