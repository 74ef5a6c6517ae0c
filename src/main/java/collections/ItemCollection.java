package collections;

/** Owner of a row of items laid out by PageLayout. */
public interface ItemCollection
{
}
