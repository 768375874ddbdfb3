package melsalio.parser.psi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Interactor base class
 */
public class Interactor extends XMLBase
{
	/**
	 * Set from the "id" attribute. PSIDocument may later append ";" and a counter to keep ids
	 * distinct.
	 */
	private String id;
	private String shortLabel;
	private String fullName;
	
	private XRef primaryRef;
	private List<XRef> secondaryRefs;
	
	/**
	 * -1 means no ncbiTaxId was read. toString prints it only when positive, so 0 is also hidden.
	 */
	private int ncbiTaxId = -1;
	
	public Interactor()
	{
		secondaryRefs = new ArrayList<XRef>();
	}
	
    @Override
    public void setAttribute(String attr, String value)
    {
    	super.setAttribute(attr, value);
    	if (attr.equals("id"))
    		id = value;
    }
	
	/**
	 * sets NCBI-Tax-ID
	 * @param id NCBI-Tax-ID
	 */
	public void setNcbiTaxId(int id)
	{
		this.ncbiTaxId = id;
	}
	
	/**
	 * Set interactorId
	 * @param id
	 */
	public void setId(String id)
	{
		this.id = id;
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
	 * Sets shortLabel
	 * 
	 * @param shortLabel
	 */
	public void setShortLabel(String shortLabel)
	{
		this.shortLabel = shortLabel;
	}
	
	/**
	 * Returns Id
	 * @return
	 */
	public String getId()
	{
	    return id;
	}
	
	/**
	 * Get NCBI-Tax-ID
	 * @return NCBI-Tax-ID (or -1 if not set)
	 */
	public int getNcbiTaxId()
	{
		return ncbiTaxId;
	}
	
	/**
	 * @return fullName
	 */
	public String getFullName()
	{
    	return fullName;
    }
	
	/**
	 * @return shortLabel
	 */
	public String getShortLabel()
	{
		return shortLabel;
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
	 * adds a secondary Ref
	 * @param secondaryRef
	 */
	public void addSecondaryRef(XRef secondaryRef)
	{
		secondaryRefs.add(secondaryRef);
    }

	
	/**
	 * @return secondaryRef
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
     * Debug dump. The secondaryRefs header is always printed because the list is created in the
     * constructor, even when it is empty.
     */
    public String toString()
    {
        String returnString = "INTERACTOR:\n\tID: " + id + "\n";
        
        if (shortLabel != null)
            returnString += "\tshortLabel: " + shortLabel + "\n";
        
        if (fullName != null)
            returnString += "\tfullName: " + fullName + "\n";
        
        if (ncbiTaxId > 0)
            returnString += "\tNCBI-Taxonomy-Id: " + ncbiTaxId + "\n";
        
        if (primaryRef != null)
            returnString += "\tprimaryRef (DB/ID): " + primaryRef.getDb() + "/" + primaryRef.getId() + "\n";
        
        if (secondaryRefs != null)
        {
            returnString += "\tsecondaryRefs (DB/ID):\n";
            Iterator<XRef> it = secondaryRefIterator();
            while (it.hasNext())
            {
                XRef ref = it.next();
                returnString += "\t\t\t" + ref.getDb() + "/" + ref.getId() + "\n";
            }
            
        }
        return returnString;
    }
}
