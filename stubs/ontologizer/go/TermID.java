/*
 * Stand-in for the Ontologizer ontology classes (ontologizer.go), which no registry serves:
 * the numeric part of a term's id.
 */
package ontologizer.go;

public class TermID
{
	/** The number of the id: "HP:0000252" gives 252. */
	public final int id;

	TermID(String id)
	{
		this.id = Integer.parseInt(id.substring(id.indexOf(':') + 1));
	}
}
