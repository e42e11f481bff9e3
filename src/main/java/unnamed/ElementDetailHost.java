package unnamed;

/** What the periodic table's tap opens: the element's detail dialog (CalculatorsView). */
public interface ElementDetailHost {
    void showElementDetail(int z);
}
