package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * Second database body of the bin's icon switch (DispatchTask kind 6): kind 1 sets the icon names
 * (resIdName, theme icon) of bin items placed by the theme (useTheme = 1), whose label the theme
 * keeps, so only the picture changes.
 */
public final class EmptyBinRecord implements Function1 {
    public final String resIdName;
    public final String themeResIdName;
    public final byte kind;

    public EmptyBinRecord(String resIdName, String themeResIdName, byte kind) {
        this.resIdName = resIdName;
        this.themeResIdName = themeResIdName;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement st = ((SQLiteConnection) connection).prepare(
                "UPDATE ViewItemTable SET resIdName = ?, themeResIdName = ? WHERE pkg = 'computer.recycle.bin' AND useTheme = 1");
        try {
            st.bindText(1, resIdName);
            st.bindText(2, themeResIdName);
            st.step();
            return null;
        } finally {
            st.close();
        }
    }
}
