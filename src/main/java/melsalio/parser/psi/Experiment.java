/*
 * Holds one experiment description: its id, labels, optional confidence score and database
 * cross-references. These are filled in from XML attributes through setAttribute or directly by
 * the setters, and toString renders them for display.
 */
package melsalio.parser.psi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Experiment extends XMLBase
{
	private String id;
	private String shortLabel;
	private String fullName;
	/**
	 * -1 marks an unset confidence; toString prints the value only when it is zero or more.
	 */
	private int confidenceValue = -1;
	private XRef primaryRef;
	private List<XRef> secondaryRefs = new ArrayList<XRef>();
	
	public Experiment()
	{
	}

    
    @Override
    public void setAttribute(String attr, String value)
    {
    	super.setAttribute(attr, value);
    	if (attr.equals("id"))
    		id = value;
    	
    	// Integer.parseInt throws NumberFormatException for a non-integer value such as "0.8", and
    	// that exception propagates to the caller.
    	if (attr.equals("confidence"))
    		confidenceValue = Integer.parseInt(value);
    }
    
	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}
	
	public void setShortLabel(String shortLabel)
	{
		this.shortLabel = shortLabel;
	}
	
	public String getId()
	{
	    return id;
	}
	
	/**
	 * Overwrites any id taken from the attribute; PSIDocument replaces it with the id of the
	 * experiment's primary ref.
	 */
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getFullName()
	{
    	return fullName;
    }

	public String getShortLabel()
	{
    	return shortLabel;
    }

	public void setPrimaryRef(XRef primaryRef)
	{
		this.primaryRef = primaryRef;
	}
    
	public XRef getPrimaryRef()
	{
		return primaryRef;
	}
	
	public void addSecondaryRef(XRef secondaryRef)
	{
		secondaryRefs.add(secondaryRef);
	}

	public Iterator<XRef> secondaryRefInterator()
	{
		return secondaryRefs.iterator();
	}
	
	public int numberOfSecondaryRefs()
	{
		return secondaryRefs.size();
	}

    public String toString()
    {
        // The ID line is always written, showing "null" when no id was set; each other line is
        // written only when its field holds a value.
        String returnString = "EXPERIMENT:\n\tID: " + id + "\n";
        
        if (shortLabel != null)
            returnString += "\tshortLabel: " + shortLabel + "\n";
        
        if (fullName != null)
            returnString += "\tfullName: " + fullName + "\n";
        
        if (confidenceValue  >= 0)
            returnString += "\tconfidenceValue: " + confidenceValue + "\n";
        
        if (primaryRef != null)
            returnString += "\tprimaryRef (DB/ID): " + primaryRef.getDb() + "/" + primaryRef.getId() + "\n";
        
        // PSIDocument also adds the primary ref to this list, so a parsed experiment shows it
        // under both headings.
        if (secondaryRefs.size() > 0)
        {
            returnString += "\tsecondaryRefs (DB/ID):\n";
            Iterator<XRef> it = secondaryRefInterator();
            while (it.hasNext())
            {
                XRef ref = it.next();
                returnString += "\t\t\t" + ref.getDb() + "/" + ref.getId() + "\n";
            }
        }
               
        return returnString;
    }


}
