/*
 * Wraps any Card so Android can pass it through a Parcel, forwarding every Card method to the
 * wrapped card. A card is written as its rank number and then its suit number, and is rebuilt
 * through StandardCard.of, so the reader gets a wrapper around the cached standard card. It also
 * builds a full deck of wrappers and looks up a card image drawable by name.
 */
package cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParcelableCard implements Card, Parcelable
{
    /**
     * The delegate for all Card methods, as well as for equality, hashing and toString.
     */
    private Card card;

    public ParcelableCard( Card c )
    {
        card = c;
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {

        @Override
        public ParcelableCard[] newArray( int size )
        {
            return new ParcelableCard[ size ];
        }
        @Override
        public Card createFromParcel( Parcel source )
        {
            // Read order must match writeToParcel: rank first, then suit.
            int rank = source.readInt();
            int suit = source.readInt();

            return new ParcelableCard( StandardCard.of( rank, suit ) );
        }

    };

    /**
     * Walking next() from the two of spades gives 2s, 2h, 2d, 2c, 3s and so on, ending at the ace
     * of clubs after 51 steps; walking previous() from the ace of clubs gives the reverse order.
     */
    public static List<ParcelableCard> fullDeck( boolean forwards )
    {
        List<ParcelableCard> cards = new ArrayList<>( 52 );
        Card card;

        if( forwards )
        {
            card = StandardCard.twoOfSpades();
            cards.add( new ParcelableCard( card ) );

            for( int i = 0; i < 51; ++i )
            {
                card = card.next();
                cards.add( new ParcelableCard( card ) );
            }
        }
        else
        {
            card = StandardCard.aceOfClubs();
            cards.add( new ParcelableCard( card ) );

            for( int i = 0; i < 51; ++i )
            {
                card = card.previous();
                cards.add( new ParcelableCard( card ) );
            }
        }

        return cards;
    }

    @Override
    public int getSuitNumber()
    {
        return card.getSuitNumber();
    }

    @Override
    public boolean hasHigherRank()
    {
        return card.hasHigherRank();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public char getRankChar()
    {
        return card.getRankChar();
    }

    @Override
    public boolean equals( Object obj )
    {
        // Delegates, so a wrapped StandardCard makes the wrapper equal to any card with the same
        // rank and suit.
        return card.equals( obj );
    }

    @Override
    public char getSuitChar()
    {
        return card.getSuitChar();
    }

    @Override
    public boolean hasLowerRank()
    {
        return card.hasLowerRank();
    }

    @Override
    public Card higherRank()
    {
        return card.higherRank();
    }

    @Override
    public int hashCode()
    {
        return card.hashCode();
    }

    @Override
    public int getRankNumber()
    {
        return card.getRankNumber();
    }

    @Override
    public Card previous()
    {
        return card.previous();
    }

    @Override
    public int compareTo( Card another )
    {
        // With a StandardCard inside, this compares ranks only; compareInDeck also breaks ties by
        // suit.
        return card.compareTo( another );
    }

    @Override
    public int getIndex()
    {
        return card.getIndex();
    }

    @Override
    public Card lowerRank()
    {
        return card.lowerRank();
    }

    @Override
    public Card next()
    {
        return card.next();
    }

    @Override
    public int compareInDeck( Card c )
    {
        return card.compareInDeck( c );
    }

    @Override
    public boolean isSameCard( Card c )
    {
        return card.isSameCard( c );
    }

    public Drawable getCardDrawable( Context context, int orientation )
    {
        int resId;

        // Orientation 1 picks the horizontal image and any other value the vertical one; the ace
        // of spades maps to card_horz_as or card_vert_as.
        if( orientation == 1 )
            resId = context.getResources().getIdentifier( ( "card_horz_" +
                card.getRankChar() +
                card.getSuitChar() ).toLowerCase( Locale.US ), "drawable",
                context.getPackageName() );
        else
            resId = context.getResources().getIdentifier( ( "card_vert_" +
                card.getRankChar() +
                card.getSuitChar() ).toLowerCase( Locale.US ), "drawable",
                context.getPackageName() );

        return context.getResources().getDrawable( resId );
    }

    @Override
    public String toString()
    {
        return card.toString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( card.getRankNumber() );
        dest.writeInt( card.getSuitNumber() );
    }

}
