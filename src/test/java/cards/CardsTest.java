/*
 * Checks three card behaviours. CardDealer must fill the board only from cards not marked as used.
 * ParcelableCard.fullDeck must give 52 distinct cards in either order, each coming back equal from
 * a Parcel. StandardCard.fromChars must reject an unknown suit.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CardsTest
{
    private static Card card( String name )
    {
        return StandardCard.fromChars( name.charAt( 0 ), name.charAt( 1 ) );
    }

    @Test
    public void dealerCompletesTheFlopWithFreeCardsOnly()
    {
        // Three aces are available, but Ad is in use by a hand.
        Set<Card> available = new HashSet<Card>(
            Arrays.asList( card( "As" ), card( "Ah" ), card( "Ad" ) ) );
        // The three 2s are fixed cards, so only the available aces can fill the remaining two
        // board slots.
        CardDealer dealer = new CardDealer( available, card( "2s" ), card( "2h" ), card( "2d" ) );
        Set<Integer> free = new HashSet<Integer>(
            Arrays.asList( card( "As" ).getIndex(), card( "Ah" ).getIndex() ) );

        for( int i = 0; i < 200; ++i )
        {
            // The mask sets Ad's bit, so slots 3 and 4 must hold exactly As and Ah; repeating 200
            // times checks many deals, not one lucky draw.
            int[] board = dealer.deal( 1L << card( "Ad" ).getIndex() );
            assertEquals( free, new HashSet<Integer>( Arrays.asList( board[ 3 ], board[ 4 ] ) ) );
        }
    }

    @Test
    public void fullDeckHas52DistinctCardsThatSurviveAParcel()
    {
        for( boolean forwards : new boolean[] { true, false } )
        {
            Set<Card> distinct = new HashSet<Card>();
            for( ParcelableCard card : ParcelableCard.fullDeck( forwards ) )
            {
                Parcel parcel = Parcel.obtain();
                card.writeToParcel( parcel, 0 );
                // Rewinds before reading, since writing leaves the position at the end of the
                // data.
                parcel.setDataPosition( 0 );
                // CREATOR must rebuild a card equal to the one written.
                assertEquals( card, ParcelableCard.CREATOR.createFromParcel( parcel ) );
                parcel.recycle();
                distinct.add( card );
            }
            assertEquals( 52, distinct.size() );
        }
    }

    @Test
    public void fromCharsRefusesAnUnknownSuit()
    {
        // A king of an unknown suit has the index of the queen of clubs, which must not be given
        // back once it is cached.
        card( "Qc" );
        assertThrows( IllegalArgumentException.class, () -> card( "Kx" ) );
    }
}
