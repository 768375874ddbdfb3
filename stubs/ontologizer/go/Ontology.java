/*
 * Stand-in for the Ontologizer ontology classes (ontologizer.go), which no registry serves:
 * a set of terms linked by their parent ids. A parent id outside the set is not followed.
 */
package ontologizer.go;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Ontology implements Iterable<Term>
{
	private final LinkedHashMap<String, Term> id2term = new LinkedHashMap<String, Term>();

	public Ontology(Collection<Term> terms)
	{
		for (Term t : terms)
			id2term.put(t.getIDAsString(), t);
	}

	/** Null for an id the ontology lacks. */
	public Term getTerm(String id)
	{
		return id2term.get(id);
	}

	@Override
	public Iterator<Term> iterator()
	{
		return id2term.values().iterator();
	}

	/** The first term none of whose parents is in the ontology. */
	public Term getRootTerm()
	{
		for (Term t : this)
			if (getAncestors(t).size() == 1)
				return t;
		return null;
	}

	/** The term itself and every term above it in the ontology. */
	public HashSet<Term> getAncestors(Term term)
	{
		HashSet<Term> ancestors = new HashSet<Term>();
		ArrayDeque<Term> open = new ArrayDeque<Term>();
		open.add(term);
		while (!open.isEmpty()) {
			Term t = open.poll();
			if (!ancestors.add(t))
				continue;
			for (String parentId : t.parentIds)
				if (id2term.containsKey(parentId))
					open.add(id2term.get(parentId));
		}
		return ancestors;
	}

	public ArrayList<Term> getChildren(Term term)
	{
		ArrayList<Term> children = new ArrayList<Term>();
		for (Term t : this)
			if (t.parentIds.contains(term.getIDAsString()))
				children.add(t);
		return children;
	}

	/** The terms at and below root, as an ontology of their own. */
	public Ontology getSubgraph(Term root)
	{
		ArrayList<Term> below = new ArrayList<Term>();
		for (Term t : this)
			if (getAncestors(t).contains(root))
				below.add(t);
		return new Ontology(below);
	}
}
