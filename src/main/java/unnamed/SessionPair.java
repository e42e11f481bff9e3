package unnamed;

import androidx.room.RoomDatabase;

/**
 * The DAO of ThemeInfoTable: the installed icon themes. Also a plain pair of two objects: a LAN link's listener
 * (first the one-slot array of its connection, second the MatchController), or a menu and its activity.
 */
public class SessionPair {
    public RoomDatabase database;
    public EntityAdapter entityAdapter;
    public Object first;
    public Object second;

    public SessionPair() {
    }

    public SessionPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** A LAN link's listener: the controller and the slot that will hold its connection manager. */
    public SessionPair(MatchController controller, LanConnectionManager[] connection) {
        this.first = connection;
        this.second = controller;
    }
}
