/*
 * Keeps experiments in insertion order and exposes them through iterator and size, so a for-each
 * loop can walk them.
 */
package melsalio.parser.psi;

import java.util.ArrayList;
import java.util.Iterator;

public class ExperimentList implements Iterable<Experiment>
{
	private ArrayList<Experiment> list = new ArrayList<Experiment>();
	public ExperimentList()
	{
	}
	
	public void addExperiment(Experiment experiment)
	{
		list.add(experiment);
	}
	
	public Iterator<Experiment> iterator()
	{
		return list.iterator();
	}
	
	public int size()
	{
		return list.size();
	}
}
