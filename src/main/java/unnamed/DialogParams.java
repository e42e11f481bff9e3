package unnamed;

/** Another name of AlertParams; a DialogBuilder's params answer to both. */
public class DialogParams extends AlertParams {
}
