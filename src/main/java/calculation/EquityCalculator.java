/*
 * Runs Monte Carlo equity over the players list. The constructor keeps only the players with
 * non-empty ranges, together with their list positions, and builds a board bit mask and a dealer
 * for the remaining deck. Each pass of calculate calls pickHands for one clash-free hand per
 * range, lets the dealer fill the board around the used cards, scores each seven-card set with
 * HandRank and splits the board among the best scores. Shares build up per list position. RUNNING
 * snapshots go to the listener on the calculating thread, and a volatile flag set by stop() ends
 * the loop between boards.
 */
package calculation;

import cards.Card;
import cards.CardDealer;
import cards.ParcelableCard;
import poker.range.UnionRange;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Monte Carlo equity: for each board it picks a hand from every player's range, deals the rest of
 * the board and shares the board equally among the players with the best hand.
 */
public class EquityCalculator {
  /** Deals in a row that may fail to find hands that fit together before the calculation ends. */
  private static final int MAX_FAILED_DEALS = 10000;
  /** Boards between two progress results. */
  private static final int PROGRESS_INTERVAL = 10000;

  private final int boardCount;
  /**
   * This counts every player in the list, empty ranges included, so result indexes match list
   * positions.
   */
  private final int playerCount;
  /** The players whose range is not empty, and their index in the players list. */
  private final UnionRange[] ranges;
  /**
   * seats[i] is the list index of ranges[i]. Example: range sizes 5, 0 and 3 give two ranges with
   * seats {0, 2}.
   */
  private final int[] seats;
  /** The given board cards, one bit per card index. */
  private final long boardMask;
  private final CardDealer dealer;
  private final ProgressListener listener;
  private final Random random = new Random();
  /** Set on the UI thread, read once per board on the calculating thread. */
  private volatile boolean stopped = false;

  /** @param board 0, 3, 4 or 5 cards: none, the flop, the flop and turn, or the full board */
  public EquityCalculator(
      EquityContext context,
      List<UnionRange> players,
      List<Card> board,
      ProgressListener listener) {
    boardCount = context.getBoardCount();
    playerCount = players.size();
    this.listener = listener;

    // Counting first sizes both arrays exactly before they are filled.
    int active = 0;
    for (UnionRange range : players) {
      if (range.size() > 0) active++;
    }
    ranges = new UnionRange[active];
    seats = new int[active];
    for (int k = 0, i = 0; k < playerCount; k++) {
      if (players.get(k).size() == 0) continue;
      ranges[i] = players.get(k);
      seats[i++] = k;
    }

    long mask = 0;
    // The board bits are the starting used mask in pickHands, so no picked hand can take a board
    // card.
    for (Card card : board) mask |= 1L << card.getIndex();
    boardMask = mask;
    dealer = dealerFor(board);
  }

  /**
   * A dealer that keeps the given cards in their slots and deals the others from the rest of the
   * deck.
   */
  private static CardDealer dealerFor(List<Card> board) {
    // The deck minus the given board cards is what the dealer may draw from.
    HashSet<Card> available = new HashSet<Card>(ParcelableCard.fullDeck(true));
    available.removeAll(board);
    switch (board.size()) {
      case 0:
        return new CardDealer(available);
      case 3:
        return new CardDealer(available, board.get(0), board.get(1), board.get(2));
      case 4:
        return new CardDealer(available, board.get(0), board.get(1), board.get(2), board.get(3));
      case 5:
        return new CardDealer(
            available, board.get(0), board.get(1), board.get(2), board.get(3), board.get(4));
      default:
        // Boards of 1, 2 or more than 5 cards are refused when the calculator is built, not later
        // in calculate.
        throw new IllegalArgumentException("A board has 0, 3, 4 or 5 cards, not " + board.size());
    }
  }

  /**
   * Runs the boards on the calling thread, publishing progress results on the way. Ends after the
   * context's board count, on stop(), or when the ranges can't be dealt together; the result is
   * FINISHED in every case.
   */
  public EquityResult calculate() {
    // Boards won per player; empty ranges are marked negative.
    double[] shares = new double[playerCount];
    // -1 marks empty-range players, and EquityResult turns any negative share into an equity of
    // -1.
    Arrays.fill(shares, -1);
    for (int seat : seats) shares[seat] = 0;

    long[] hands = new long[seats.length];
    int[] scores = new int[seats.length];
    // A two-slot buffer that pickHand fills with the card indices of the hand it picks. It is
    // reused on every pick.
    int[] hidden = new int[2];
    int boards = 0;
    // The flag is read once per board, so stop() takes effect only after the current board ends.
    while (boards < boardCount && !stopped) {
      long used = pickHands(hands, hidden);
      // If no fit is found, the loop ends early, and the result is still FINISHED with the boards
      // counted so far.
      if (used < 0) break;

      long fullBoard = 0;
      // fullBoard gets one bit per card index the dealer returns for the used cards.
      for (int card : dealer.deal(used)) fullBoard |= 1L << card;

      // best starts at -1 because HandRank scores are never negative, so the first player always
      // sets it.
      int best = -1;
      int winners = 0;
      for (int i = 0; i < seats.length; i++) {
        scores[i] = HandRank.of(fullBoard | hands[i]);
        // A higher score resets the tie count to 1, and an equal score adds one more winner.
        if (scores[i] > best) {
          best = scores[i];
          winners = 1;
        } else if (scores[i] == best) {
          winners++;
        }
      }
      for (int i = 0; i < seats.length; i++) {
        // Each board hands out exactly 1 in total. Example: two of three players tie for best,
        // each gets 0.5 and the third gets 0.
        if (scores[i] == best) shares[seats[i]] += 1.0 / winners;
      }

      boards++;
      // The check against boardCount keeps the last board from sending a RUNNING result as well.
      // With 100000 boards, RUNNING goes out at 10000, 20000 and so on up to 90000, nine times.
      if (boards % PROGRESS_INTERVAL == 0 && boards < boardCount) {
        // The live shares array is passed in, and EquityResult copies it, so later boards don't
        // change this snapshot.
        listener.onProgress(new EquityResult(CalculationState.RUNNING, shares, boards));
      }
    }
    return new EquityResult(CalculationState.FINISHED, shares, boards);
  }

  /**
   * Picks one hand per player, clear of the board and of each other, into hands as card bits.
   * Returns all cards in use, or -1 when no fit was found in MAX_FAILED_DEALS tries.
   */
  private long pickHands(long[] hands, int[] hidden) {
    for (int tries = 0; tries < MAX_FAILED_DEALS; tries++) {
      // Every try starts over from the board cards alone, dropping any hands picked earlier.
      long used = boardMask;
      int i = 0;
      // A clash starts the whole deal again: picking again for the clashing player alone would
      // favour the hands that fit with the earlier players' picks.
      while (i < ranges.length && !ranges[i].pickHand(random, used, hidden)) {
        // The two indices in hidden become this player's card bits.
        hands[i] = 1L << hidden[0] | 1L << hidden[1];
        used |= hands[i++];
      }
      // Every range got a hand, so used now holds the board plus all hands, ready for dealer.deal.
      if (i == ranges.length) return used;
    }
    // After 10000 tries in a row have failed, calculate stops and reports what it has.
    return -1;
  }

  /** Makes a running calculate() return its result after the current board. */
  public void stop() {
    // This is a volatile write, so the calculating thread sees it at its next loop check.
    stopped = true;
  }
}
