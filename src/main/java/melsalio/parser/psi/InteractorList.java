/*
 * Keeps interactors in insertion order; because it implements Iterable, a for-each loop walks them
 * in the order they were added.
 */
package melsalio.parser.psi;

import java.util.ArrayList;
import java.util.Iterator;

public class InteractorList implements Iterable<Interactor>
{
	private ArrayList<Interactor> list = new ArrayList<Interactor>();
	public InteractorList()
	{
	}
	
	public void addInteractor(Interactor interactor)
	{
		list.add(interactor);
	}
	
	public int size()
	{
	    return list.size();
	}
	
	public Iterator<Interactor> iterator()
	{
		return list.iterator();
	}
}
