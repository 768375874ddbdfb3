package melsalio.parser.psi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One interaction element. PSIDocument adds participants only while this interaction is the
 * current one.
 */
public class Interaction extends XMLBase
{	
	private String shortLabel;
	private String fullName;
	
	private List<Participant> participantList;	
	/**
	 * Experiment ids as strings, from experimentRef text or from an experimentDescription nested
	 * in this interaction. Duplicates are kept.
	 */
	private List<String> experimentList;
	
	private XRef primaryRef;
	private List<XRef> secondaryRefs;
	
	/**
	 * Initializes an Interaction object
	 */
	public Interaction()
	{
		participantList = new ArrayList<Participant>();
		secondaryRefs = new ArrayList<XRef>();
		experimentList = new ArrayList<String>();
	}
	
	/**
	 * adds experimentID to experimentlist
	 * @param experiment
	 */
	public void addExperiment(String experiment){
		experimentList.add(experiment);
	}
	
	/**
	 * sets shortLabel
	 * 
	 * @param shortLabel
	 */
	public void setShortLabel(String shortLabel)
	{
		this.shortLabel = shortLabel;
	}
	
	/**
	 * Sets fullName
	 * 
	 * @param fullName
	 */
	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}
	
	/**
	 * @return shortLabel
	 */
	public String getShortLabel()
	{
	    return shortLabel;
	}
	
	/**
	 * @return fullName
	 */
	public String getFullName()
	{
    	return fullName;
    }
	
	
	/** Adds a participant to the interaction
	 * 
	 * @param p
	 */
	public void addParticipant(Participant p)
	{
		participantList.add(p);
	}
	
	/**
	 * returns an iterator over the participants
	 * @return participant iterator
	 */
	public Iterator<Participant> participantIterator()
	{
		return participantList.iterator();
	}
	
	/**
	 * returns number of participants
	 * @return
	 */
	public int numberOfParticipants()
	{
		return participantList.size();
	}

	/**
	 * gets the participants list
	 * @return
	 */
	public List<Participant> getParticipantList()
	{
		// Returns the live list, so changes made by the caller change this interaction.
		return participantList;
	}
	
	/**
	 * Sets the primaryRef
	 * @param primaryRef
	 */
	public void setPrimaryRef(XRef primaryRef)
	{
		this.primaryRef = primaryRef;
	}
	
	/** returns the primary Ref
	 * 
	 * @return
	 */
	public XRef getPrimaryRef()
	{
		return primaryRef;
	}
	
	/**
	 * adds a secondary ref
	 * @param secondaryRef
	 */
	public void addSecondaryRef(XRef secondaryRef)
	{
		secondaryRefs.add(secondaryRef);
	}
	
	/**
	 * @return secondary references
	 */
	public Iterator<XRef> secondaryRefIterator()
	{
		return secondaryRefs.iterator();
	}
	
	/**
	 * @return number of secondary references
	 */
	public int numberOfSecondaryRefs()
	{
		return secondaryRefs.size();
	}

	/**
	 * @return iterator of experimentList - String
	 */
	public Iterator<String> getExperimentListIterator()
	{
		return experimentList.iterator();
	}

	
	

}
