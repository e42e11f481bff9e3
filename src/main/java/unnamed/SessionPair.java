package unnamed;

import androidx.room.RoomDatabase;

/** The DAO of ThemeInfoTable: the installed icon themes. */
public class SessionPair {
    public RoomDatabase database;
    public EntityAdapter entityAdapter;
}
