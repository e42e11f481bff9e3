package unnamed;

/**
 * One chemical element of the periodic table, as read from res/raw/periodic_table.txt by
 * {@link PeriodicTable}. Unknown numeric values are NaN; state is 's', 'l', 'g' or '?'.
 */
public final class Element {
    public int number;
    public String symbol;
    public String name;
    /** Standard atomic weight, or the mass number of the longest-lived isotope when massIsNumber. */
    public double atomicMass;
    public boolean massIsNumber;
    /** The molar-mass breakdown shows its note for elements whose mass is only a mass number. */
    public boolean showsNote;
    /** Index into PeriodicTable.categoryNames / categoryColors. */
    public int category;
    public double electronegativity;
    /** In kelvin; for an element that sublimes, its sublimation point. */
    public double meltingPoint;
    public double boilingPoint;
    /** g/cm³, for gases g/L. */
    public double density;
    public char state;
    public boolean sublimes;
    /** Year of discovery: 0 known since antiquity, negative not known. */
    public int discovered;
}
