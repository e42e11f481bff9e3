package unnamed;

public final class UpdateWidgetHeightTransaction implements fb2 {
    public final int heightDp;
    public final long id;

    public UpdateWidgetHeightTransaction(int heightDp, long id) {
        this.heightDp = heightDp;
        this.id = id;
    }

    @Override
    public Object e(Object receiver) {
        try {
            int height = heightDp;
            long itemId = id;
            mp5 db = (mp5) receiver;
            String sql = "UPDATE ViewItemTable SET widgetHeightDp = ? WHERE id = ?";
            rp5 stmt = db.N(sql);
            try {
                stmt.b(1, height);
                stmt.b(2, itemId);
                stmt.J();
            } finally {
                stmt.close();
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
