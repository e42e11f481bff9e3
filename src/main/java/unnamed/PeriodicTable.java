package unnamed;

import android.util.SparseArray;

import com.calroro.os14launcher.FileExplorerApp;
import com.system.launcher.ios14.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The periodic table's data (read once from res/raw/periodic_table.txt) and its layout: group,
 * period and table column of each atomic number, and the pieces CalculatorsView uses to build an
 * electron configuration when none is stored.
 */
public final class PeriodicTable {
    /** Category names, indexed by Element.category. */
    public static final int[] categoryNames = {
            R.string.tl_periodic_cat_alkali, R.string.tl_periodic_cat_alkaline_earth,
            R.string.tl_periodic_cat_transition, R.string.tl_periodic_cat_post_transition,
            R.string.tl_periodic_cat_other_metal, R.string.tl_periodic_cat_metalloid,
            R.string.tl_periodic_cat_nonmetal, R.string.tl_periodic_cat_halogen,
            R.string.tl_periodic_cat_noble_gas, R.string.tl_periodic_cat_lanthanide,
            R.string.tl_periodic_cat_actinide};
    /** Cell colours, indexed by Element.category; light enough for the dark cell text. */
    public static final int[] categoryColors = {
            0xFFFF8A80, 0xFFFFCC80, 0xFFFFF59D, 0xFFB0BEC5, 0xFFCFD8DC, 0xFFA5D6A7,
            0xFF80DEEA, 0xFF90CAF9, 0xFFCE93D8, 0xFFF8BBD0, 0xFFBCAAA4};
    /** Subshells in filling (Madelung) order. */
    public static final String[] orbitals = {"1s", "2s", "2p", "3s", "3p", "4s", "3d", "4p", "5s",
            "4d", "5p", "6s", "4f", "5d", "6p", "7s", "5f", "6d", "7p"};
    /** Atomic numbers of the noble gases that serve as configuration cores. */
    public static final int[] nobleGasNumbers = {2, 10, 18, 36, 54, 86};
    public static final String[] nobleGasCores = {"[He]", "[Ne]", "[Ar]", "[Kr]", "[Xe]", "[Rn]"};
    /** For each core, the index in orbitals of the first subshell after it. */
    public static final int[] coreEnds = {1, 3, 5, 8, 11, 15};
    /** Stored configurations (those that differ from plain filling order), by atomic number. */
    public static final SparseArray<String> configurations = new SparseArray<>();

    private static Element[] elements;

    private PeriodicTable() {
    }

    private static synchronized Element[] elements() {
        if (elements != null) return elements;
        Element[] all = new Element[119];
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                FileExplorerApp.instance.getResources().openRawResource(R.raw.periodic_table),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                Element e = new Element();
                e.number = Integer.parseInt(f[0]);
                e.symbol = f[1];
                e.name = f[2];
                e.atomicMass = Double.parseDouble(f[3]);
                e.massIsNumber = f[4].equals("1");
                e.showsNote = e.massIsNumber;
                e.category = Integer.parseInt(f[5]);
                e.electronegativity = value(f[6]);
                e.meltingPoint = value(f[7]);
                e.boilingPoint = value(f[8]);
                e.density = value(f[9]);
                e.state = f[10].charAt(0);
                e.discovered = Integer.parseInt(f[11]);
                e.sublimes = f[12].equals("s");
                if (!f[13].isEmpty()) configurations.put(e.number, f[13]);
                all[e.number] = e;
            }
        } catch (IOException ex) {
            throw new IllegalStateException("periodic table data unreadable", ex);
        }
        elements = all;
        return all;
    }

    private static double value(String s) {
        return s.isEmpty() ? Double.NaN : Double.parseDouble(s);
    }

    /** Element with atomic number z (1..118). */
    public static Element element(int z) {
        return elements()[z];
    }

    /** Element with exactly this symbol (as written in a formula), or null. */
    public static Element find(String symbol) {
        for (Element e : elements())
            if (e != null && e.symbol.equals(symbol)) return e;
        return null;
    }

    /**
     * Elements matching a search: the atomic number, or a symbol, or the start of a name
     * (case-insensitive); an exact symbol match comes first.
     */
    public static ArrayList<Element> search(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        ArrayList<Element> out = new ArrayList<>();
        if (q.isEmpty()) return out;
        for (Element e : elements()) {
            if (e == null) continue;
            if (String.valueOf(e.number).equals(q) || e.symbol.toLowerCase(Locale.ROOT).equals(q))
                out.add(0, e);
            else if (e.name.toLowerCase(Locale.ROOT).startsWith(q)
                    || (q.length() > 2 && e.name.toLowerCase(Locale.ROOT).contains(q)))
                out.add(e);
        }
        return out;
    }

    /** Lanthanum to lutetium and actinium to lawrencium: the two rows below the table. */
    public static boolean isInnerTransition(int z) {
        return (z >= 57 && z <= 71) || (z >= 89 && z <= 103);
    }

    public static int period(int z) {
        if (z <= 2) return 1;
        if (z <= 10) return 2;
        if (z <= 18) return 3;
        if (z <= 36) return 4;
        if (z <= 54) return 5;
        if (z <= 86) return 6;
        return 7;
    }

    /** Group 1..18; 0 for lanthanum..ytterbium and actinium..nobelium. */
    public static int group(int z) {
        if (z == 1) return 1;
        if (z == 2) return 18;
        int p = period(z);
        if (p <= 3) {
            int pos = z - (p == 2 ? 3 : 11); // 0..7 across the period
            return pos < 2 ? pos + 1 : pos + 11;
        }
        if (p <= 5) return z - (p == 4 ? 19 : 37) + 1;
        int start = p == 6 ? 55 : 87;
        int pos = z - start;
        if (pos < 2) return pos + 1;
        if (pos < 16) return 0;
        if (pos == 16) return 3;
        return pos - 13;
    }

    /** Table column 0..17; the inner-transition rows start under group 3. */
    public static int columnOf(int z) {
        if (isInnerTransition(z)) return 2 + z - (z <= 71 ? 57 : 89);
        return group(z) - 1;
    }
}
