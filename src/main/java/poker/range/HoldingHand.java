/*
 * Keeps only the high and low rank numbers and a HandType, and builds the suited combinations on
 * demand. toList tries all 16 suit pairs and keeps those the type accepts. first, iterator and
 * size each build the list again, and toString rebuilds the short text with the type's suffix.
 */
package poker.range;

import cards.Card;
import cards.HoleCards;
import cards.StandardCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A hand given by its two ranks only, such as "QQ", "AKs", "AKo" or "AK", standing for every
 * suit combination of its type.
 */
public class HoldingHand implements HandRange {
    public enum HandType {
        PAIR(""), SUITED("s"), OFFSUIT("o"), ANY("");

        private final String suffix;

        HandType(String suffix){
            this.suffix = suffix;
        }

        private boolean takes(int highSuit, int lowSuit){
            switch(this) {
                case PAIR:
                    // Each pair of suits once.
                    return highSuit > lowSuit;
                case SUITED:
                    // SUITED keeps 4 combinations, OFFSUIT keeps 12 and ANY keeps all 16.
                    return highSuit == lowSuit;
                case OFFSUIT:
                    return highSuit != lowSuit;
                default:
                    return true;
            }
        }
    }

    private int highRank;
    private int lowRank;
    private HandType handType;

    /**
     * Only the ranks of the two cards count, in either order.
     */
    public HoldingHand(Card card0, Card card1, HandType handType){
        // Argument order does not matter. Example: king then ace gives the ace as highRank.
        this.highRank = Math.max(card0.getRankNumber(), card1.getRankNumber());
        this.lowRank = Math.min(card0.getRankNumber(), card1.getRankNumber());
        this.handType = handType;
    }

    public HandType getHandType(){
        return handType;
    }

    @Override
    public HoleCards first() {
        return toList().get(0);
    }

    @Override
    public List<HoleCards> toList() {
        ArrayList<HoleCards> hands = new ArrayList<HoleCards>(16);

        for(int highSuit = 1; highSuit <= 4; highSuit++)
            for(int lowSuit = 1; lowSuit <= 4; lowSuit++)
                if(handType.takes(highSuit, lowSuit))
                    hands.add(new HoleCards(StandardCard.of(highRank, highSuit), StandardCard.of(lowRank, lowSuit)));

        return hands;
    }

    @Override
    public Iterator<HoleCards> iterator() {
        return toList().iterator();
    }

    @Override
    public int size() {
        // The count comes from building the list: 6, 4, 12 or 16.
        return toList().size();
    }

    @Override
    public String toString(){
        // The leading "" makes this string concatenation rather than char addition. Example:
        // "AKs", while ANY prints as bare "AK".
        return "" + StandardCard.rankToChar(highRank) + StandardCard.rankToChar(lowRank) + handType.suffix;
    }
}
