package collections;

import app.element.Util;

import java.util.Enumeration;
import java.util.Vector;

/* TypedList
 *
 *
 * final boolean add(Object anObject)
 * final Object first()
 * final int indexOf(Object anElement)
 * final boolean insert(Object element,int index)
 * private boolean isTypeAllowed(Object element)
 * final Object last()
 * void clear()
 * final boolean removeAt(int elementIndex)
 * final boolean removeFirst()
 * final boolean set(Object element,int index)
 * final int size()
 * final Enumeration elements()
 * final Object get(int index)
 */


public class TypedList 
{
	/**
	 * @uml.property  name="items"
	 */
	Vector items;	
	/**
	 * Only ever set to null by the constructor, so isTypeAllowed lets every element through, null
	 * included.
	 */
	private Class classType ;
	
	public TypedList()
	{
		this(null);
	}
	private TypedList(Class type) 
	{
		items = new Vector();
		classType	=	null;
	}
	
	public final boolean add(Object anObject) 
	{
		if (!isTypeAllowed(anObject))
			return false;

		items.addElement(anObject);
		return true;
	}
	
	public final Object first()
	{
		return get(0);
	}
	
	public final int indexOf(Object anElement) 
	{
		if (!isTypeAllowed(anElement))
			return -1;
	
		return items.indexOf(anElement);
	}
	
	public final boolean insert(Object element ,int index) 
	{
		// The upper bound is size(), one past get's limit, so inserting at the end appends.
		if (isTypeAllowed(element)&&Util.inRange(index,0,items.size()))
		{
			items.insertElementAt(element,index);
			return true;
		}
		return false;
	}
	
	private boolean isTypeAllowed(Object element) 
	{
		if ((classType != null) && (!classType.isAssignableFrom(element.getClass())))
			return false;
	
		return true;
	}
	public final Object get(int index)
	{
		// Out-of-range indices give null, so first() and last() return null on an empty list; a
		// stored null looks the same.
		if(!Util.inRange(index,0,items.size()-1))
			return null;
		return (items.elementAt(index));
	}
	public final int size()
	{
		return items.size() ;
	}
	public final Enumeration elements()
	{
		return items.elements();	
	}
	public final Object last()
	{
		return get(items.size()-1);
	}

	public void clear()
	{
		items.removeAllElements();
	}
	
	
	public final boolean removeFirst()
	{
		return	removeAt(0);
	}

	public final boolean removeAt(int elementIndex) 
	{
		// Returns false instead of throwing when the index is outside 0..size()-1.
		if (!Util.inRange(elementIndex,0,items.size()-1))
			return false;
	
		items.removeElementAt(elementIndex);
		return true;
	}
	public final boolean set(Object element,int index)
	{
		if (!isTypeAllowed(element))
			return false;
		if (!Util.inRange(index,0,items.size()-1))
			return false;
		items.setElementAt(element,index);
		return true;
	}
}
