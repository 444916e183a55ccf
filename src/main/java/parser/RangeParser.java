/*
 * Parses range text by recursive descent. parseRange reads the whole Reader into text and walks it
 * with position. Items are split on commas, and each becomes a single hand or a PlusRange,
 * MinusRange or IntervalRange, added to a UnionRange. parseHand tells an exact four-character hand
 * from a rank-only hand by whether the second character is a suit letter. Any text left after the
 * last item raises a RangeException.
 */
package parser;

import cards.Card;
import cards.StandardCard;
import errors.RangeException;
import poker.range.HandRange;
import poker.range.HoldingHand;
import poker.range.IntervalRange;
import poker.range.MinusRange;
import poker.range.PlusRange;
import poker.range.RangeText;
import poker.range.UnionRange;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a range such as "AKs,QQ+,T9s-65s,AhKd": a comma-separated list of items, each a hand
 * with an optional "+" or "-" suffix, or two hands joined by "-".
 */
public class RangeParser {
    /**
     * Each parse reads the reader to its end, so a later parse gets only what the reader still
     * yields.
     */
    private Reader reader;
    private String text;
    private int position;

    public RangeParser(Reader reader){
        this.reader = reader;
    }

    public UnionRange parse() throws RangeException {
        return parseRange();
    }

    public UnionRange parseRange() throws RangeException {
        text = readAll();
        // position is reset on each parse, and all helpers advance it.
        position = 0;

        UnionRange union = new UnionRange();
        // A do-while needs at least one item, so empty text fails in next() with "Unexpected end
        // of range".
        do {
            union.addRange(parseItem());
        } while(accept(','));

        // Example: "AK QQ" stops after AK and reports the space at 2.
        if(position < text.length())
            throw new RangeException("Unexpected '" + text.charAt(position) + "' at " + position);

        return union;
    }

    private String readAll() throws RangeException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[256];
        try {
            for(int count; (count = reader.read(buffer)) != -1; )
                builder.append(buffer, 0, count);
        } catch(IOException e) {
            // The IOException is kept as the cause.
            throw (RangeException) new RangeException("Could not read the range").initCause(e);
        }
        return builder.toString();
    }

    private HandRange parseItem() throws RangeException {
        HandRange hand = parseHand();

        if(accept('+'))
            return new PlusRange(hand);
        if(!accept('-'))
            return hand;
        // A "-" that ends the item is a suffix; otherwise a second hand follows.
        if(position == text.length() || text.charAt(position) == ',')
            return new MinusRange(hand);

        return new IntervalRange(hand, parseHand());
    }

    private HandRange parseHand() throws RangeException {
        char rank = next();

        // Example: in "AhKd" the 'h' picks the exact-hand path. Only lowercase suit letters are
        // checked.
        if(position < text.length() && "shdc".indexOf(text.charAt(position)) >= 0) {
            Card card0 = card(rank, next());
            Card card1 = card(next(), next());
            // Repeating a card, such as "AhAh", is refused.
            if(card0.isSameCard(card1))
                throw new RangeException("The same card twice: " + card0);
            return new RangeText(card0, card1);
        }

        // The suit only checks the rank char here; HoldingHand keeps the ranks alone.
        Card card0 = card(rank, 's');
        Card card1 = card(next(), 's');

        // A pair takes no "s" or "o", so one left behind is refused as unexpected text.
        if(card0.compareTo(card1) == 0)
            return new HoldingHand(card0, card1, HoldingHand.HandType.PAIR);
        // Examples: "AKs" is SUITED, "AKo" is OFFSUIT and a bare "AK" is ANY.
        if(accept('s'))
            return new HoldingHand(card0, card1, HoldingHand.HandType.SUITED);
        if(accept('o'))
            return new HoldingHand(card0, card1, HoldingHand.HandType.OFFSUIT);

        return new HoldingHand(card0, card1, HoldingHand.HandType.ANY);
    }

    private Card card(char rank, char suit) throws RangeException {
        try {
            return StandardCard.fromChars(rank, suit);
        } catch(IllegalArgumentException e) {
            // The IllegalArgumentException from fromChars becomes a RangeException naming the two
            // characters.
            throw new RangeException("Not a card: " + rank + suit);
        }
    }

    private char next() throws RangeException {
        // Every required character goes through here, so text cut off mid-hand, such as "A" or
        // "AhK", ends with this message.
        if(position == text.length())
            throw new RangeException("Unexpected end of range");
        return text.charAt(position++);
    }

    private boolean accept(char c){
        // A character is consumed only on a match, so callers can probe for optional characters.
        if(position == text.length() || text.charAt(position) != c)
            return false;
        position++;
        return true;
    }
}
