/*
 * Combines several ranges into one. Each added range is kept for describe and toString, and its
 * hands are merged into a set, so a duplicate counts once. A list copy of the set is rebuilt on
 * every add so that pickHand can choose by index.
 */
package poker.range;

import cards.HoleCards;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

public class UnionRange implements HandRange {
    private List<HandRange> ranges;
    private Set<HoleCards> handSet;
    private ArrayList<HoleCards> handList;

    /**
     * -1 until the first add; size then falls back to the set's size.
     */
    private int cachedSize;

    public UnionRange(){
        ranges = new Vector<HandRange>();
        handSet = new HashSet<HoleCards>();
        cachedSize = -1;
    }

    public UnionRange(HandRange range) {
        this();
        addRange(range);
    }

    @Override
    public HoleCards first() {
        // Returns null while no hands have been added.
        if(!handSet.isEmpty())
            return handSet.iterator().next();
        else
            return null;
    }

    @Override
    public List<HoleCards> toList() {
        return null;
    }

    public void addRange(HandRange range){
        ranges.add(range);
        handSet.addAll(range.toList());
        cachedSize = handSet.size();
        // Rebuilt on each add so that its indices cover the whole merged set.
        handList = new ArrayList<HoleCards>(handSet);
    }

    @Override
    public Iterator<HoleCards> iterator() {
        return handSet.iterator();
    }

    /**
     * Draws a random hand. Returns true if one of its cards is set in {@code usedCards};
     * otherwise writes its two card indices into {@code hidden} and returns false.
     */
    public boolean pickHand(Random random, long usedCards, int[] hidden) {
        // Needs at least one non-empty add: handList starts null, and nextInt rejects a zero
        // bound.
        int index = random.nextInt(size());
        HoleCards h = handList.get(index);

        int c1 = h.getLowCardIndex();
        int c2 = h.getHighCardIndex();

        // usedCards is a bitmask with bit n set for card index n, so index 3 is tested with 1L <<
        // 3.
        if((1L << c1 & usedCards) != 0)
            return true;

        if((usedCards & (1L << c2)) != 0)
            return true;

        // The high card index goes first, then the low card index.
        hidden[0] = c2;
        hidden[1] = c1;
        return false;
    }

    public String describe(){
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for(HandRange range : ranges){
            stringBuilder.append(range.toString());
            // Adds commas between ranges but not after the last, for example "AA,KQ+".
            if(i != ranges.size() - 1)
                stringBuilder.append(",");
            i++;
        }

        return stringBuilder.toString();
    }

    @Override
    public int size() {
        if(cachedSize != -1)
            return cachedSize;

        return handSet.size();
    }

    @Override
    public String toString(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<").append(this.getClass().getSimpleName()).append(":#").append(size());

        int i = 0;

        for(HandRange range : ranges){
            stringBuilder.append("<").append(range.getClass().getSimpleName()).append(":").append(range.toString()).append(">");
            if(i != ranges.size() - 1)
                stringBuilder.append(",");
            i++;
        }

        return stringBuilder.append(">").toString();
    }
}
