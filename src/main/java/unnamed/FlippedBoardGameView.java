package unnamed;

/** A board game whose board turns round for the player of side 2 in an online match (chess, checkers). */
public interface FlippedBoardGameView {
}
