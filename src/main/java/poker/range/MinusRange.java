/*
 * Extends a base range downward, written with a trailing minus. It returns every base hand and
 * then each lower hand, down to where no lower rank exists.
 */
package poker.range;

import cards.HoleCards;
import cards.StandardCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MinusRange implements HandRange {
    private HandRange baseRange;

    public MinusRange(HandRange baseRange){
        this.baseRange = baseRange;
    }

    @Override
    public HoleCards first() {
        return baseRange.first();
    }

    @Override
    public List<HoleCards> toList() {
        ArrayList<HoleCards> minusRange = new ArrayList<HoleCards>(size());

        // With a gap of zero or less, both cards drop together until either has no lower rank.
        // With a positive gap, only the low card drops and the high card stays.
        if(baseRange.first().getGap() <= 0) {
            for(HoleCards h : baseRange.toList()) {
                while(h.getHighCard().hasLowerRank() && h.getLowCard().hasLowerRank()){
                    minusRange.add(new HoleCards(h));
                    h.setHighCard(h.getHighCard().lowerRank());
                    h.setLowCard(h.getLowCard().lowerRank());
                }
                minusRange.add(new HoleCards(h));
            }

        } else {
            for(HoleCards h : baseRange.toList()) {
                while(h.getLowCard().hasLowerRank()){
                    minusRange.add(new HoleCards(h));
                    h.setLowCard(h.getLowCard().lowerRank());
                }
                minusRange.add(new HoleCards(h));
            }


        }

        return minusRange;
    }

    @Override
    public Iterator<HoleCards> iterator() {
        return toList().iterator();
    }

    @Override
    public int size() {
        // Counts low-card ranks from the base's first hand down to the deuce, inclusive, times the
        // base size. toList uses this as its initial capacity.
        return (baseRange.first().getLowCard().getRankNumber() - StandardCard.twoOfSpades().getRankNumber() + 1) * baseRange.size();
    }

    @Override
    public String toString(){
        return baseRange.toString() + "-";
    }
}
