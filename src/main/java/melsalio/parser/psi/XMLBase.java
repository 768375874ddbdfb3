package melsalio.parser.psi;

/**
 * Base class to forward XML attributes to the right handler
 */
public class XMLBase
{
	/**
	 * Sets an attribute; called for each attribute of an XML start tag
	 * 
	 * @param attr name of the attribute
	 * @param value value of the attribute
	 */
	public void setAttribute(String attr, String value)
	{
	}
}
