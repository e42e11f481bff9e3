/*
 * Room update and delete adapter. Each UPDATE sets every column, id included, and matches the row
 * by id in a final WHERE placeholder; the delete binds only the id. Kind 0 takes a ThemeAppIcon,
 * and every other kind takes an ItemEntity. Any kind other than 0 or 1 deletes.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Updates or deletes a row by its id, picked by kind: 0 updates a ThemeAppIconsTable row,
 * 1 updates a ViewItemTable row, 2 deletes a ViewItemTable row.
 */
public final class EntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final byte kind;

    public EntityUpdateAdapter(RoomDatabase database, byte kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        switch (kind) {
            case 0:
                // Six placeholders: five SET values, then the WHERE id. That is why bind puts the
                // id at both 1 and 6.
                return "UPDATE OR ABORT `ThemeAppIconsTable` SET `id` = ?,`themePkg` = ?,`themResIdName` = ?,`label` = ?,`type` = ? WHERE `id` = ?";
            case 1:
                return "UPDATE OR ABORT `ViewItemTable` SET `id` = ?,`userId` = ?,`xP` = ?,`yP` = ?,`xL` = ?,`yL` = ?,`label` = ?,`isSet` = ?,`type` = ?,`pkg` = ?,`widgetId` = ?,`useMask` = ?,`parentFolder` = ?,`resIdName` = ?,`url` = ?,`useTheme` = ?,`themePackage` = ?,`themeResIdName` = ?,`time` = ?,`noti_count` = ?,`folderIconIndex` = ?,`isHidden` = ?,`isLocked` = ?,`isSystemWidget` = ?,`infoName` = ?,`notiColor` = ?,`isCurrentUser` = ?,`color` = ?,`colorPos` = ?,`spanX` = ?,`spanY` = ?,`widgetWidthDp` = ?,`widgetHeightDp` = ?,`cellSpanX` = ?,`cellSpanY` = ?,`blockRowP` = ?,`blockColP` = ?,`blockRowL` = ?,`blockColL` = ?,`pageNo` = ?,`rename` = ?,`isResizeEnabled` = ? WHERE `id` = ?";
            default:
                return "DELETE FROM `ViewItemTable` WHERE `id` = ?";
        }
    }

    @Override
    protected final void bind(SupportSQLiteStatement st, Object value) {
        switch (kind) {
            case 0: {
                ThemeAppIcon e = (ThemeAppIcon) value;
                st.bindLong(1, e.id);
                EntityAdapter.text(st, 2, e.themePkg);
                EntityAdapter.text(st, 3, e.themResIdName);
                EntityAdapter.text(st, 4, e.label);
                EntityAdapter.text(st, 5, e.type);
                st.bindLong(6, e.id);
                return;
            }
            case 1:
                // bindItem fills 1 to 42 in SET order, and 43 is the WHERE id. A new column would
                // shift this index.
                EntityAdapter.bindItem(st, (ItemEntity) value);
                st.bindLong(43, ((ItemEntity) value).id);
                return;
            default:
                // The delete has a single placeholder, the row's id.
                st.bindLong(1, ((ItemEntity) value).id);
        }
    }
}
