/*
 * Checks that RangeParser turns range text into the right set of hole cards. The tests cover the
 * count for each item form, duplicates across items counted once, intervals that read the same in
 * either direction, describe() giving back the items as typed, and RangeException for bad text or
 * a failing reader.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import cards.HoleCards;
import errors.RangeException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import poker.range.UnionRange;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RangeParserTest {
    private static UnionRange parse(String text) throws RangeException {
        return new RangeParser(new StringReader(text)).parse();
    }

    private static Set<HoleCards> hands(String text) throws RangeException {
        // A set drops order and duplicates, so two ranges can be compared by their hands alone.
        Set<HoleCards> hands = new HashSet<HoleCards>();
        for(HoleCards h : parse(text))
            hands.add(h);
        return hands;
    }

    @Test
    public void eachItemFormGivesItsNumberOfHands() throws RangeException {
        // Counts follow from combinations: a pair has 6, a suited hand 4 and an offsuit hand 12.
        // So QQ+ is QQ, KK and AA, giving 18. A2s+ is twelve suited aces, giving 48. 22-QQ
        // together with QQ+ covers all 13 pairs, giving 78.
        Object[][] cases = {
            {"AhKd", 1}, {"QQ", 6}, {"AKs", 4}, {"AKo", 12}, {"AK", 16},
            {"QQ+", 18}, {"A2s+", 48}, {"65s-", 16}, {"A5o-", 48},
            {"T9s-65s", 20}, {"22-55", 24}, {"A2s-A5s", 16}, {"AhKd-AhTd", 4},
            // Hands that repeat count once.
            {"AKs,QQ+", 22}, {"AK,AKs,AhKh", 16}, {"QQ+,KK,22-QQ", 78},
        };
        for(Object[] c : cases)
            assertEquals((String) c[0], (int) c[1], parse((String) c[0]).size());
    }

    @Test
    public void intervalGivesTheSameHandsInEitherOrder() throws RangeException {
        String[][] cases = {{"T9s-65s", "65s-T9s"}, {"22-55", "55-22"}, {"A2s-A5s", "A5s-A2s"}};
        for(String[] c : cases)
            assertEquals(c[0], hands(c[0]), hands(c[1]));
        assertEquals(hands("T9s,98s,87s,76s,65s"), hands("T9s-65s"));
    }

    @Test
    public void describeGivesBackTheItems() throws RangeException {
        // Items keep their order and form; they are neither merged nor sorted.
        assertEquals("AKs,QQ+,AhKd,65s-,AK,AKo", parse("AKs,QQ+,AhKd,65s-,AK,AKo").describe());
    }

    @Test
    public void refusesWhatIsNotARange() {
        String[] cases = {"", "AKx", "AK-QQ", "AhKh-QQ", "QQs", "AhAh", "AhKx", "1K",
            "AK,", ",AK", "AK,,QQ", "AK QQ", "AK+-", "AKs-QTs", "Ah"};
        for(String c : cases)
            assertThrows(c, RangeException.class, () -> parse(c));

        IOException failure = new IOException("broken");
        // Every read throws the same IOException.
        Reader broken = new Reader() {
            @Override
            public int read(char[] buffer, int offset, int length) throws IOException {
                throw failure;
            }

            @Override
            public void close() { }
        };
        // The RangeException's cause must be that very IOException object.
        assertSame(failure, assertThrows(RangeException.class, () -> new RangeParser(broken).parseRange()).getCause());
    }
}
