/*
 * Defines a playing card: rank and suit as numbers and characters, a deck index, neighbouring
 * cards, and rank or deck-order comparisons.
 */
package cards;

public interface Card extends Comparable<Card>
{
    int getSuitNumber();

    boolean hasHigherRank();

    char getRankChar();

    char getSuitChar();

    boolean hasLowerRank();

    Card higherRank();

    int getRankNumber();

    Card previous();

    int getIndex();

    Card lowerRank();

    Card next();

    int compareInDeck( Card other );

    boolean isSameCard( Card other );
}
