/*
 * parse strips spaces and splits the formula into hydrate parts. It reads each part's leading
 * multiplier and hands the rest to parseGroup. The multiplied counts are merged into one map.
 * parseGroup keeps a stack of count maps, one per open bracket, plus a stack of the expected
 * closers. evaluate sums atomic masses over those counts.
 */
package unnamed;

import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a chemical formula such as "H2O", "Ca(OH)2", "[Cu(NH3)4]SO4" or "CuSO4·5H2O" (a dot or
 * "*" joins hydrate parts, each with an optional leading count) into element counts, in the
 * order the elements first appear, and works out the molar mass from PeriodicTable.
 */
public final class FormulaParser {

    private FormulaParser() {
    }

    public static LinkedHashMap<String, Integer> parse(String text) throws FormulaException {
        // Null reads as empty.
        String formula = text == null ? "" : text.replace(" ", "");
        if (formula.isEmpty()) throw new FormulaException(R.string.tl_chem_err_empty, "");
        LinkedHashMap<String, Integer> total = new LinkedHashMap<>();
        // Java's split drops trailing empty strings, so a trailing separator is ignored. A leading
        // or doubled separator gives an empty part and a syntax error.
        for (String part : formula.split("[·•.*]")) {
            if (part.isEmpty()) throw new FormulaException(R.string.tl_chem_err_syntax, formula);
            int i = 0;
            int factor = 1;
            if (Character.isDigit(part.charAt(0))) {
                while (i < part.length() && Character.isDigit(part.charAt(i))) i++;
                factor = Integer.parseInt(part.substring(0, i));
            }
            for (Map.Entry<String, Integer> e : parseGroup(part, i).entrySet()) {
                // Example: for CuSO4·5H2O, the first part gives Cu1 S1 O4, and the second gives
                // H10 O5 with factor 5, so the total is Cu1 S1 O9 H10.
                total.merge(e.getKey(), e.getValue() * factor, Integer::sum);
            }
        }
        return total;
    }

    private static LinkedHashMap<String, Integer> parseGroup(String s, int start) throws FormulaException {
        ArrayDeque<LinkedHashMap<String, Integer>> stack = new ArrayDeque<>();
        ArrayDeque<Character> closers = new ArrayDeque<>();
        LinkedHashMap<String, Integer> current = new LinkedHashMap<>();
        int i = start;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '(' || c == '[') {
                stack.push(current);
                // Storing the matching closer makes mismatched pairs such as "(]" fail.
                closers.push(c == '(' ? ')' : ']');
                current = new LinkedHashMap<>();
                i++;
            } else if (c == ')' || c == ']') {
                if (closers.isEmpty() || closers.pop() != c) throw new FormulaException(R.string.tl_chem_err_brackets, s);
                i++;
                int j = i;
                while (j < s.length() && Character.isDigit(s.charAt(j))) j++;
                // Example: in Ca(OH)2, the inner {O1, H1} is multiplied by 2 and merged into the
                // outer {Ca1}, giving Ca1 O2 H2.
                int n = j > i ? Integer.parseInt(s.substring(i, j)) : 1;
                i = j;
                LinkedHashMap<String, Integer> outer = stack.pop();
                for (Map.Entry<String, Integer> e : current.entrySet()) outer.merge(e.getKey(), e.getValue() * n, Integer::sum);
                current = outer;
            } else if (Character.isUpperCase(c)) {
                // A symbol is one capital followed by its lowercase letters, so "Co" is one symbol
                // while "CO" is two.
                int j = i + 1;
                while (j < s.length() && Character.isLowerCase(s.charAt(j))) j++;
                String symbol = s.substring(i, j);
                if (PeriodicTable.find(symbol) == null) throw new FormulaException(R.string.tl_chem_err_element, symbol);
                i = j;
                while (j < s.length() && Character.isDigit(s.charAt(j))) j++;
                int n = j > i ? Integer.parseInt(s.substring(i, j)) : 1;
                i = j;
                current.merge(symbol, n, Integer::sum);
            } else {
                throw new FormulaException(R.string.tl_chem_err_syntax, String.valueOf(c));
            }
        }
        // An unclosed bracket is an error.
        if (!closers.isEmpty()) throw new FormulaException(R.string.tl_chem_err_brackets, s);
        // A part with no elements fails here, such as "5" alone or just "()".
        if (current.isEmpty()) throw new FormulaException(R.string.tl_chem_err_syntax, s);
        return current;
    }

    /** Molar mass in g/mol of the element counts. */
    public static double evaluate(Map counts) {
        double mass = 0.0;
        for (Object o : counts.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Element element = PeriodicTable.find((String) e.getKey());
            // Symbols missing from PeriodicTable add nothing to the mass.
            if (element != null) mass += element.atomicMass * ((Integer) e.getValue());
        }
        return mass;
    }
}
