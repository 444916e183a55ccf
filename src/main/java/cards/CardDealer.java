/*
 * Produces board cards as deck indices for repeated random deals. A constructor records the known
 * flop, turn and river and how many trailing slots stay open. Each deal call draws those slots
 * from a 52-bit availability mask, minus the caller's excluded cards, and then restores the mask
 * so calls stay independent. The same five-slot array is returned and overwritten on every call.
 */
package cards;

import java.util.Random;
import java.util.Set;

/**
 * Slots 0..2 of cardIndices hold the flop and slots 3..4 the turn and river. A slot is -1 when its
 * card was not given.
 */
public class CardDealer
{
    private final int[] cardIndices = new int[ 5 ];
    private final Random random = new Random();
    /**
     * Bit i is set when the card with deck index i may be drawn.
     */
    private long availableMask;
    /**
     * Number of trailing slots deal fills: 5 with no board, 2 after a flop, 1 after a turn, 0 with
     * a full board.
     */
    private int dealCount;

    public CardDealer( Set<Card> availableCards )
    {
        this( availableCards, null, null, null, null, null );
        // Set after the delegated constructor, which leaves it at 0.
        dealCount = 5;
    }

    public CardDealer( Set<Card> availableCards,
        Card flop1,
        Card flop2,
        Card flop3 )
    {
        this( availableCards, flop1, flop2, flop3, null, null );
        dealCount = 2;
    }

    public CardDealer( Set<Card> availableCards,
        Card flop1,
        Card flop2,
        Card flop3,
        Card turn )
    {
        this( availableCards, flop1, flop2, flop3, turn, null );
        dealCount = 1;
    }

    public CardDealer( Set<Card> availableCards,
        Card flop1,
        Card flop2,
        Card flop3,
        Card turn,
        Card river )
    {
        if( flop1 != null )
            cardIndices[ 0 ] = flop1.getIndex();
        else
            cardIndices[ 0 ] = -1;

        if( flop2 != null )
            cardIndices[ 1 ] = flop2.getIndex();
        else
            cardIndices[ 1 ] = -1;

        if( flop3 != null )
            cardIndices[ 2 ] = flop3.getIndex();
        else
            cardIndices[ 2 ] = -1;

        if( turn != null )
            cardIndices[ 3 ] = turn.getIndex();
        else
            cardIndices[ 3 ] = -1;

        if( river != null )
            cardIndices[ 4 ] = river.getIndex();
        else
            cardIndices[ 4 ] = -1;

        dealCount = 0;

        // one bit per card, set for each available card
        availableMask = 0L;

        for( final Card card : availableCards )
            availableMask |= 1L << card.getIndex();
    }

    public int[] deal( long unavailableMask )
    {
        if( dealCount == 0 )
            return cardIndices;

        // Saved so that cards excluded or drawn here are available again on the next call.
        final long oldAvailableMask = availableMask;

        availableMask &= ~unavailableMask;

        long bitMask;

        for( int cardCount = 0, cardNumber;
             cardCount < dealCount; )
        {
            // Redraws until an available index comes up, and clearing each drawn bit keeps one
            // deal free of repeats.
            cardNumber = random.nextInt( 52 );

            bitMask = 1L << cardNumber;

            if( ( availableMask & bitMask ) == 0 )
                continue;

            availableMask &= ~bitMask;

            // With dealCount 2 the draws land in slots 3 then 4, leaving the flop slots intact.
            cardIndices[ 5 - dealCount + cardCount++ ] = cardNumber;
        }

        availableMask = oldAvailableMask;

        return cardIndices;
    }
}
