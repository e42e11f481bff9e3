/*
 * Runs one of five fixed SQL statements on the SQLiteConnection given to invoke, chosen by kind
 * and filtered by the task's package name and isCurrentUser flag. Kinds 0 and 1 delete matching
 * rows from the hidden-app and locked-app tables and return null. Kind 2 maps every matching
 * task-bar row into a list, and kind 3 maps at most one row or returns null. Any other kind maps
 * matching AppIcon rows of ViewItemTable into ItemEntity objects. Every branch closes its
 * statement in finally, so a failed step or column lookup still releases it.
 */
package unnamed;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class AppPackageDbTask implements Function1 {
  /**
   * Picks the branch in invoke: 0, 1, 2 or 3, and any other value falls to the ViewItemTable
   * query.
   */
  public final byte kind;
  /**
   * Bound to the first placeholder. A null binds SQL NULL, and because Package = NULL is never
   * true in SQL, such a task matches no rows.
   */
  public final String packageName;
  /**
   * Bound to the second placeholder as 1 for true and 0 for false, for example true matches rows
   * where isCurrentUser is 1.
   */
  public final boolean code;


  /**
   * taskKind selects the kind; isCurrentUser is bound to the isCurrentUser column.
   */
  public AppPackageDbTask(String pkg, boolean isCurrentUser, byte taskKind) {
    this.kind = taskKind;
    this.packageName = pkg;
    this.code = isCurrentUser;
  }

  /**
   * connection must be a SQLiteConnection for every kind.
   */
  @Override
  public final Object invoke(Object connection) {
    // Each case prepares and owns its own statement. Cases 0 and 1 break out to the final return
    // null, and the rest return from inside their try blocks.
    switch (kind) {
      case 0:
        SQLiteConnection database = (SQLiteConnection) connection;
        // Deletes every row whose Package and isCurrentUser both match. The number of removed rows
        // is not reported back.
        SQLiteStatement statement = database.prepare("DELETE FROM HiddenAppPackageTable WHERE Package = ? AND isCurrentUser = ?");
        try {
          String pkg = this.packageName;
          // Placeholders are numbered from 1, so index 1 is Package and index 2 is isCurrentUser.
          if (pkg == null) {
            statement.bindNull(1);
          } else {
            statement.bindText(1, pkg);
          }
          statement.bindLong(2, (this.code ? 1L : 0L));
          // A DELETE produces no rows, so a single step runs it to completion.
          statement.step();
          // A break inside try still runs the finally close before leaving the switch.
          break;
        } finally {
          statement.close();
        }
      // Same shape as case 0, but it deletes from the locked-app table instead.
      case 1:
        SQLiteConnection database2 = (SQLiteConnection) connection;
        SQLiteStatement statement2 = database2.prepare("DELETE FROM LockedAppPackageTable WHERE Package = ? AND isCurrentUser = ?");
        try {
          String pkg = this.packageName;
          if (pkg == null) {
            statement2.bindNull(1);
          } else {
            statement2.bindText(1, pkg);
          }
          statement2.bindLong(2, (this.code ? 1L : 0L));
          // One step completes the delete; nothing is read back.
          statement2.step();
          break;
        } finally {
          statement2.close();
        }
      // Unlike case 3 this query has no LIMIT, so every matching row is collected.
      case 2:
        SQLiteConnection database3 = (SQLiteConnection) connection;
        SQLiteStatement statement3 = database3.prepare("SELECT * FROM TaskBarAppPackageTable WHERE Package = ? AND isCurrentUser = ?");
        try {
          String pkg = this.packageName;
          if (pkg == null) {
            statement3.bindNull(1);
          } else {
            statement3.bindText(1, pkg);
          }
          statement3.bindLong(2, (this.code ? 1L : 0L));
          // Column indexes are looked up by name once, before any step, so the column order of
          // SELECT * does not matter. A missing column throws before any row is read.
          int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "id");
          int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "userId");
          int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "Name");
          int packageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "Package");
          int infoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "Info");
          int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "appName");
          int isLockedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "isLocked");
          int isCurrentUserIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement3, "isCurrentUser");
          ArrayList entities = new ArrayList<>();
          // step returns false once rows run out, so no match yields an empty list rather than
          // null.
          while (statement3.step()) {
            TaskBarAppEntity entity = new TaskBarAppEntity();
            // SQLite integers are read as long and narrowed to int with a cast.
            entity.id = (int) statement3.getLong(idIndex);
            // Text columns check isNull first, so a SQL NULL becomes a Java null instead of being
            // read as text.
            entity.userId = statement3.isNull(userIdIndex) ? null : statement3.getText(userIdIndex);
            entity.name = statement3.isNull(nameIndex) ? null : statement3.getText(nameIndex);
            entity.packageName = statement3.isNull(packageIndex) ? null : statement3.getText(packageIndex);
            entity.info = statement3.isNull(infoIndex) ? null : statement3.getText(infoIndex);
            entity.appName = statement3.isNull(appNameIndex) ? null : statement3.getText(appNameIndex);
            // Booleans are stored as integers, and any nonzero value reads as true: 1 gives true
            // and 0 gives false.
            entity.isLocked = ((int) statement3.getLong(isLockedIndex)) != 0;
            entity.isCurrentUser = ((int) statement3.getLong(isCurrentUserIndex)) != 0;
            entities.add(entity);
          }
          // The list is returned before finally runs, but finally still closes the statement.
          return entities;
        } finally {
          statement3.close();
        }
      // Reads the same columns as case 2 but returns a single entity instead of a list.
      case 3:
        SQLiteConnection database4 = (SQLiteConnection) connection;
        // LIMIT 1 caps the result at one row, so a single step is enough.
        SQLiteStatement statement4 = database4.prepare("SELECT * FROM TaskBarAppPackageTable WHERE Package = ? AND isCurrentUser = ? LIMIT 1");
        try {
          String pkg = this.packageName;
          if (pkg == null) {
            statement4.bindNull(1);
          } else {
            statement4.bindText(1, pkg);
          }
          statement4.bindLong(2, (this.code ? 1L : 0L));
          // Stays null when no row matches, so the caller gets null for a missing entry.
          TaskBarAppEntity entity2 = null;
          int idIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "id");
          int userIdIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "userId");
          int nameIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "Name");
          int packageIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "Package");
          int infoIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "Info");
          int appNameIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "appName");
          int isLockedIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "isLocked");
          int isCurrentUserIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement4, "isCurrentUser");
          // If the one step finds a row it is mapped; otherwise entity2 is returned unchanged as
          // null.
          if (statement4.step()) {
            entity2 = new TaskBarAppEntity();
            entity2.id = (int) statement4.getLong(idIndex2);
            entity2.userId = statement4.isNull(userIdIndex2) ? null : statement4.getText(userIdIndex2);
            entity2.name = statement4.isNull(nameIndex2) ? null : statement4.getText(nameIndex2);
            entity2.packageName = statement4.isNull(packageIndex2) ? null : statement4.getText(packageIndex2);
            entity2.info = statement4.isNull(infoIndex2) ? null : statement4.getText(infoIndex2);
            entity2.appName = statement4.isNull(appNameIndex2) ? null : statement4.getText(appNameIndex2);
            entity2.isLocked = ((int) statement4.getLong(isLockedIndex2)) != 0;
            entity2.isCurrentUser = ((int) statement4.getLong(isCurrentUserIndex2)) != 0;
          }
          return entity2;
        } finally {
          statement4.close();
        }
      // Reached by any kind other than 0 to 3, for example 4 or -1.
      default:
        SQLiteConnection database5 = (SQLiteConnection) connection;
        // The third placeholder narrows the rows to one item type.
        SQLiteStatement statement5 = database5.prepare("SELECT * FROM ViewItemTable WHERE pkg = ? AND isCurrentUser = ? AND type = ?");
        try {
          String pkg = this.packageName;
          if (pkg == null) {
            statement5.bindNull(1);
          } else {
            statement5.bindText(1, pkg);
          }
          statement5.bindLong(2, (this.code ? 1L : 0L));
          // The type is fixed to AppIcon, so rows of other types are never returned by this
          // branch.
          statement5.bindText(3, "AppIcon");
          // Each of the many columns is resolved by name up front, and a schema without one of
          // them throws here.
          int idIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "id");
          int userIdIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "userId");
          int xPIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "xP");
          int yPIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "yP");
          int xLIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "xL");
          int yLIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "yL");
          int labelIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "label");
          int isSetIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "isSet");
          int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "type");
          int pkgIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "pkg");
          int widgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "widgetId");
          int useMaskIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "useMask");
          int parentFolderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "parentFolder");
          int resIdNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "resIdName");
          int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "url");
          int useThemeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "useTheme");
          int themePackageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "themePackage");
          int themeResIdNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "themeResIdName");
          int timeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "time");
          // The column noti_count fills the field notiCount; every other column name matches its
          // field.
          int notiCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "noti_count");
          int folderIconIndexIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "folderIconIndex");
          int isHiddenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "isHidden");
          int isLockedIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "isLocked");
          int isSystemWidgetIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "isSystemWidget");
          int infoNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "infoName");
          int notiColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "notiColor");
          int isCurrentUserIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "isCurrentUser");
          int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "color");
          int colorPosIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "colorPos");
          int spanXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "spanX");
          int spanYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "spanY");
          int widgetWidthDpIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "widgetWidthDp");
          int widgetHeightDpIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "widgetHeightDp");
          int cellSpanXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "cellSpanX");
          int cellSpanYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "cellSpanY");
          int blockRowPIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "blockRowP");
          int blockColPIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "blockColP");
          int blockRowLIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "blockRowL");
          int blockColLIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "blockColL");
          int pageNoIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "pageNo");
          int renameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "rename");
          int isResizeEnabledIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement5, "isResizeEnabled");
          // Holds one ItemEntity per matching row, in the order SQLite returns them.
          ArrayList items = new ArrayList<>();
          while (statement5.step()) {
            ItemEntity itemEntity = new ItemEntity();
            itemEntity.id = (int) statement5.getLong(idIndex3);
            itemEntity.userId = statement5.isNull(userIdIndex3) ? null : statement5.getText(userIdIndex3);
            itemEntity.xP = (int) statement5.getLong(xPIndex);
            itemEntity.yP = (int) statement5.getLong(yPIndex);
            itemEntity.xL = (int) statement5.getLong(xLIndex);
            itemEntity.yL = (int) statement5.getLong(yLIndex);
            itemEntity.label = statement5.isNull(labelIndex) ? null : statement5.getText(labelIndex);
            // Boolean columns such as isSet, useMask and isHidden follow the same nonzero-is-true
            // rule as the task-bar mapping.
            itemEntity.isSet = ((int) statement5.getLong(isSetIndex)) != 0;
            itemEntity.type = statement5.isNull(typeIndex) ? null : statement5.getText(typeIndex);
            itemEntity.pkg = statement5.isNull(pkgIndex) ? null : statement5.getText(pkgIndex);
            itemEntity.widgetId = (int) statement5.getLong(widgetIdIndex);
            itemEntity.useMask = ((int) statement5.getLong(useMaskIndex)) != 0;
            itemEntity.parentFolder = statement5.isNull(parentFolderIndex) ? null : statement5.getText(parentFolderIndex);
            itemEntity.resIdName = statement5.isNull(resIdNameIndex) ? null : statement5.getText(resIdNameIndex);
            itemEntity.url = statement5.isNull(urlIndex) ? null : statement5.getText(urlIndex);
            itemEntity.useTheme = ((int) statement5.getLong(useThemeIndex)) != 0;
            itemEntity.themePackage = statement5.isNull(themePackageIndex) ? null : statement5.getText(themePackageIndex);
            itemEntity.themeResIdName = statement5.isNull(themeResIdNameIndex) ? null : statement5.getText(themeResIdNameIndex);
            itemEntity.time = statement5.isNull(timeIndex) ? null : statement5.getText(timeIndex);
            itemEntity.notiCount = (int) statement5.getLong(notiCountIndex);
            itemEntity.folderIconIndex = (int) statement5.getLong(folderIconIndexIndex);
            itemEntity.isHidden = ((int) statement5.getLong(isHiddenIndex)) != 0;
            itemEntity.isLocked = ((int) statement5.getLong(isLockedIndex3)) != 0;
            itemEntity.isSystemWidget = ((int) statement5.getLong(isSystemWidgetIndex)) != 0;
            itemEntity.infoName = statement5.isNull(infoNameIndex) ? null : statement5.getText(infoNameIndex);
            // Integer columns like notiColor and the span and block fields are read directly, with
            // no isNull check.
            itemEntity.notiColor = (int) statement5.getLong(notiColorIndex);
            itemEntity.isCurrentUser = ((int) statement5.getLong(isCurrentUserIndex3)) != 0;
            itemEntity.color = statement5.isNull(colorIndex) ? null : statement5.getText(colorIndex);
            itemEntity.colorPos = (int) statement5.getLong(colorPosIndex);
            itemEntity.spanX = (int) statement5.getLong(spanXIndex);
            itemEntity.spanY = (int) statement5.getLong(spanYIndex);
            itemEntity.widgetWidthDp = (int) statement5.getLong(widgetWidthDpIndex);
            itemEntity.widgetHeightDp = (int) statement5.getLong(widgetHeightDpIndex);
            itemEntity.cellSpanX = (int) statement5.getLong(cellSpanXIndex);
            itemEntity.cellSpanY = (int) statement5.getLong(cellSpanYIndex);
            itemEntity.blockRowP = (int) statement5.getLong(blockRowPIndex);
            itemEntity.blockColP = (int) statement5.getLong(blockColPIndex);
            itemEntity.blockRowL = (int) statement5.getLong(blockRowLIndex);
            itemEntity.blockColL = (int) statement5.getLong(blockColLIndex);
            itemEntity.pageNo = (int) statement5.getLong(pageNoIndex);
            itemEntity.rename = statement5.isNull(renameIndex) ? null : statement5.getText(renameIndex);
            itemEntity.isResizeEnabled = ((int) statement5.getLong(isResizeEnabledIndex)) != 0;
            items.add(itemEntity);
          }
          // An empty result gives an empty list, and the statement is still closed by finally.
          return items;
        } finally {
          statement5.close();
        }
    }
    // Reached only after case 0 or case 1 breaks out of the switch.
    return null;
  }
}
