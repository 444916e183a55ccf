/*
 * Runs EquityCalculator on fixed ranges and boards and checks the equity it returns. Each test
 * builds ranges through RangeParser and board cards from two-character pairs, then calls
 * calculate() on the test thread through run(). The exception is stopEndsEarly, which runs it on
 * an executor so that stop() can be called from the test thread while the progress callback holds
 * the calculation. Full boards leave nothing to deal, so their equities are checked with zero
 * tolerance; preflop results are checked within a tolerance.
 */
package calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cards.Card;
import cards.StandardCard;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parser.RangeParser;
import poker.range.UnionRange;

@RunWith(RobolectricTestRunner.class)
public class EquityCalculatorTest {
  /**
   * One context serves every test; getBoardCount() is the number of boards a run reaches when it
   * is not stopped.
   */
  private final EquityContext context = new EquityContext(RuntimeEnvironment.getApplication());

  private static UnionRange range(String text) throws Exception {
    return new RangeParser(new StringReader(text)).parse();
  }

  /** Cards written together, like "AsKs2c". */
  private static List<Card> cards(String text) {
    List<Card> cards = new ArrayList<>();
    // Reads two characters per card, so an empty string gives no cards (a preflop run), and an odd
    // length throws StringIndexOutOfBoundsException at the last charAt.
    for (int i = 0; i < text.length(); i += 2) {
      cards.add(StandardCard.fromChars(text.charAt(i), text.charAt(i + 1)));
    }
    return cards;
  }

  /**
   * The progress callback does nothing, so calculate() just returns the final result.
   */
  private EquityResult run(String board, UnionRange... players) {
    return new EquityCalculator(context, Arrays.asList(players), cards(board), result -> {})
        .calculate();
  }

  @Test
  public void acesAgainstKingsPreflop() throws Exception {
    EquityResult result = run("", range("AA"), range("KK"));

    assertEquals(CalculationState.FINISHED, result.getState());
    assertEquals(context.getBoardCount(), result.getBoardsRun());
    // Standard error is about 0.12 percentage points at 100,000 boards.
    assertEquals(0.82, result.getEquity(0), 0.01);
    assertEquals(0.18, result.getEquity(1), 0.01);
  }

  @Test
  public void fullBoardWinnerTakesAll() throws Exception {
    // Ah and Th with three board hearts make an ace-high flush, while KdKc with the board's Ks
    // make trips; with no card left to deal the flush wins every time, so equity is exactly 1 and
    // 0.
    EquityResult result = run("2h7h9hKsQc", range("AhTh"), range("KdKc"));

    assertEquals(1.0, result.getEquity(0), 0);
    assertEquals(0.0, result.getEquity(1), 0);
  }

  @Test
  public void boardPlayingForBothSplits() throws Exception {
    // The board's royal flush is the best five cards for both players, so no hole card plays and
    // each gets exactly half.
    EquityResult result = run("TsJsQsKsAs", range("2h3d"), range("4c5c"));

    assertEquals(0.5, result.getEquity(0), 0);
    assertEquals(0.5, result.getEquity(1), 0);
  }

  @Test
  public void emptyRangeHasNegativeEquity() throws Exception {
    // RangeParser refuses empty text, so the empty range is built directly; the other player then
    // takes all the equity.
    EquityResult result = run("", range("QQ"), new UnionRange());

    assertTrue(result.getEquity(1) < 0);
    assertEquals(1.0, result.getEquity(0), 0);
  }

  @Test
  public void handRanking() throws Exception {
    // Board, first hand, second hand, and the first hand's equity.
    String[][] table = {
      {"Ah2h3h9c9d", "4h5h", "9s9h", "1"}, // wheel straight flush beats quads
      {"KsKh4d4c9s", "KdKc", "4s9h", "1"}, // quads beat a full house
      {"KcKd8h8s3c", "Kh2c", "8d3d", "1"}, // the trips decide between full houses
      {"Qh8h3hQc5d", "8s8c", "Ah2h", "1"}, // full house beats a flush
      {"4h7hJh8c9d", "2h3h", "Ts6s", "1"}, // flush beats a straight
      {"5c6d7hKc2s", "8s9s", "KsKd", "1"}, // straight beats trips
      {"3c4d5hKs9d", "6s2s", "As2h", "1"}, // six-high straight beats the wheel
      {"Jc9d4h3s2c", "4s4d", "Js9c", "1"}, // trips beat two pair
      {"Kc8d5h3s2c", "Kd2d", "AhAd", "1"}, // two pair beats a pair
      {"Kc8d5h3s2c", "2h7d", "AhQd", "1"}, // a pair beats high card
      {"Ac9d7h4s2c", "AdKh", "AsQh", "1"}, // pair kicker
      {"KcKd8h8s3c", "Ad2c", "QdJc", "1"}, // two pair kicker
      {"Kh9h5h2h3c", "Ah4d", "QhJh", "1"}, // flush high card
      {"Ac9d7h4s3c", "Kd5h", "Ks2c", "1"}, // fifth card of high card
      {"AcKd9d7h4s", "Qd2h", "Qs3c", "0.5"} // a sixth card does not play
    };
    // Every row uses a full board, so equity is exact; in the last row both players make A K Q 9 7
    // from the board and their queen, the 2 and 3 never count, and the result is 0.5.
    for (String[] row : table) {
      double equity = run(row[0], range(row[1]), range(row[2])).getEquity(0);
      // The message joins the row, so a failure names its board and hands.
      assertEquals(String.join(" ", row), Double.parseDouble(row[3]), equity, 0);
    }
  }

  @Test
  public void stopEndsEarly() throws Exception {
    // Counted down once the callback is entered, which shows the calculation is under way.
    CountDownLatch running = new CountDownLatch(1);
    // Counted down after stop() to let the blocked callback return.
    CountDownLatch stopped = new CountDownLatch(1);
    EquityCalculator calculator =
        new EquityCalculator(
            context,
            Arrays.asList(range("AA"), range("KK")),
            cards(""),
            result -> {
              // Holds the first progress result until stop() has been called.
              running.countDown();
              try {
                // The wait is bounded, so a missed countDown fails the test instead of hanging it.
                stopped.await(10, TimeUnit.SECONDS);
              } catch (InterruptedException e) {
                // Restores the interrupt flag so an interrupt from shutdownNow is not swallowed.
                Thread.currentThread().interrupt();
              }
            });
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try {
      Future<EquityResult> future = executor.submit(calculator::calculate);
      assertTrue(running.await(10, TimeUnit.SECONDS));
      // stop() is called while the worker is blocked in the callback, so the calculator must see
      // it once the callback returns.
      calculator.stop();
      stopped.countDown();
      EquityResult result = future.get(10, TimeUnit.SECONDS);

      // A stopped run still reports FINISHED, but with fewer boards than a full run.
      assertEquals(CalculationState.FINISHED, result.getState());
      assertTrue(result.getBoardsRun() < context.getBoardCount());
    } finally {
      // shutdownNow interrupts the worker if an assert failed while it was still blocked.
      executor.shutdownNow();
    }
  }
}
