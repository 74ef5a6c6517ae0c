/*
 * Searches the text of a source's items for a query, either in a direct loop or in timed steps.
 * After open, seekForward and seekBackward record a start position and restart the ticker. Each
 * onStep tick then moves the shared cursor (index, offset) through the items, wrapping once past
 * either end. The listener hears when scanning starts, moves to another item, finds a match or
 * returns to its start.
 */
package navigator;

import search.Match;
import listener.StepListener;
import painting.Localizer;
import text.ItemProvider;
import timer.TimerHandle;

import java.util.Vector;

public class Navigator implements Searchable, StepListener
{
    ItemProvider source = null;
    String query = null;
    /**
     * wrapped turns true when the cursor first runs past the last item (forward) or the first item
     * (backward), and a second pass ends the scan; open sets started, which routes seeks to the
     * ticker.
     */
    boolean forward = true, wrapped = false, started = false;
    int index, offset;
    Match current;
    Observer listener = null;
    /**
     * Where the current seek began; a wrapped scan stops on reaching it.
     */
    int startIndex, startOffset;
    TimerHandle ticker;

    public Vector findMatches(int iIndex)
    {
        if (source == null)
        {
            return null;
        }
        else
        {
            return searchAll(source.getItem(iIndex).getText());
        }

    }

    public Navigator()
    {
        current = null;
        offset = 0;
        index = 0;
        // onStep acts only on id 288, so this ticker is the one it answers.
        ticker = new TimerHandle(288, this);
    }

    public void stop()
    {
        ticker.cancel();
    }

    public boolean isForward()
    {
        return forward;
    }

    public Position getPosition()
    {
        return new Position(index, current);
    }

    /**
     * Each search restarts at the previous match's end, so matches do not overlap; the first empty
     * match ends the loop.
     */
    private Vector searchAll(String iText)
    {
        Vector oMatches = new Vector();
        Match mi;
        for (int i = 0; !(mi = Localizer.findMatch(iText, query, i)).isEmpty();
                i = mi.getEnd())
        {
            oMatches.addElement(mi);
        }
        return oMatches;
    }

    public String getQuery()
    {
        return query;
    }

    public ItemProvider getSource()
    {
        return source;
    }

    public void onStep(int timerId)
    {
        if (timerId == 288)
        {
            if (ticker.isRunning())
            {
                int i;
                if (isForward())
                {
                    current = null;
                    // At most five positions per tick keep each tick's work bounded; isActive ends
                    // the loop once stop has cancelled the ticker.
                    for (i = 5; i > 0 && isActive(); i--)
                    {

                        // With a start at item 3, offset 10, a wrapped scan ends on reaching item
                        // 3 at offset 10 or more, or any later item.
                        if (wrapped && (index > startIndex || index == startIndex && offset >= startOffset))
                        { // back at the start position
                            stop();
                            notifyListener(8);
                            break;
                        }
                        else if ((current = matchFrom(index, offset)) != null && !current.isEmpty())
                        { // match found
                            stop();
                            notifyListener(4);
                            // The next forward search begins at this match's end, skipping past
                            // it.
                            offset = current.getEnd();
                            break;
                        }
                        else
                        {
                            index++;
                            if (index >= source.size())
                            {
                                if (wrapped)
                                { // wrapped again: the start item was passed
                                    stop();
                                    notifyListener(8);
                                    break;
                                }
                                wrapped = true;
                                index = 0;
                            }
                            offset = 0;
                            notifyListener(2);
                        }
                    }
                }
                else
                { //backward
                    current = null;
                    for (i = 5; i > 0 && isActive(); i--)
                    {
                        if (wrapped && (index < startIndex || index == startIndex && offset <= startOffset))
                        { // back at the start position
                            stop();
                            notifyListener(8);
                            break;
                        }
                        else if (offset >= 0 && (current = matchAt(index, offset)) != null && !current.isEmpty())
                        { // match found
                            stop();
                            notifyListener(4);
                            // The backward search resumes just before this match's start, and the
                            // next call cuts the text there; before an item's first character it
                            // moves on to the previous item.
                            offset = current.getStart() - 1;
                            break;
                        }
                        else
                        {
                            index--;
                            if (index < 0)
                            {
                                if (wrapped)
                                { // wrapped again: the start item was passed
                                    stop();
                                    notifyListener(8);
                                    break;
                                }
                                wrapped = true;
                                index = source.size() - 1;
                            }
                            offset = source.getItem(index).length() - 1; // continue from the end of the item
                            notifyListener(2);
                        }
                    }
                }
            }
        }
    }


    public boolean isActive()
    {
        return ticker.isRunning();
    }

    /**
     * Returns the last match ending at or before iOffset, since the text is cut to its first
     * iOffset + 1 characters; a negative iOffset keeps the whole text. With three-character
     * matches at 0 and 3 in a six-character item, offset 5 returns the one at 3 and offset 2 the
     * one at 0.
     */
    protected Match matchAt(int iIndex, int iOffset)
    {
        String text = source.getItem(iIndex).getText();
        if (iOffset >= 0)
            text = text.substring(0, iOffset + 1);
        Vector v = searchAll(text);
        if (v != null && v.size() > 0)
            return (Match)v.lastElement();
        return null;
    }

    protected Match matchFrom(int iIndex, int iOffset)
    {
        return Localizer.findMatch(source.getItem(iIndex).getText(),
                query, iOffset);
    }

    /**
     * Wrap state and start position are reset before the source check, so even a null result
     * leaves the cursor at the requested place.
     */
    public Position seekForward(int iIndex, int iOffset)
    {
        wrapped = false;
        index = startIndex = iIndex;
        startOffset = offset = iOffset;

        if (source == null)
        {
            return null;
        }


        // After open, any running scan is cancelled and restarted on the ticker; null is returned
        // and results arrive through the listener.
        if (started)
        {
            stop();
            forward = true;
            restart();
            return null;
        }

        // Direct search stops at a non-empty match or when index reaches the item count; the
        // Position holds iIndex and the last match tried.
        current = null;
        int c = source.size();
        while (index < c)
        {
            current = matchFrom(iIndex, iOffset);
            if (current != null && !current.isEmpty())
                break;
            iOffset = 0;
            index++;
        }

        return new Position(iIndex, current);
    }

    public Position seekBackward(int iIndex, int iOffset)
    {
        wrapped = false;
        index = startIndex = iIndex;
        startOffset = offset = iOffset;

        if (source == null)
        {
            return null;
        }


        if (started)
        {
            stop();
            forward = false;
            restart();
            return null;
        }

        current = null;
        while (index >= 0)
        {
            current = matchAt(iIndex, iOffset);
            if (current != null && !current.isEmpty())
                break;
            // Offset -1 makes matchAt search the whole item text on later passes.
            iOffset = -1;
            index--;
        }

        return new Position(iIndex, current);
    }

    public void restart()
    {
        ticker.scheduleRepeating(5L);
        notifyListener(1); // search started
    }

    public void open(ItemProvider iSource, String iQuery, boolean wrap)
    {
        source = iSource;
        query = iQuery;
        stop();
        started = true;
    }


    public void setListener(Observer iListener)
    {
        this.listener = iListener;
    }

    protected void notifyListener(int iEvent)
    {
        if (listener != null)
            listener.onSearchEvent(this, iEvent);
    }

}
