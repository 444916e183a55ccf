/*
 * Represents the 52 cards as immutable rank and suit pairs, with of() handing out one shared
 * instance per valid pair from a cache keyed by deck index. The index orders cards by rank and
 * then suit, so stepping it by one gives the next or previous card, and stepping it by four gives
 * the same suit one rank up or down. Characters such as 'T' and 'd' map to and from the numbers,
 * and stepping past either end of the deck runs into the constructor's range check.
 */
package cards;

/**
 * Ranks run from 1 ('2') to 13 ('A'); suits 1..4 are s, h, d, c.
 */
public class StandardCard implements Card
{
    /**
     * Created on first use by of(), and holds only cards whose constructor succeeded.
     */
    private static android.util.SparseArray<Card> cache;

    protected final int rank;

    protected final int suit;

    private StandardCard( int rankNumber, int suitNumber )
    {
        if( rankNumber < 1 ||
            rankNumber > 13 )
            throw new IllegalArgumentException( "rank must be 1..13, was: " + rankNumber );

        if( suitNumber < 1 ||
            suitNumber > 4 )
            throw new IllegalArgumentException( "suit must be 1..4, was: " + suitNumber );

        rank = rankNumber;
        suit = suitNumber;
    }

    protected static int indexOf( final int rankNumber, final int suitNumber )
    {
        // The king of diamonds, rank 12 suit 3, gets (12 - 1) * 4 + 3 - 1 = 46; the two of spades
        // is 0 and the ace of clubs 51.
        return ( rankNumber - 1 ) * 4 + suitNumber - 1;
    }

    private static int rankFromChar( final char c )
    {
        switch( c )
        {
        case '2':
            return 1;
        case '3':
            return 2;
        case '4':
            return 3;
        case '5':
            return 4;
        case '6':
            return 5;
        case '7':
            return 6;
        case '8':
            return 7;
        case '9':
            return 8;
        case 'T':
            return 9;
        case 'J':
            return 10;
        case 'Q':
            return 11;
        case 'K':
            return 12;
        case 'A':
            return 13;
        }

        // Unknown characters give 0, which of() then rejects through the constructor's range
        // check.
        return 0;
    }

    private static int suitFromChar( final char c )
    {
        switch( c )
        {
        case 's':
            return 1;
        case 'h':
            return 2;
        case 'd':
            return 3;
        case 'c':
            return 4;
        }

        return 0;
    }

    public static Card twoOfSpades()
    {
        return StandardCard.of( 1, 1 );
    }

    public static Card fromChars( final char rankChar,
        final char suitChar )
    {
        return StandardCard.of( rankFromChar( rankChar ),
            suitFromChar( suitChar ) );
    }

    public static Card of( final int rankNumber,
        final int suitNumber )
    {
        if( cache == null )
            cache = new android.util.SparseArray<>( 52 );

        final int cardIndex = indexOf( rankNumber, suitNumber );

        Card card = cache.get( cardIndex );

        // A suit outside 1..4 gives the index of a card of the next or previous rank, so the
        // cached card must match the suit too; the constructor then rejects the bad suit.
        if( card == null || card.getSuitNumber() != suitNumber )
        {
            card = new StandardCard( rankNumber, suitNumber );

            // Stored only after the constructor succeeded, so invalid pairs never enter the cache.
            cache.put( cardIndex, card );
        }

        return card;
    }

    public static Card aceOfClubs()
    {
        return StandardCard.of( 13, 4 );
    }

    public static char rankToChar( final int rankNumber )
    {
        switch( rankNumber )
        {
        case 1:
            return '2';
        case 2:
            return '3';
        case 3:
            return '4';
        case 4:
            return '5';
        case 5:
            return '6';
        case 6:
            return '7';
        case 7:
            return '8';
        case 8:
            return '9';
        case 9:
            return 'T';
        case 10:
            return 'J';
        case 11:
            return 'Q';
        case 12:
            return 'K';
        case 13:
            return 'A';
        }

        // Ranks outside 1..13 print as '-'.
        return '-';
    }

    public static char suitToChar( final int suitNumber )
    {
        switch( suitNumber )
        {
        case 1:
            return 's';
        case 2:
            return 'h';
        case 3:
            return 'd';
        case 4:
            return 'c';
        }

        return '-';
    }

    @Override
    final public int getSuitNumber()
    {
        return suit;
    }

    @Override
    final public boolean hasHigherRank()
    {
        // False for an ace; higherRank on an ace asks of() for rank 14, which the constructor
        // rejects.
        return ( rank < 13 );
    }

    @Override
    final public char getRankChar()
    {
        return rankToChar( rank );
    }

    @Override
    final public char getSuitChar()
    {
        return suitToChar( suit );
    }

    @Override
    final public boolean hasLowerRank()
    {
        return ( rank > 1 );
    }

    @Override
    public Card higherRank()
    {
        return StandardCard.of( rank + 1, suit );
    }

    @Override
    final public int hashCode()
    {
        // The deck index, 0..51, is unique per rank and suit, which matches equals.
        return getIndex();
    }

    @Override
    final public int getRankNumber()
    {
        return rank;
    }

    @Override
    public Card previous()
    {
        // Within a rank the suit steps down; from spades it wraps to the clubs of the rank below,
        // and the two of spades asks of() for rank 0, which throws.
        if( suit > 1 )
            return StandardCard.of( rank, suit - 1 );

        return StandardCard.of( rank - 1, 4 );
    }

    @Override
    final public int getIndex()
    {
        return StandardCard.indexOf( rank, suit );
    }

    @Override
    public Card lowerRank()
    {
        return StandardCard.of( rank - 1, suit );
    }

    @Override
    public Card next()
    {
        // From clubs it wraps to spades one rank up, so the ace of clubs leads to rank 14 and an
        // exception.
        if( suit < 4 )
            return StandardCard.of( rank, suit + 1 );

        return StandardCard.of( rank + 1, 1 );
    }

    @Override
    final public int compareInDeck( final Card other )
    {
        // compareTo looks at rank only, so the suit number breaks ties: 7h is above 7s.
        final int rankComparison = compareTo( other );
        if( rankComparison != 0 )
            return rankComparison;

        return getSuitNumber() - other.getSuitNumber();
    }

    @Override
    final public boolean isSameCard( final Card other )
    {
        return ( rank == other.getRankNumber() &&
                suit == other.getSuitNumber() );
    }

    @Override
    final public int compareTo( final Card other )
    {
        return getRankNumber() - other.getRankNumber();
    }

    @Override
    final public String toString()
    {
        return "" + rankToChar( rank ) + suitToChar( suit );
    }

    @Override
    final public boolean equals( final Object other )
    {
        if( this == other )
            return true;

        if( other == null )
            return false;

        // Any Card implementation with the same rank and suit counts as equal, including a
        // ParcelableCard wrapper.
        if( !( other instanceof Card ) )
            return false;

        if( getRankNumber() != ( (Card) other ).getRankNumber() )
            return false;

        return ( getSuitNumber() == ( (Card) other ).getSuitNumber() );
    }
}
