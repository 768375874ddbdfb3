package melsalio.parser.psi;

/**
 * Base class representing an object that is part of interaction
 * An object can be a protein, a lipids, a chemcial, ...
 * 
 */
public class Participant extends XMLBase
{
	/**
	 * Taken from the "id" attribute of the participant's start tag.
	 */
	private String id;
	
	@Override
    public void setAttribute(String attr, String value)
    {
    	super.setAttribute(attr, value);
    	if (attr.equals("id"))
    		id = value;
    }
    
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
}
