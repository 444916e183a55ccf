/*
 * Expands a range written between two endpoint hands into every hand in between. Both endpoints
 * must be RangeText or both HoldingHand. The constructor checks the pair and orders it so start
 * holds the higher hand. toList then steps each start hand down until it reaches end, and size
 * predicts the count from the low-card ranks.
 */
package poker.range;

import cards.HoleCards;
import errors.RangeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntervalRange implements HandRange {
    private HandRange start;
    private HandRange end;

    public IntervalRange(HandRange start, HandRange end) throws RangeException{
        if(start instanceof RangeText && end instanceof RangeText) {
            // Each card position must have the same suit number in both endpoints.
            if (((RangeText) start).getFirstCard().getSuitNumber() != ((RangeText) end).getFirstCard().getSuitNumber() || ((RangeText) start).getSecondCard().getSuitNumber() != ((RangeText) end).getSecondCard().getSuitNumber())
                throw new RangeException("Interval start end end do not have the same suits");
        } else if(start instanceof HoldingHand && end instanceof HoldingHand){
            if(((HoldingHand) start).getHandType() != ((HoldingHand) end).getHandType())
                throw new RangeException("Interval start and end do not have the same handtype");
        } else {
            throw new RangeException("Interval only takes both parameters ConcreteHand or HoldingHand");
        }

        this.start = start;
        this.end = end;

        HoleCards h = start.first();
        HoleCards k = end.first();
        // Swaps so start is the higher endpoint. For example, given 66 and then TT, both of end's
        // cards outrank start's, so start becomes TT and toList counts down to 66.
        if(k.getHighCard().compareTo(h.getHighCard()) >= 0 && k.getLowCard().compareTo(h.getLowCard()) > 0){
            this.start = end;
            this.end = start;
        }

        // Either both endpoints share a gap, so toList lowers both cards together, or they share a
        // high card, so only the low card is lowered.
        if (h.getGap() == k.getGap() || h.getHighCard().compareTo(k.getHighCard()) == 0)
            return;

        throw new RangeException("Interval start and end do not have the same gap or highcard");
    }

    @Override
    public HoleCards first() {
        return start.first();
    }

    @Override
    public List<HoleCards> toList() {
        ArrayList<HoleCards> handList = new ArrayList<HoleCards>(size());

        if(start.first().getGap() == end.first().getGap()){
            for(HoleCards h : start.toList()) {
                // h is changed in place, so a copy is stored before each step. The hand at end's
                // rank is added after the loop.
                while(h.getHighCard().getRankNumber() > end.first().getHighCard().getRankNumber()){
                    handList.add(new HoleCards(h));
                    h.setHighCard(h.getHighCard().lowerRank());
                    h.setLowCard(h.getLowCard().lowerRank());
                }
                handList.add(new HoleCards(h));
            }
        } else {
            for(HoleCards h : start.toList()) {
                while(h.getLowCard().getRankNumber() > end.first().getLowCard().getRankNumber()){
                    handList.add(new HoleCards(h));
                    h.setLowCard(h.getLowCard().lowerRank());
                }
                handList.add(new HoleCards(h));
            }
        }

        return handList;
    }

    @Override
    public Iterator<HoleCards> iterator() {
        return toList().iterator();
    }

    @Override
    public int size() {
        // Low-card ranks from start down to end, inclusive, times the hands per endpoint. For
        // example, low ranks numbered 9 and 5 give 5 steps.
        return (start.first().getLowCard().getRankNumber() - end.first().getLowCard().getRankNumber()+1) * start.size();
    }

    @Override
    public String toString(){
        return start.toString() + "-" + end.toString();
    }
}
