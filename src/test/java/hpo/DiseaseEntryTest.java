/*
 * Checks how a disease entry collects annotations, drops repeats and less specific ones, and
 * writes them as tab-separated rows. Every annotation comes from one helper on the small HPO with
 * a fixed date and an empty frequency, so the expected rows can be written out in full.
 */
package hpo;

import static hpo.Annotation.EvidenceCode.IEA;
import static hpo.Annotation.EvidenceCode.PCS;
import static hpo.Annotation.EvidenceCode.TAS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import ontologizer.go.Term;

public class DiseaseEntryTest {

	private static Annotation annotation(String termId, Annotation.EvidenceCode evidenceCode, boolean not, String references) {
		Term term = SmallHpo.term(termId);
		HPOutils.Subontology subontology = HPOutils.isInheritanceTerm(term) ? HPOutils.Subontology.INHERITANCE
				: HPOutils.isModifierTerm(term) ? HPOutils.Subontology.MODIFIER : HPOutils.Subontology.ORGANABNORMALITY;
		Annotation annotation = new Annotation(term, evidenceCode, null, "", subontology, not, references, "HPO:test");
		annotation.setDate("2009.02.17");
		return annotation;
	}

	private static List<String> termIds(List<Annotation> annotations) {
		List<String> ids = new ArrayList<String>();
		for (Annotation a : annotations)
			ids.add(a.getAnnotatedTerm().getIDAsString());
		return ids;
	}

	private static HashSet<Term> terms(String... ids) {
		HashSet<Term> terms = new HashSet<Term>();
		for (String id : ids)
			terms.add(SmallHpo.term(id));
		return terms;
	}

	private static DiseaseEntry entry() {
		DiseaseEntry entry = new DiseaseEntry(new DiseaseId("OMIM", "251200"));
		entry.setName("Microcephaly, primary");
		return entry;
	}

	@Test
	public void annotationsAreCollected() {
		DiseaseEntry entry = entry();
		// Abnormality of the head is an ancestor of Microcephaly, through skull size, and has the
		// same code TAS, so it does not stay in the list.
		entry.addAnnotation(annotation("HP:0000234", TAS, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0000252", TAS, false, "OMIM:251200"));
		// Repeats of Microcephaly with TAS merge into the first one. Their references are appended
		// without repeating OMIM:251200, giving OMIM:251200,PMID:12,PMID:1.
		entry.addAnnotation(annotation("HP:0000252", TAS, false, "OMIM:251200,PMID:12"));
		entry.addAnnotation(annotation("HP:0000252", TAS, false, "PMID:1"));
		// Skull size stays although it is an ancestor of Microcephaly, because its code IEA
		// differs.
		entry.addAnnotation(annotation("HP:0000240", IEA, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0001250", TAS, true, "OMIM:251200"));
		// A repeated negated Seizures is dropped without adding PMID:2 to the kept one's
		// references.
		entry.addAnnotation(annotation("HP:0001250", TAS, true, "PMID:2"));
		// Negated annotations are kept apart from positive ones, so this one stands beside the
		// positive skull size annotation.
		entry.addAnnotation(annotation("HP:0000240", IEA, true, "PMID:3"));

		assertEquals(Arrays.asList("HP:0000252", "HP:0000240"), termIds(entry.getAnnotations()));
		assertEquals("OMIM:251200,PMID:12,PMID:1", entry.getAnnotations().get(0).getReferences());
		assertEquals("OMIM:251200", entry.getAnnotations().get(1).getReferences());
		assertEquals(Arrays.asList("HP:0001250", "HP:0000240"), termIds(entry.getNegativeAnnotations()));
		assertEquals("OMIM:251200", entry.getNegativeAnnotations().get(0).getReferences());

		entry.removeAnnotation(entry.getAnnotations().get(1));
		assertEquals(Arrays.asList("HP:0000252"), termIds(entry.getAnnotations()));
	}

	@Test
	public void reallyNewAnnotationIsDroppedForSameCodeOrPCS() {
		DiseaseEntry entry = entry();
		// PCS comes first, so the TAS Microcephaly after it is dropped.
		entry.addAnnotationReallyNew(annotation("HP:0000252", PCS, false, "OMIM:251200"));
		entry.addAnnotationReallyNew(annotation("HP:0000252", TAS, false, "OMIM:251200"));
		entry.addAnnotationReallyNew(annotation("HP:0001250", TAS, false, "OMIM:251200"));
		// Same term and code as the previous line, so it is dropped; the IEA one next is kept.
		entry.addAnnotationReallyNew(annotation("HP:0001250", TAS, false, "PMID:1"));
		entry.addAnnotationReallyNew(annotation("HP:0001250", IEA, false, "OMIM:251200"));
		// Nervous system is an ancestor of Seizures and does not appear in the list.
		entry.addAnnotationReallyNew(annotation("HP:0000707", TAS, false, "OMIM:251200"));
		entry.addAnnotationReallyNew(annotation("HP:0000365", TAS, true, "OMIM:251200"));
		entry.addAnnotationReallyNew(annotation("HP:0000365", TAS, true, "PMID:1"));

		assertEquals(Arrays.asList("HP:0000252", "HP:0001250", "HP:0001250"), termIds(entry.getAnnotations()));
		assertEquals(IEA, entry.getAnnotations().get(2).getEvidenceCode());
		assertEquals(1, entry.getNegativeAnnotations().size());
	}

	@Test
	public void annotationRowsAreWritten() {
		DiseaseEntry entry = entry();
		// mcph1 appears as MCPH1, the entry's own name is left out, and the rest are joined by a
		// pipe.
		entry.addAlternativeNames(new ArrayList<String>(Arrays.asList("mcph1", "Microcephaly, primary", "http://omim.org/entry/251200")));
		Annotation microcephaly = annotation("HP:0000252", TAS, false, "OMIM:251200");
		microcephaly.addReferences("PMID:1");
		entry.addAnnotation(microcephaly);
		entry.addAnnotation(annotation("HP:0000006", TAS, false, "OMIM:251200"));
		Annotation notSeizures = annotation("HP:0001250", TAS, true, "OMIM:251200");
		entry.addAnnotation(notSeizures);

		// The columns are database, id, upper-cased name, modifier, term id, references, evidence
		// code, three empty columns, subontology letter, alternative names, date and assigned-by.
		String columns = "\tMICROCEPHALY, PRIMARY\t%s\t%s\t%s\tTAS\t\t\t\t%s\tMCPH1|http://omim.org/entry/251200\t2009.02.17\tHPO:test\n";
		// The inheritance row comes first although it was added after Microcephaly. The reference
		// from addReferences follows a comma.
		assertEquals("OMIM\t251200" + String.format(columns, "", "HP:0000006", "OMIM:251200", "I")
				+ "OMIM\t251200" + String.format(columns, "", "HP:0000252", "OMIM:251200,PMID:1", "O"), entry.toString(false));
		// toString(true) writes only negated annotations, with NOT in the modifier column; a
		// modifier set later replaces it.
		assertEquals("OMIM\t251200" + String.format(columns, "NOT", "HP:0001250", "OMIM:251200", "O"), entry.toString(true));

		notSeizures.setModifier("SEVERE");
		assertTrue(entry.toString(true).startsWith("OMIM\t251200\tMICROCEPHALY, PRIMARY\tSEVERE\tHP:0001250\t"));
	}

	@Test
	public void obsoleteTermIsLeftOutAndMissingAlternativeNamesGiveEmptyColumn() {
		DiseaseEntry entry = entry();
		entry.addAnnotation(annotation("HP:0000410", TAS, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0000365", TAS, false, "OMIM:251200"));
		// The warnings list is static and shared by all tests, so only the growth from this call
		// is checked.
		int warnings = DiseaseEntry.obsoleteAnnotationWarningsContainer.size();

		String rows = entry.toString(false);

		// The obsolete Mixed hearing impairment gives no row. With no alternative names, that
		// column is empty.
		assertEquals("OMIM\t251200\tMICROCEPHALY, PRIMARY\t\tHP:0000365\tOMIM:251200\tTAS\t\t\t\tO\t\t2009.02.17\tHPO:test\n", rows);
		assertEquals(warnings + 1, DiseaseEntry.obsoleteAnnotationWarningsContainer.size());
		assertTrue(DiseaseEntry.obsoleteAnnotationWarningsContainer.get(warnings).contains("HP:0000410"));
	}

	@Test
	public void phenoteTableHasHeaderAndARowPerAnnotation() {
		DiseaseEntry entry = entry();
		entry.addAnnotation(annotation("HP:0001250", TAS, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0000252", TAS, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0000365", IEA, true, "PMID:1"));

		String[] lines = entry.toStringAsPhenote().split("\n");

		assertEquals(4, lines.length);
		// Limit -1 keeps trailing empty fields, so the header must have exactly 21 columns.
		assertEquals(21, lines[0].split("\t", -1).length);
		// Microcephaly's row comes first although Seizures was added earlier. The evidence code
		// appears twice, and the term name follows its id.
		assertEquals("OMIM:251200\tMICROCEPHALY, PRIMARY\t\t\t\t\tHP:0000252\tMicrocephaly\t\t\tTAS\tTAS\t\t\t\t\t\t\tOMIM:251200\tHPO:test\t2009.02.17", lines[1]);
		assertTrue(lines[2].startsWith("OMIM:251200\tMICROCEPHALY, PRIMARY\t\t\t\t\tHP:0001250\tSeizures\t"));
		assertEquals("OMIM:251200\tMICROCEPHALY, PRIMARY\t\t\t\t\tHP:0000365\tHearing impairment\t\t\tIEA\tIEA\t\t\t\tNOT\tNOT\t\tPMID:1\tHPO:test\t2009.02.17", lines[3]);
	}

	@Test
	public void organInheritanceAndOnsetTermsAreListedMostSpecificOnly() {
		DiseaseEntry entry = entry();
		entry.addAnnotation(annotation("HP:0000234", IEA, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0000252", TAS, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0001250", TAS, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0000006", TAS, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0003674", IEA, false, "OMIM:251200"));
		entry.addAnnotation(annotation("HP:0003593", TAS, false, "OMIM:251200"));

		// Abnormality of the head leaves the terms as an ancestor of Microcephaly even with a
		// different code, while the annotation list keeps all three.
		assertEquals(terms("HP:0000252", "HP:0001250"), new HashSet<Term>(entry.getOrganAssociatedTerms()));
		assertEquals(2, entry.getOrganAssociatedTerms().size());
		assertEquals(Arrays.asList("HP:0000234", "HP:0000252", "HP:0001250"), termIds(entry.getOrganAnnotations()));
		assertEquals(new ArrayList<Term>(terms("HP:0000006")), entry.getInheritanceAssociatedTerms());
		assertEquals(Arrays.asList("HP:0000006"), termIds(entry.getInheritanceAnnotations()));
		// Onset is an ancestor of Infantile onset, so only the latter is listed as a term; the
		// helper files both as modifier terms.
		assertEquals(new ArrayList<Term>(terms("HP:0003593")), entry.getOnsetAssociatedTerms());
		assertEquals(Arrays.asList("HP:0003674", "HP:0003593"), termIds(entry.getOnsetAnnotations()));
	}
}
