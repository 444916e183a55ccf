/*
 * Turns running win shares into equities once, at construction, by dividing each share by the
 * boards run. A negative share or a zero board count gives -1.
 */
package calculation;

/** A snapshot of a calculation: each player's share of the boards run so far. */
public class EquityResult {
  private final CalculationState state;
  private final double[] equities;
  private final int boardsRun;

  /**
   * @param shares boards won per player, a split board counting as a fraction; negative for a
   *     player with an empty range. Copied, so the caller can go on adding to it.
   */
  EquityResult(CalculationState state, double[] shares, int boardsRun) {
    this.state = state;
    this.boardsRun = boardsRun;
    equities = new double[shares.length];
    for (int k = 0; k < shares.length; k++) {
      // With no board run yet there is no equity to show for anyone.
      equities[k] = shares[k] < 0 || boardsRun == 0 ? -1 : shares[k] / boardsRun;
    }
  }

  public CalculationState getState() {
    return state;
  }

  /**
   * The equity of the player at this index of the calculator's players list, from 0 to 1; negative
   * when the player has no range or no board was run.
   */
  public double getEquity(int player) {
    return equities[player];
  }

  public int getBoardsRun() {
    return boardsRun;
  }
}
