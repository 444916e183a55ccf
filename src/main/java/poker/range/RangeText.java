/*
 * Wraps one HoleCards made from two given cards, so size is always 1. toList and iterator hand out
 * a fresh copy on each call, while first returns the held instance.
 */
package poker.range;

import cards.Card;
import cards.HoleCards;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One exact hand given with suits, such as "AhKd".
 */
public class RangeText implements HandRange {
    private HoleCards hand;

    public RangeText(Card card0, Card card1){
        hand = new HoleCards(card0, card1);
    }

    public Card getFirstCard(){
        return hand.getHighCard();
    }

    public Card getSecondCard(){
        return hand.getLowCard();
    }

    @Override
    public HoleCards first() {
        // Callers get the held object itself, so a change made through it changes this hand.
        return hand;
    }

    @Override
    public List<HoleCards> toList() {
        // A copy, because the composite ranges change the returned hands in place.
        return Collections.singletonList(new HoleCards(hand));
    }

    @Override
    public Iterator<HoleCards> iterator() {
        return toList().iterator();
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public String toString(){
        return hand.toString();
    }
}
