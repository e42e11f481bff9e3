package unnamed;

/** A SQL statement and the binding of its arguments. */
public interface SqlQuery {
    String getCheckpointSql();

    void attachCallback(SqlBinder binder);
}
