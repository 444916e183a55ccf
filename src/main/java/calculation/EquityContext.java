/*
 * Supplies the board count for each calculation. The Context is not read, so every calculation
 * runs the same fixed number of boards.
 */
package calculation;

import android.content.Context;

/**
 * The settings a calculation runs with. Built from the app's Context; the settings are fixed for
 * now, so nothing is read from it yet.
 */
public class EquityContext {
  /**
   * Boards per calculation: a standard error below 0.2 percentage points, and a few seconds at
   * most on a slow phone.
   */
  private static final int BOARD_COUNT = 100000;

  public EquityContext(Context context) {}

  public int getBoardCount() {
    return BOARD_COUNT;
  }
}
