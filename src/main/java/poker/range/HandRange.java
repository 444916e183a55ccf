package poker.range;

import cards.HoleCards;

import java.util.List;

/**
 * A set of two-card starting hands that can be listed, counted and iterated.
 */
public interface HandRange extends Iterable<HoleCards>{
    public HoleCards first();

    public List<HoleCards> toList();

    public String toString();

    public int size();
}
