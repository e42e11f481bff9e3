package unnamed;

/** Told that a pick or prompt was cancelled (ReminderAction answers nothing). */
public interface CancelListener {
    void onCancel();
}
