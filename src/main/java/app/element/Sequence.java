/*
 * Mutable holder for a start value, a count and a step; the one-argument constructor gives count 1
 * and step 0.
 */
package app.element;

public final class Sequence
{
    public int start;
    public int count;
    public int step;

    public Sequence(int paramInt)
    {
        this(paramInt, 1, 0);
    }

    public Sequence(int paramInt1, int paramInt2, int paramInt3)
    {
        this.start = paramInt1;
        this.count = paramInt2;
        this.step = paramInt3;
    }
}
