/*
 * Plays 9x9 Go on an 11x11 array whose outer ring is wall, so neighbour lookups never need bounds
 * checks. Cells hold 0 for empty, 1 and 2 for the two colours and 3 for wall, and 3 - colour gives
 * the opponent. playMove applies captures, suicide rejection and a simple ko rule, using
 * countLiberties as its flood fill; isValidMove checks the same rules without changing the board.
 * estimateScore runs a random playout on this very board through isEye and playMove, then
 * area-scores it, so the position is lost unless it was first copied onto another board with
 * copyFrom.
 */
package unnamed;

import java.util.Random;

public final class GoBoard {
   // Offsets of the four orthogonal neighbours on the 11x11 padded board.
   public static final int[] NEIGHBOR_OFFSETS = new int[]{1, -1, 11, -11};
   /**
    * Offsets of the four diagonal neighbours, used only by isEye.
    */
   public static final int[] DIAGONAL_OFFSETS = new int[]{12, 10, -10, -12};
   public final int[] cells = new int[121];
   /**
    * Colour to move, 1 or 2. It starts at 1 and becomes 3 - turn after each move or pass.
    */
   public int turn = 1;
   /**
    * Cell the side to move may not play this turn, or -1 when there is no ko.
    */
   public int koPoint = -1;
   public int consecutivePasses;
   /**
    * Stones captured, indexed by the capturing colour, so entries 1 and 2 are the ones written.
    */
   public final int[] captures = new int[3];
   public int moveCount;
   /**
    * countLiberties marks a cell as seen by writing the current token into it, so incrementing the
    * token resets every mark without clearing the array.
    */
   public final int[] visited = new int[121];
   public int visitToken;
   /**
    * Shared work stack for the flood fills in countLiberties and playMove; 121 entries can hold
    * every cell.
    */
   public final int[] stack = new int[121];
   /**
    * Scratch list of empty points for estimateScore, sized for the 81 on-board points.
    */
   public final int[] emptyCells = new int[81];

   public GoBoard() {
      // The outer ring of the padded board is marked as wall (3).
      for (int cell = 0; cell < 121; ++cell) {
         int row = cell / 11;
         int col = cell % 11;
         this.cells[cell] = row != 0 && col != 0 && row != 10 && col != 10 ? 0 : 3;
      }
   }

   /**
    * Maps a 0-based board coordinate to the padded array. For example, row 0, col 0 gives 12 and
    * row 8, col 8 gives 108.
    */
   public static int index(int row, int col) {
      return 11 * (row + 1) + col + 1;
   }

   /**
    * Copies the position and its counters; the scratch arrays visited, stack and emptyCells are
    * not copied.
    */
   public final void copyFrom(GoBoard other) {
      System.arraycopy(other.cells, 0, this.cells, 0, 121);
      this.turn = other.turn;
      this.koPoint = other.koPoint;
      this.consecutivePasses = other.consecutivePasses;
      this.moveCount = other.moveCount;
      int[] source = other.captures;
      int[] target = this.captures;
      target[1] = source[1];
      target[2] = source[2];
   }

   /**
    * True for an empty point whose four neighbours are all this colour or wall, with limits on
    * opponent diagonals: none allowed on an edge or corner, at most one in the centre. For
    * example, a centre point with two black diagonals is not a white eye.
    */
   public final boolean isEye(int cell, int color) {
      if (this.cells[cell] != 0) {
         return false;
      } else {
         for (int dir = 0; dir < 4; ++dir) {
            int neighbor = this.cells[NEIGHBOR_OFFSETS[dir] + cell];
            if (neighbor != color && neighbor != 3) {
               return false;
            }
         }

         boolean atEdge = false;
         int opponentDiagonals = 0;

         for (int dir = 0; dir < 4; ++dir) {
            int diagonal = this.cells[DIAGONAL_OFFSETS[dir] + cell];
            if (diagonal == 3) {
               atEdge = true;
            } else if (diagonal == 3 - color) {
               ++opponentDiagonals;
            }
         }

         if (atEdge) {
            if (opponentDiagonals != 0) {
               return false;
            }
         } else if (opponentDiagonals > 1) {
            return false;
         }

         return true;
      }
   }

   /**
    * Any empty neighbour makes the move legal at once. Otherwise the stone is placed temporarily,
    * and the move is legal if it leaves an adjacent opponent chain with no liberties or its own
    * chain still has one. The cell is reset to empty before returning.
    */
   public final boolean isValidMove(int cell) {
      if (this.cells[cell] != 0) {
         return false;
      } else if (cell == this.koPoint) {
         return false;
      } else {
         for (int dir = 0; dir < 4; ++dir) {
            if (this.cells[NEIGHBOR_OFFSETS[dir] + cell] == 0) {
               return true;
            }
         }

         // Place the stone temporarily to test for captures or remaining liberties.
         int[] board = this.cells;
         int color = board[cell] = this.turn;
         boolean capturesStones = false;

         for (int dir = 0; dir < 4; ++dir) {
            int neighbor = NEIGHBOR_OFFSETS[dir] + cell;
            if (board[neighbor] == 3 - color && this.countLiberties(neighbor, 1) == 0) {
               capturesStones = true;
               break;
            }
         }

         // Limit 1 stops each fill at the first liberty it finds.
         boolean valid = capturesStones || this.countLiberties(cell, 1) > 0;
         board[cell] = 0;
         return valid;
      }
   }

   // Counts the liberties of the chain at the given cell, stopping once the limit is reached.
   public final int countLiberties(int cell, int limit) {
      int color = this.cells[cell];
      // With limit 1 the answer is only 0 or 1, which is all the capture and suicide checks need.
      // playMove passes 2 to tell exactly one liberty apart from more.
      int token = ++this.visitToken;
      int[] pending = this.stack;
      pending[0] = cell;
      int[] seen = this.visited;
      seen[cell] = token;
      int size = 1;
      int liberties = 0;

      while (size > 0) {
         --size;
         int current = pending[size];

         for (int dir = 0; dir < 4; ++dir) {
            int neighbor = NEIGHBOR_OFFSETS[dir] + current;
            if (seen[neighbor] != this.visitToken) {
               int value = this.cells[neighbor];
               // Empty cells are marked as seen so that a liberty shared by several stones is
               // counted once.
               if (value == 0) {
                  seen[neighbor] = this.visitToken;
                  if (++liberties >= limit) {
                     return liberties;
                  }
               } else if (value == color) {
                  seen[neighbor] = this.visitToken;
                  pending[size++] = neighbor;
               }
            }
         }
      }

      return liberties;
   }

   /**
    * Passing with -1 always succeeds and clears the ko point. Any other cell must be in range,
    * empty and not the ko point; walls are nonzero, so they are rejected. An illegal move,
    * including suicide, returns false and leaves the board as it was.
    */
   public final boolean playMove(int cell) {
      if (cell == -1) {
         ++this.consecutivePasses;
         ++this.moveCount;
         this.koPoint = -1;
         this.turn = 3 - this.turn;
         return true;
      } else if (cell >= 0 && cell < 121 && this.cells[cell] == 0 && cell != this.koPoint) {
         int color = this.turn;
         int opponent = 3 - color;
         this.cells[cell] = color;
         int ko = -1;
         int captured = 0;

         for (int dir = 0; dir < 4; ++dir) {
            int neighbor = NEIGHBOR_OFFSETS[dir] + cell;
            if (this.cells[neighbor] == opponent && this.countLiberties(neighbor, 1) == 0) {
               // Remove the whole chain that has no liberties left.
               int chainColor = this.cells[neighbor];
               int[] pending = this.stack;
               pending[0] = neighbor;
               this.cells[neighbor] = 0;
               int size = 1;
               int removed = 0;

               while (size > 0) {
                  --size;
                  int current = pending[size];
                  ++removed;

                  for (int step = 0; step < 4; ++step) {
                     int next = current + NEIGHBOR_OFFSETS[step];
                     if (this.cells[next] == chainColor) {
                        this.cells[next] = 0;
                        pending[size++] = next;
                     }
                  }
               }

               captured += removed;
               // ko keeps the start cell of the last captured chain; the code below keeps it only
               // when that chain was a single stone.
               ko = neighbor;
            }
         }

         // Suicide: nothing was captured and the new stone has no liberty, so it is taken back.
         if (captured == 0 && this.countLiberties(cell, 1) == 0) {
            this.cells[cell] = 0;
            return false;
         }

         // A ko only arises when a lone stone in atari captured exactly one stone.
         if (captured != 1 || this.countLiberties(cell, 2) != 1) {
            ko = -1;
         } else {
            // A friendly neighbour means the new stone belongs to a larger chain, which also rules
            // out ko. For example, a lone stone that captures one stone at cell 40 and whose only
            // liberty is cell 40 sets koPoint to 40.
            for (int dir = 0; dir < 4; ++dir) {
               if (this.cells[NEIGHBOR_OFFSETS[dir] + cell] == this.cells[cell]) {
                  ko = -1;
                  break;
               }
            }
         }

         this.koPoint = ko;
         this.captures[color] += captured;
         this.consecutivePasses = 0;
         ++this.moveCount;
         this.turn = opponent;
         return true;
      } else {
         return false;
      }
   }

   // Plays random moves until two passes or the move limit, then scores the board.
   public final float estimateScore(Random random) {
      int limit = this.moveCount + 243;

      playout:
      while (this.consecutivePasses < 2 && this.moveCount < limit) {
         int count = 0;
         int[] empty = this.emptyCells;

         for (int row = 0; row < 9; ++row) {
            for (int col = 0; col < 9; ++col) {
               int cell = index(row, col);
               if (this.cells[cell] == 0) {
                  empty[count] = cell;
                  ++count;
               }
            }
         }

         while (count > 0) {
            int pick = random.nextInt(count);
            int cell = empty[pick];
            --count;
            empty[pick] = empty[count];
            if (!this.isEye(cell, this.turn) && this.playMove(cell)) {
               continue playout;
            }
         }

         this.playMove(-1);
      }

      // Area scoring: a stone counts for its colour, and an empty point counts only when all the
      // stones next to it are one colour. OR-ing 1 and 2 gives 3, which counts for neither side.
      int black = 0;
      int white = 0;

      for (int row = 0; row < 9; ++row) {
         for (int col = 0; col < 9; ++col) {
            int cell = index(row, col);
            int owner = this.cells[cell];
            if (owner == 0) {
               owner = 0;

               for (int dir = 0; dir < 4; ++dir) {
                  int neighbor = this.cells[NEIGHBOR_OFFSETS[dir] + cell];
                  if (neighbor == 1 || neighbor == 2) {
                     owner |= neighbor;
                  }
               }

               if (owner != 1 && owner != 2) {
                  owner = 0;
               }
            }

            if (owner == 1) {
               ++black;
            } else if (owner == 2) {
               ++white;
            }
         }
      }

      // For example, 45 black points and 36 white give 45 - 36 - 6.5 = 2.5; a positive result
      // favours colour 1.
      return black - white - 6.5F;
   }

   /**
    * Returns 1 or 2 when only that colour touches the cell, and 0 when no stone or both colours
    * touch it, the same rule the scoring loop applies to empty points.
    */
   public final int adjacentColor(int cell) {
      int colors = 0;

      for (int dir = 0; dir < 4; ++dir) {
         int neighbor = this.cells[NEIGHBOR_OFFSETS[dir] + cell];
         if (neighbor == 1) {
            colors |= 1;
         } else if (neighbor == 2) {
            colors |= 2;
         }
      }

      if (colors == 1) {
         return 1;
      } else {
         byte result;
         if (colors == 2) {
            result = 2;
         } else {
            result = 0;
         }

         return result;
      }
   }
}
