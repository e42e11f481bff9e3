/*
 * A function object whose invoke runs one of several unrelated jobs, chosen by the kind fixed at
 * construction. It can delete or read every row of LockedAppPackageTable, read every row of
 * LocalThemeInfoTable, list the activities that accept text-processing intents, or just cast its
 * argument to Long. The database branches take an open SQLiteConnection, prepare one statement,
 * step through it and close it in a finally block even when reading throws. The default branch
 * takes a Context and asks the package manager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

// One function object per kind; the switch picks the behaviour.
public final class TaskRouter implements Function1 {

    /**
     * Selects the branch in invoke. Any value outside 0 to 28 falls to the default branch, which
     * expects a Context.
     */
    public final byte kind;

    public TaskRouter(byte b) {
        this.kind = b;
    }

    /**
     * The argument's type depends on kind, and a mismatch throws ClassCastException. Kinds 25, 17,
     * 9, 6, 2, 1, 0 and the default return their own value; the rest return kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Kinds 13 and 5 only cast to Long. A non-Long throws ClassCastException, and null
            // throws NullPointerException from getClass.
            case 13:
                ((Long) obj).getClass();
                return kotlin.Unit.INSTANCE;
            case 5:
                ((Long) obj).getClass();
                return kotlin.Unit.INSTANCE;
            case 2:
                // A single step runs the delete, which removes every row of the table.
                SQLiteStatement deleteStatement = ((SQLiteConnection) obj).prepare("DELETE FROM LockedAppPackageTable");
                try {
                    deleteStatement.step();
                    // This branch returns null rather than Unit, and the finally block still
                    // closes the statement.
                    return null;
                } finally {
                    deleteStatement.close();
                }
            case 1:
                SQLiteStatement lockedQuery = ((SQLiteConnection) obj).prepare("SELECT * FROM LockedAppPackageTable");
                try {
                    // Column positions are looked up by name once, before the loop.
                    // getColumnIndexOrThrow fails if a column is missing.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lockedQuery, "id");
                    int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lockedQuery, "Name");
                    int packageColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lockedQuery, "Package");
                    int currentUserColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lockedQuery, "isCurrentUser");
                    ArrayList entries = new ArrayList();
                    while (lockedQuery.step()) {
                        LockedAppEntry locketAppModel = new LockedAppEntry();
                        // The id is read as a long and narrowed to int, so a value outside the int
                        // range wraps around.
                        int id = (int) lockedQuery.getLong(idColumn);
                        locketAppModel.id = id;
                        // SQL NULL in a text column becomes a null field rather than an empty
                        // string.
                        locketAppModel.name = lockedQuery.isNull(nameColumn) ? null : lockedQuery.getText(nameColumn);
                        locketAppModel.packageName = lockedQuery.isNull(packageColumn) ? null : lockedQuery.getText(packageColumn);
                        boolean currentUser = false;
                        // The flag is stored as an integer, and any non-zero value counts as true.
                        // Example: 1 gives true and 0 gives false.
                        if (((int) lockedQuery.getLong(currentUserColumn)) != 0) {
                            currentUser = true;
                        }
                        locketAppModel.isCurrentUser = currentUser;
                        entries.add(locketAppModel);
                    }
                    return entries;
                } finally {
                    lockedQuery.close();
                }
            case 0:
                SQLiteStatement themeQuery = ((SQLiteConnection) obj).prepare("SELECT * FROM LocalThemeInfoTable");
                try {
                    int themeIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(themeQuery, "id");
                    int iconPackIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(themeQuery, "iconPackId");
                    int pkgNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(themeQuery, "pkgName");
                    int activityNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(themeQuery, "activityName");
                    int iconPathColumn = SQLiteStatementUtil.getColumnIndexOrThrow(themeQuery, "iconPath");
                    int iconNameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(themeQuery, "iconName");
                    ArrayList themes = new ArrayList();
                    while (themeQuery.step()) {
                        LocalThemeInfo localThemeModel = new LocalThemeInfo();
                        // The theme rows map the same way: the id is narrowed to int, and NULL
                        // text columns become null fields.
                        localThemeModel.id = (int) themeQuery.getLong(themeIdColumn);
                        localThemeModel.iconPackId = themeQuery.isNull(iconPackIdColumn) ? null : themeQuery.getText(iconPackIdColumn);
                        localThemeModel.pkgName = themeQuery.isNull(pkgNameColumn) ? null : themeQuery.getText(pkgNameColumn);
                        localThemeModel.activityName = themeQuery.isNull(activityNameColumn) ? null : themeQuery.getText(activityNameColumn);
                        localThemeModel.iconPath = themeQuery.isNull(iconPathColumn) ? null : themeQuery.getText(iconPathColumn);
                        localThemeModel.iconName = themeQuery.isNull(iconNameColumn) ? null : themeQuery.getText(iconNameColumn);
                        themes.add(localThemeModel);
                    }
                    return themes;
                } finally {
                    themeQuery.close();
                }
            default:
                Context context = (Context) obj;
                // Asks for every activity that takes text/plain with the PROCESS_TEXT action. The
                // flags value 0 adds no extra matching options.
                List queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0);
                // Sized to the query result, since no more entries than that can be kept.
                ArrayList handlers = new ArrayList(queryIntentActivities.size());
                Iterator it = queryIntentActivities.iterator();
                String permission;
                while (it.hasNext()) {
                    Object next = it.next();
                    // checkSelfPermission returns 0 when the permission is granted. For example,
                    // an exported activity in another package that is guarded by a permission this
                    // app lacks is dropped.
                    ResolveInfo resolveInfo = (ResolveInfo) next;
                    // Own activities always qualify; others must be exported and, if guarded, permitted.
                    if ((!context.getPackageName().equals(resolveInfo.activityInfo.packageName) && (!resolveInfo.activityInfo.exported || ((permission = resolveInfo.activityInfo.permission) != null && context.checkSelfPermission(permission) != 0))) ? false : true) {
                        // The ResolveInfo objects themselves are kept, so the caller gets a List
                        // of ResolveInfo.
                        handlers.add(next);
                    }
                }
                return handlers;
        }
    }
}
