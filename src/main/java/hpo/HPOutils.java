package hpo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import ontologizer.go.Ontology;
import ontologizer.go.Term;

/**
 * Lookups on the HPO shared by the hpo classes. init must run before any of them is used.
 */
public class HPOutils {

	public static enum Subontology {ORGANABNORMALITY, INHERITANCE, MODIFIER};

	private static Ontology hpo;

	/**
	 * The terms at and below Phenotypic abnormality (HP:0000118), which is its root.
	 */
	public static Ontology organAbnormalitySubgraph;
	public static Ontology organAbnormalitySubgraphSlim;

	public static HashMap<Term, String> term2nameUC;
	/**
	 * Holds only terms that have synonyms.
	 */
	public static HashMap<Term, ArrayList<String>> term2synonymsUC;

	public static void init(Ontology hpo) {
		HPOutils.hpo = hpo;
		organAbnormalitySubgraph = hpo.getSubgraph(hpo.getTerm("HP:0000118"));
		organAbnormalitySubgraphSlim = organAbnormalitySubgraph;

		term2nameUC = new HashMap<Term, String>();
		term2synonymsUC = new HashMap<Term, ArrayList<String>>();
		for (Term t : hpo) {
			term2nameUC.put(t, t.getName().toUpperCase());
			if (t.getSynonyms().isEmpty())
				continue;
			ArrayList<String> synonymsUC = new ArrayList<String>();
			for (String s : t.getSynonyms())
				synonymsUC.add(s.toUpperCase());
			term2synonymsUC.put(t, synonymsUC);
		}
	}

	private static boolean isAtOrBelow(Term t, String rootId) {
		return hpo.getAncestors(t).contains(hpo.getTerm(rootId));
	}

	public static boolean isOrganAbnormalityTerm(Term t) {
		return isAtOrBelow(t, "HP:0000118");
	}

	public static boolean isInheritanceTerm(Term t) {
		return isAtOrBelow(t, "HP:0000005");
	}

	/**
	 * Clinical modifier (HP:0012823) and Onset (HP:0003674) terms.
	 */
	public static boolean isModifierTerm(Term t) {
		return isAtOrBelow(t, "HP:0012823") || isAtOrBelow(t, "HP:0003674");
	}

	private static void addProperAncestors(Term t, HashSet<Term> ancestors) {
		for (Term a : hpo.getAncestors(t))
			if (!a.equals(t))
				ancestors.add(a);
	}

	/**
	 * The most specific terms, in their order: repeats and ancestors of other listed terms are
	 * dropped.
	 */
	public static ArrayList<Term> cleanUpAssociation(ArrayList<Term> terms) {
		HashSet<Term> ancestors = new HashSet<Term>();
		for (Term t : terms)
			addProperAncestors(t, ancestors);

		ArrayList<Term> mostSpecific = new ArrayList<Term>();
		for (Term t : terms)
			if (!ancestors.contains(t) && !mostSpecific.contains(t))
				mostSpecific.add(t);
		return mostSpecific;
	}

	/**
	 * Drops an annotation with the evidence code whose term is an ancestor of another one's term
	 * with that code. All others stay, in order.
	 */
	public static ArrayList<Annotation> cleanUpAssociation(ArrayList<Annotation> annotations, Annotation.EvidenceCode evidenceCode) {
		HashSet<Term> ancestors = new HashSet<Term>();
		for (Annotation a : annotations)
			if (a.getEvidenceCode() == evidenceCode)
				addProperAncestors(a.getAnnotatedTerm(), ancestors);

		ArrayList<Annotation> mostSpecific = new ArrayList<Annotation>();
		for (Annotation a : annotations)
			if (a.getEvidenceCode() != evidenceCode || !ancestors.contains(a.getAnnotatedTerm()))
				mostSpecific.add(a);
		return mostSpecific;
	}

	/**
	 * The children of Phenotypic abnormality that are the term or its ancestors.
	 */
	public static HashSet<Term> getLevelOneBelowOrganAbnormalityTermsAsTerm(Term t) {
		HashSet<Term> levelOne = new HashSet<Term>(organAbnormalitySubgraph.getChildren(organAbnormalitySubgraph.getRootTerm()));
		levelOne.retainAll(organAbnormalitySubgraph.getAncestors(t));
		return levelOne;
	}

	public static String getId(Term t) {
		return t.getIDAsString();
	}
}
