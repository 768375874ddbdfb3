/*
 * Keeps interactions in insertion order; because it implements Iterable, a for-each loop walks
 * them in the order they were added.
 */
package melsalio.parser.psi;

import java.util.ArrayList;
import java.util.Iterator;

public class InteractionList implements Iterable<Interaction>
{
	private ArrayList<Interaction> list = new ArrayList<Interaction>();
	public InteractionList()
	{
	}
	
	public void addInteraction(Interaction interaction)
	{
		list.add(interaction);
	}
	
	public Iterator<Interaction> iterator()
	{
		return list.iterator();
	}
	
	public int size()
	{
		return list.size();
	}

}
