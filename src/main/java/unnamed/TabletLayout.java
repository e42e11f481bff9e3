package unnamed;

/**
 * Marks a SolitaireView variant laid out on a wooden table: SolitaireView draws the brown frame round the felt and
 * keeps a wider (9dp) edge margin for it. No variant in the tree carries it yet.
 */
public interface TabletLayout {
}
