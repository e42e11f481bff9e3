package unnamed;

/** Tasks that are already complete, with a result or with an exception. */
public final class TaskResults {
    private TaskResults() {
    }

    public static TextBuffer forResult(Object result) {
        TextBuffer task = new TextBuffer();
        task.complete(result);
        return task;
    }

    public static TextBuffer failed(Exception e) {
        TextBuffer task = new TextBuffer();
        task.fail(e);
        return task;
    }
}
