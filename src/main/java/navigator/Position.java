/*
 * Item index plus match; null yields an empty Match, otherwise a new Match built from the given
 * one.
 */
package navigator;

import search.Match;

public final class Position
{
    public int itemIndex;
    public Match match;

    public Position(int iIndex, Match iMatch)
    {
        itemIndex = iIndex;
        if (iMatch == null)
            match = new Match();
        else
            match = new Match(iMatch);
    }
}
