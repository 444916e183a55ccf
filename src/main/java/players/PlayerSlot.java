/*
 * A mutable holder of two display strings, both starting empty. It is Serializable, so a list of
 * slots can go into saved state.
 */
package players;

import java.io.Serializable;

/** One player row: the range text and the equity shown for it. */
public class PlayerSlot implements Serializable {
  private String range = "";
  private String equity = "";

  public String getRange() {
    return range;
  }

  public void setRange(String range) {
    this.range = range;
  }

  public String getEquity() {
    return equity;
  }

  public void setEquity(String equity) {
    this.equity = equity;
  }
}
