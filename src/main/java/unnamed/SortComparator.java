package unnamed;

import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.model.AppDetail;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Picks one ordering by kind. Each kind casts both operands to its own type, so operands of any
 * other type throw ClassCastException. Kinds that read obj2 first sort in descending order.
 */
public final class SortComparator implements Comparator {

    public final byte kind;

    public SortComparator(byte b) {
        this.kind = b;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int iRankOf;
        int iCardRank;
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                String str2 = (String) obj2;
                // Shorter strings sort first, then by character. For digit strings without leading
                // zeros this gives numeric order, e.g. "9" before "10".
                if (str.length() != str2.length()) {
                    return str.length() - str2.length();
                }
                return str.compareTo(str2);
            case 2:
                AppDetail appDetail = (AppDetail) obj;
                AppDetail appDetail2 = (AppDetail) obj2;
                // Lowercasing uses the device locale, so the order can change with locale, as with
                // the Turkish dotless i. Kinds 2 and 3 are identical.
                return String.valueOf(appDetail.label).toLowerCase(Locale.getDefault()).compareTo(String.valueOf(appDetail2.label).toLowerCase(Locale.getDefault()));
            case 3:
                AppDetail appDetail3 = (AppDetail) obj;
                AppDetail appDetail4 = (AppDetail) obj2;
                return String.valueOf(appDetail3.label).toLowerCase(Locale.getDefault()).compareTo(String.valueOf(appDetail4.label).toLowerCase(Locale.getDefault()));
            case 4:
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                // Groups by value / 13 first, e.g. 27 / 13 = 2, then by cardRank within a group.
                int iSwapTwoAndThree = CardGameView.swapTwoAndThree(num.intValue() / 13);
                int iSwapTwoAndThree2 = CardGameView.swapTwoAndThree(num2.intValue() / 13);
                return iSwapTwoAndThree != iSwapTwoAndThree2 ? iSwapTwoAndThree - iSwapTwoAndThree2 : CardGameView.cardRank(num.intValue()) - CardGameView.cardRank(num2.intValue());
            case 5:
                Integer num3 = (Integer) obj;
                Integer num6 = (Integer) obj2;
                // Groups 2 and 3 trade places, so groups order 0, 1, 3, 2. For example, 30 (group
                // 2) sorts after 40 (group 3).
                int i = num3.intValue() / 13;
                if (i == 3) {
                    i = 2;
                } else if (i == 2) {
                    i = 3;
                }
                int i2 = num6.intValue() / 13;
                if (i2 == 3) {
                    i2 = 2;
                } else if (i2 == 2) {
                    i2 = 3;
                }
                return i != i2 ? i - i2 : TrickTakingGameView.rankOf(num3.intValue()) - TrickTakingGameView.rankOf(num6.intValue());
            case 6:
                // obj2 is read first, so arrays sort by element 3 descending. Float.compare ranks
                // NaN highest, so NaN comes first.
                float[] fArr = (float[]) obj2;
                float[] fArr3 = (float[]) obj;
                return Float.compare(fArr[3], fArr3[3]);
            case 7:
                float[] fArr2 = (float[]) obj2;
                float[] fArr4 = (float[]) obj;
                return Float.compare(fArr2[3], fArr4[3]);
            case 8:
                CalendarEvent calendarEvent = (CalendarEvent) obj;
                CalendarEvent calendarEvent2 = (CalendarEvent) obj2;
                // Descending by date.
                return calendarEvent2.date.compareTo(calendarEvent.date);
            case 9:
                // Newest first. lastModified is 0 for a missing file, so missing files land last.
                File file = (File) obj2;
                File file2 = (File) obj;
                return Long.compare(file.lastModified(), file2.lastModified());
            case 10:
                File file3 = (File) obj2;
                File file6 = (File) obj;
                // Names in reverse order.
                return file3.getName().compareTo(file6.getName());
            case 12:
                DepthWallpaper.ColorStop colorStop = (DepthWallpaper.ColorStop) obj;
                DepthWallpaper.ColorStop colorStop2 = (DepthWallpaper.ColorStop) obj2;
                // Ascending by stop position.
                return Float.compare(colorStop.at, colorStop2.at);
            case 13:
                OrderedItem orderedItem = (OrderedItem) obj;
                OrderedItem orderedItem2 = (OrderedItem) obj2;
                // Position in the fixed order; types missing from it fall back to 8 + type.
                int i4 = orderedItem.type;
                // Only the first eight entries are scanned. A type absent from them ranks 8 +
                // type, so type 5 ranks 13, after every listed slot 0–7 when the type is
                // non-negative.
                int[] iArr = LauncherPrefs.indexOrder;
                int i5 = 0;
                while (true) {
                    if (i5 >= 8) {
                        iCardRank = 8 + i4;
                        break;
                    }
                    if (iArr[i5] == i4) {
                        iCardRank = i5;
                        break;
                    }
                    i5++;
                }
                int i6 = orderedItem2.type;
                int i7 = 0;
                while (true) {
                    if (i7 < 8) {
                        if (iArr[i7] == i6) {
                            iRankOf = i7;
                            break;
                        }
                        i7++;
                    } else {
                        iRankOf = 8 + i6;
                        break;
                    }
                }
                return Integer.compare(iCardRank, iRankOf);
            case 14:
                Integer num4 = (Integer) obj;
                Integer num5 = (Integer) obj2;
                String[] strArr = PeriodicTable.orbitals;
                // Each entry is read as a shell digit, then a subshell letter. "3d" sorts before
                // "4s" because 3 < 4, and "2s" before "2p" by its "spdf" index. A letter outside
                // "spdf" gives -1 and sorts first.
                int iCharAt = strArr[num4.intValue()].charAt(0) - '0';
                int iCharAt2 = strArr[num5.intValue()].charAt(0) - '0';
                return iCharAt != iCharAt2 ? iCharAt - iCharAt2 : "spdf".indexOf(strArr[num4.intValue()].charAt(1)) - "spdf".indexOf(strArr[num5.intValue()].charAt(1));
            case 15:
                // Plain string compare of "date". A missing key gives "" and sorts first, and the
                // order is chronological only for fixed-width dates.
                return ((JSONObject) obj).optString("date").compareTo(((JSONObject) obj2).optString("date"));
            case 16:
                JSONObject jSONObject = (JSONObject) obj;
                JSONObject jSONObject2 = (JSONObject) obj2;
                // Newest date first, with ties broken by larger id first. A missing id reads as 0.
                int iCompareTo = jSONObject2.optString("date").compareTo(jSONObject.optString("date"));
                return iCompareTo == 0 ? Long.compare(jSONObject2.optLong("id"), jSONObject.optLong("id")) : iCompareTo;
            case 17:
                int[] iArr2 = (int[]) obj2;
                int[] iArr3 = (int[]) obj;
                // Descending by the product of elements 1 and 2.
                return Integer.compare(iArr2[1] * iArr2[2], iArr3[1] * iArr3[2]);
            case 18:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                // Shorter arrays sort first, then equal lengths compare byte by byte. Bytes are
                // signed, so 0x80 (-128) sorts before 0x00.
                if (bArr.length == bArr2.length) {
                    for (int i8 = 0; i8 < bArr.length; i8++) {
                        if (bArr[i8] != bArr2[i8]) {
                            return bArr[i8] - bArr2[i8];
                        }
                    }
                    return 0;
                }
                return bArr.length - bArr2.length;
            case 20:
                return Double.compare(((SolarSample) obj).latitude, ((SolarSample) obj2).latitude);
            case 22:
                int[] iArr4 = (int[]) obj;
                int[] iArr5 = (int[]) obj2;
                return Integer.compare(iArr4[0] * iArr4[1], iArr5[0] * iArr5[1]);
            case 23:
                int[] iArr6 = (int[]) obj;
                int[] iArr7 = (int[]) obj2;
                int i9 = iArr6[0];
                int i10 = iArr7[0];
                return i9 != i10 ? Integer.compare(i9, i10) : Integer.compare(iArr6[1], iArr7[1]);
            case 24:
                HomeItem homeItem = (HomeItem) obj;
                HomeItem homeItem2 = (HomeItem) obj2;
                // compareToIgnoreCase does not use the locale. A null label on either side throws
                // NullPointerException.
                return homeItem.label.compareToIgnoreCase(homeItem2.label);
            case 25:
                HomeItem homeItem3 = (HomeItem) obj;
                HomeItem homeItem4 = (HomeItem) obj2;
                // Widget ids 10004 and 100023 come first, everything else after them.
                int i11;
                // System widgets rank 2 whatever their id. itemId then breaks ties, so only equal
                // ids compare as 0.
                if (!homeItem3.isSystemWidget) {
                    int i12 = homeItem3.widgetId;
                    i11 = i12 == 10004 ? 0 : i12 == 100023 ? 1 : 2;
                } else {
                    i11 = 2;
                }
                int i13;
                if (!homeItem4.isSystemWidget) {
                    int i17 = homeItem4.widgetId;
                    i13 = i17 == 10004 ? 0 : i17 == 100023 ? 1 : 2;
                } else {
                    i13 = 2;
                }
                return i11 != i13 ? Integer.compare(i11, i13) : Long.compare(homeItem3.itemId, homeItem4.itemId);
            case 26:
                HomeItem homeItem5 = (HomeItem) obj2;
                HomeItem homeItem6 = (HomeItem) obj;
                // Largest span area first.
                return Integer.compare(homeItem5.spanSize.columnSpan * homeItem5.spanSize.rowSpan, homeItem6.spanSize.columnSpan * homeItem6.spanSize.rowSpan);
            case 27:
                CellPosition gridCell = (CellPosition) obj;
                CellPosition gridCell2 = (CellPosition) obj2;
                int i14 = gridCell.row;
                int i15 = gridCell2.row;
                // Higher row numbers come first, and within a row, lower columns come first.
                return i14 != i15 ? Integer.compare(i15, i14) : Integer.compare(gridCell.column, gridCell2.column);
            case 28:
                HomeItem homeItem7 = (HomeItem) obj;
                HomeItem homeItem8 = (HomeItem) obj2;
                // Ascending itemId.
                return Long.compare(homeItem7.itemId, homeItem8.itemId);
            default:
                // Any kind not matched above lands here: largest span area first, the same as kind
                // 26.
                HomeItem homeItem9 = (HomeItem) obj2;
                HomeItem homeItem10 = (HomeItem) obj;
                return Integer.compare(homeItem9.spanSize.columnSpan * homeItem9.spanSize.rowSpan, homeItem10.spanSize.columnSpan * homeItem10.spanSize.rowSpan);
        }
    }
}
