/*
 * Holds two hole cards, with the constructor placing the higher one in deck order (by rank, then
 * suit) as the high card, and caches each card's deck index next to it. Equality and hashing use
 * both cards, and setFromString swaps in new suits while keeping the ranks.
 */
package cards;

/**
 * Holds a pair of hole cards, ordered high then low.
 */
public class HoleCards
{
    private Card high;
    private Card low;
    private int highIndex;
    private int lowIndex;

    public HoleCards( HoleCards other )
    {
        this( other.getHighCard(), other.getLowCard() );
    }

    public HoleCards( Card card0, Card card1 )
    {
        // Equal cards fall to the else branch, which makes card0 the high card.
        if( card0.compareInDeck( card1 ) < 0 )
        {
            setHighCard( card1 );
            setLowCard( card0 );
        }
        else
        {
            setHighCard( card0 );
            setLowCard( card1 );
        }
    }

    public int getGap()
    {
        // Counts the ranks strictly between the two cards: K (12) and 9 (8) give 3, connectors
        // give 0 and a pair gives -1.
        return ( high.getRankNumber() - low.getRankNumber() - 1 );
    }

    public Card getHighCard()
    {
        return high;
    }

    public int getHighCardIndex()
    {
        return highIndex;
    }

    public Card getLowCard()
    {
        return low;
    }

    public int getLowCardIndex()
    {
        return lowIndex;
    }

    /**
     * The index is stored alongside the card so getHighCardIndex does not recompute it.
     */
    public void setHighCard( Card card )
    {
        high = card;
        highIndex = high.getIndex();
    }

    public void setLowCard( Card card )
    {
        low = card;
        lowIndex = low.getIndex();
    }

    /**
     * Reads the high card's suit character and then the low card's, keeping both ranks; "sh" puts
     * the high rank in spades and the low rank in hearts.
     */
    public void setFromString( final String cardNames )
    {
        this.setHighCard(
            StandardCard.fromChars( high.getRankChar(), cardNames.charAt( 0 ) ) );
        this.setLowCard(
            StandardCard.fromChars( low.getRankChar(), cardNames.charAt( 1 ) ) );
    }

    @Override
    public int hashCode()
    {
        // The shift leaves six bits for the low card's hash, so deck-index hashes of 0..51 never
        // collide between different pairs.
        return ( ( high.hashCode() << 6 ) + low.hashCode() );
    }

    @Override
    public boolean equals( Object other )
    {
        if( this == other )
            return true;

        if( other == null )
            return false;

        if( !( other instanceof HoleCards ) )
            return false;

        HoleCards otherHoleCards = (HoleCards) other;

        if( !this.high.isSameCard( otherHoleCards.getHighCard() ) )
            return false;

        if( !this.low.isSameCard( otherHoleCards.getLowCard() ) )
            return false;

        return true;
    }

    @Override
    public String toString()
    {
        return high.toString() + low.toString();
    }
}
