/*
 * Scores seven cards for EquityCalculator. One pass over the card bits builds a rank mask per suit
 * and masks of the ranks held once, twice, three and four times. The categories are then tested
 * from flush downward, and score packs the category, the main ranks and the kickers into one int.
 */
package calculation;

/**
 * Ranks the best five of seven cards as one int: the higher value wins, equal values split. The
 * hand category sits above two 13-bit rank masks (bit 0 = deuce, bit 12 = ace), first the ranks
 * that make the hand, then the kickers, so a plain int comparison settles every tie-break.
 */
final class HandRank {
  private static final int HIGH_CARD = 0;
  private static final int PAIR = 1;
  private static final int TWO_PAIR = 2;
  private static final int TRIPS = 3;
  private static final int STRAIGHT = 4;
  private static final int FLUSH = 5;
  private static final int FULL_HOUSE = 6;
  private static final int QUADS = 7;
  private static final int STRAIGHT_FLUSH = 8;

  private HandRank() {}

  /** @param cards seven card bits, at card index (rank - 1) * 4 + suit - 1 */
  static int of(long cards) {
    long suits = 0; // one 16-bit rank mask per suit
    // Ranks held at least once, twice, three and four times.
    int one = 0;
    int two = 0;
    int three = 0;
    int four = 0;
    for (long m = cards; m != 0; m &= m - 1) {
      int index = Long.numberOfTrailingZeros(m);
      // Four consecutive card indices share a rank, so index >> 2 gives the rank and index & 3
      // gives the suit.
      int rank = 1 << (index >> 2);
      // Each suit gets its own 16-bit lane, of which only the low 13 bits are used.
      suits |= (long) rank << ((index & 3) << 4);
      // Updating four before three before two lifts a rank by exactly one level per card. For
      // example, a rank's third card finds it in two and adds it to three.
      four |= three & rank;
      three |= two & rank;
      two |= one & rank;
      one |= rank;
    }

    // Seven cards with a flush have no room for quads or a full house, so flushes go first.
    for (int shift = 0; shift < 64; shift += 16) {
      int flush = (int) (suits >>> shift) & 0x1FFF;
      if (Integer.bitCount(flush) >= 5) {
        int high = straightHigh(flush);
        return high != 0 ? score(STRAIGHT_FLUSH, high, 0) : score(FLUSH, 0, top(flush, 5));
      }
    }
    // The kicker is the best rank left outside the quads.
    if (four != 0) return score(QUADS, four, top(one & ~four, 1));
    // Only the highest set of trips is kept as the main rank.
    int trips = top(three, 1);
    // A second set of trips counts as the pair of a full house.
    int pairs = two & ~trips;
    if (trips != 0 && pairs != 0) return score(FULL_HOUSE, trips, top(pairs, 1));
    int straight = straightHigh(one);
    if (straight != 0) return score(STRAIGHT, straight, 0);
    // Two kickers, taken from the ranks outside the trips.
    if (trips != 0) return score(TRIPS, trips, top(one & ~trips, 2));
    if (Integer.bitCount(two) >= 2) {
      // With three pairs, the lowest pair's rank stays in the kicker pool and can be the kicker.
      int twoPair = top(two, 2);
      return score(TWO_PAIR, twoPair, top(one & ~twoPair, 1));
    }
    if (two != 0) return score(PAIR, two, top(one & ~two, 3));
    return score(HIGH_CARD, 0, top(one, 5));
  }

  private static int score(int category, int ranks, int kickers) {
    // The category goes above bit 26, and the highest value, 8 << 26, still gives a positive int.
    return category << 26 | ranks << 13 | kickers;
  }

  /** Keeps the highest n ranks of a mask. */
  private static int top(int ranks, int n) {
    while (Integer.bitCount(ranks) > n) ranks &= ranks - 1;
    return ranks;
  }

  /**
   * The rank bit of the top card of the highest straight in a rank mask, or 0 when there is none.
   * The ace also plays low, so the wheel's top card is the five.
   */
  private static int straightHigh(int ranks) {
    // Bit 0 is the low ace, bit r + 1 is rank bit r.
    int low = ranks << 1 | ranks >>> 12;
    // Bit i is set where five ranks in a row start.
    int runs = low & low >>> 1 & low >>> 2 & low >>> 3 & low >>> 4;
    // The run starting at bit i tops out at bit i + 4, which is rank bit i + 3.
    return Integer.highestOneBit(runs) << 3;
  }
}
