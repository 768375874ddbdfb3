/*
 * Stand-in for the Ontologizer ontology classes (ontologizer.go), which no registry serves:
 * a term built in code, as this stand-in reads no ontology file.
 */
package ontologizer.go;

import java.util.List;

public class Term
{
	private final String id;
	private final String name;
	final List<String> parentIds;
	private final List<String> synonyms;
	private final boolean obsolete;

	public Term(String id, String name, List<String> parentIds, List<String> synonyms, boolean obsolete)
	{
		this.id = id;
		this.name = name;
		this.parentIds = parentIds;
		this.synonyms = synonyms;
		this.obsolete = obsolete;
	}

	public TermID getID()
	{
		return new TermID(id);
	}

	public String getIDAsString()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public List<String> getSynonyms()
	{
		return synonyms;
	}

	public boolean isObsolete()
	{
		return obsolete;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof Term && ((Term) obj).id.equals(id);
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ")";
	}
}
