/*
 * Extends a base range upward, written with a trailing plus. toList walks each base hand up in
 * rank, and size predicts the count from the first base hand.
 */
package poker.range;

import cards.HoleCards;
import cards.StandardCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlusRange implements HandRange {
    private HandRange baseRange;

    public PlusRange(HandRange baseRange){
        this.baseRange = baseRange;
    }

    @Override
    public HoleCards first() {
        return baseRange.first();
    }

    @Override
    public List<HoleCards> toList() {
        ArrayList<HoleCards> plusRange = new ArrayList<HoleCards>(size());

        // With a gap of zero or less, both cards rise together while both have a higher rank. Each
        // step is stored as a fresh copy, so the top hand is included.
        if(baseRange.first().getGap() <= 0) {
            List<HoleCards> baseHands = baseRange.toList();

            for(HoleCards h : baseHands){
                HoleCards i = new HoleCards(h);

                while(true) {
                    plusRange.add(i);
                    if(h.getHighCard().hasHigherRank() && h.getLowCard().hasHigherRank()) {
                        h.setHighCard(h.getHighCard().higherRank());
                        h.setLowCard(h.getLowCard().higherRank());
                        i = new HoleCards(h);
                    } else {
                        break;
                    }
                }
            }
        } else {
            for(HoleCards h : baseRange.toList())
                while(h.getLowCard().getRankNumber() < h.getHighCard().getRankNumber()){
                    plusRange.add(new HoleCards(h));
                    h.setLowCard(h.getLowCard().higherRank());
                }
        }

        return plusRange;
    }

    @Override
    public Iterator<HoleCards> iterator() {
        return toList().iterator();
    }

    @Override
    public int size() {
        HoleCards h = baseRange.first();

        // Ranks from the first hand's high card up to the ace, inclusive; otherwise gap plus one,
        // per base hand.
        if(h.getGap() <= 0)
            return (StandardCard.aceOfClubs().getRankNumber() - h.getHighCard().getRankNumber() + 1) * baseRange.size();
        else
            return (h.getGap() + 1) * baseRange.size();
    }

    @Override
    public String toString(){
        return baseRange.toString() + "+";
    }
}
