/*
 * Holds one database cross-reference: a db name, an id and a primary flag, with db and id filled
 * from XML attributes by setAttribute.
 */
package melsalio.parser.psi;

public class XRef extends XMLBase
{
	private boolean primary;
	private String db;
	private String id;
	
	public boolean isPrimary()
	{
		return primary;
	}
	
	public void setPrimary(boolean primary)
	{
		this.primary = primary;
	}
	
	public void setDb(String db)
	{
		this.db = db;
	}
	
	public String getDb()
	{
		return db;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}

	@Override
	public void setAttribute(String attr, String value)
	{
		super.setAttribute(attr, value);
		
		// Only the id and db attributes are stored; any other attribute name is ignored.
		if (attr.equals("id"))
			id = value;
		else if (attr.equals("db"))
			db = value;
	}
	
	@Override
	public String toString()
	{
		return "db: " + db + " id: " + id;
	}
}
