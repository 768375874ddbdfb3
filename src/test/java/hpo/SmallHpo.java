/*
 * Holds the fixed HPO tree the hpo tests run against, with names, synonyms and one obsolete term
 * chosen to drive their cases. Loading this class is what readies HPOutils, so a test must touch
 * SmallHpo before calling HPOutils itself.
 */
package hpo;

import java.util.Arrays;
import java.util.List;

import ontologizer.go.Ontology;
import ontologizer.go.Term;

/**
 * A small HPO built through the stand-in; HPOutils is set up with it on first use.
 */
public class SmallHpo {

	/**
	 * Abnormality of skull size sits between Abnormality of the head and Microcephaly. Mixed
	 * hearing impairment is the only obsolete term, and Microcephaly and Intellectual disability
	 * carry synonyms.
	 */
	public static final Ontology HPO = new Ontology(Arrays.asList(
			newTerm("HP:0000001", "All", null, false),
			newTerm("HP:0000005", "Mode of inheritance", "HP:0000001", false),
			newTerm("HP:0000006", "Autosomal dominant inheritance", "HP:0000005", false),
			newTerm("HP:0000118", "Phenotypic abnormality", "HP:0000001", false),
			newTerm("HP:0000152", "Abnormality of head or neck", "HP:0000118", false),
			newTerm("HP:0000234", "Abnormality of the head", "HP:0000152", false),
			newTerm("HP:0000240", "Abnormality of skull size", "HP:0000234", false),
			newTerm("HP:0000252", "Microcephaly", "HP:0000240", false, "Small head"),
			newTerm("HP:0000707", "Abnormality of the nervous system", "HP:0000118", false),
			newTerm("HP:0001250", "Seizures", "HP:0000707", false),
			newTerm("HP:0001249", "Intellectual disability", "HP:0000707", false, "Mental retardation"),
			newTerm("HP:0000598", "Abnormality of the ear", "HP:0000118", false),
			newTerm("HP:0000365", "Hearing impairment", "HP:0000598", false),
			newTerm("HP:0000410", "Mixed hearing impairment", "HP:0000598", true),
			newTerm("HP:0012823", "Clinical modifier", "HP:0000001", false),
			newTerm("HP:0003674", "Onset", "HP:0012823", false),
			newTerm("HP:0003593", "Infantile onset", "HP:0003674", false)));

	static {
		// Static initialisers run in textual order, so HPO is fully built before this call.
		HPOutils.init(HPO);
	}

	/**
	 * A null parentId makes a root term.
	 */
	private static Term newTerm(String id, String name, String parentId, boolean obsolete, String... synonyms) {
		List<String> parentIds = parentId == null ? Arrays.<String>asList() : Arrays.asList(parentId);
		return new Term(id, name, parentIds, Arrays.asList(synonyms), obsolete);
	}

	/**
	 * Calling this also triggers the class load that runs HPOutils.init.
	 */
	public static Term term(String id) {
		return HPO.getTerm(id);
	}
}
