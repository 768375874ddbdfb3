/*
 * Maps a few clinical synopsis lines onto a small hand-built HPO, turns the mapped terms into
 * annotations of one disease entry, and prints them as rows. Those annotations then become
 * syndrome features for a simulated patient. A small matrix is written to a temporary file and
 * read back. The PSI-MI XML file named by the first argument is loaded and printed. HPOutils.init
 * must run on the ontology before the mapping loop, because the classifier call in that loop reads
 * the ontology it stores.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import Jama.BinaryMatrixIO;
import Jama.Matrix;
import hpo.Annotation;
import hpo.DiseaseEntry;
import hpo.DiseaseId;
import hpo.FeatureWithFrequency;
import hpo.HPOutils;
import hpo.Syndrome;
import hpo.Text2HpoMapper;
import hpo.Text2HpoMapper.TermMapping;
import melsalio.parser.omim.ClinicalSynopsisSection;
import melsalio.parser.omim.OmimEntry;
import melsalio.parser.psi.Experiment;
import melsalio.parser.psi.Interaction;
import melsalio.parser.psi.Interactor;
import melsalio.parser.psi.PSIDocument;
import ontologizer.go.Ontology;
import ontologizer.go.Term;

/**
 * Uses each part of the library once, as a caller would. The argument is a PSI-MI XML file.
 */
public class Example {

	/**
	 * A null parentId gives a term with no parents, which is how the root All is made; no term
	 * built here is obsolete.
	 */
	private static Term term(String id, String name, String parentId, String... synonyms) {
		List<String> parentIds = parentId == null ? Arrays.<String>asList() : Arrays.asList(parentId);
		return new Term(id, name, parentIds, Arrays.asList(synonyms), false);
	}

	public static void main(String[] args) throws Exception {
		Ontology hpo = new Ontology(Arrays.asList(
				term("HP:0000001", "All", null),
				term("HP:0000005", "Mode of inheritance", "HP:0000001"),
				term("HP:0000007", "Autosomal recessive inheritance", "HP:0000005"),
				term("HP:0000118", "Phenotypic abnormality", "HP:0000001"),
				term("HP:0000152", "Abnormality of head or neck", "HP:0000118"),
				term("HP:0000234", "Abnormality of the head", "HP:0000152"),
				term("HP:0000252", "Microcephaly", "HP:0000234"),
				term("HP:0000707", "Abnormality of the nervous system", "HP:0000118"),
				term("HP:0001250", "Seizures", "HP:0000707", "Epileptic seizures"),
				term("HP:0001249", "Intellectual disability", "HP:0000707", "Mental retardation"),
				term("HP:0000598", "Abnormality of the ear", "HP:0000118"),
				term("HP:0000365", "Hearing impairment", "HP:0000598"),
				term("HP:0001626", "Abnormality of the cardiovascular system", "HP:0000118"),
				term("HP:0001631", "Atrial septal defect", "HP:0001626"),
				term("HP:0012823", "Clinical modifier", "HP:0000001"),
				term("HP:0003674", "Onset", "HP:0012823"),
				term("HP:0003593", "Infantile onset", "HP:0003674")));
		HPOutils.init(hpo);

		// OMIM clinical synopsis to HPO terms
		ClinicalSynopsisSection synopsis = new ClinicalSynopsisSection();
		synopsis.addFeature("INHERITANCE", "AUTOSOMAL RECESSIVE INHERITANCE");
		synopsis.addFeature("HEAD", "MICROCEPHALY");
		synopsis.addFeature("NEUROLOGIC", "MENTAL RETARDATION");
		synopsis.addFeature("NEUROLOGIC", "SEIZURES (IN SOME PATIENTS)");
		synopsis.addFeature("EARS", "HEARING IMPAIRMENT, INFANTILE ONSET");
		OmimEntry omimEntry = new OmimEntry();
		omimEntry.setCsSection(synopsis);
		// Keys join the category and the line with " > ". A line that matches no term gets no
		// entry, as Text2HpoMapperTest shows.
		Map<String, TermMapping> mappings = Text2HpoMapper.mapClinicalSynopsis(omimEntry, hpo);

		System.out.println("== Mapped clinical synopsis lines");
		DiseaseEntry disease = new DiseaseEntry(new DiseaseId("OMIM", "251200"));
		disease.setName("Microcephaly, primary autosomal recessive");
		for (Map.Entry<String, TermMapping> mapping : mappings.entrySet()) {
			TermMapping m = mapping.getValue();
			System.out.println(mapping.getKey() + " -> " + m.getMappedTerm() + " frequency: " + m.getFrequencyString() + " onset: " + m.getOnsetTermIdString());

			Term t = m.getMappedTerm();
			// Terms at or below Mode of inheritance are filed as inheritance; every other mapped
			// term is filed as organ abnormality.
			HPOutils.Subontology subontology = HPOutils.isInheritanceTerm(t) ? HPOutils.Subontology.INHERITANCE : HPOutils.Subontology.ORGANABNORMALITY;
			// A missing frequency becomes an empty string, which the annotation reads as 100
			// percent, so the feature built from it below gets frequency 1.0.
			String frequency = m.getFrequencyString() == null ? "" : m.getFrequencyString();
			Term onset = m.getOnsetTermIdString() == null ? null : hpo.getTerm(m.getOnsetTermIdString());
			// A "NOT" modifier marks the annotation as negated, which keeps it out of
			// getAnnotations and so out of the syndrome features below.
			Annotation annotation = new Annotation(t, Annotation.EvidenceCode.IEA, onset, frequency, subontology, "NOT".equals(m.getModifierString()), "OMIM:251200", "HPO:example");
			annotation.setDate("2026.12.17");
			disease.addAnnotation(annotation);
		}
		System.out.println("== Disease rows");
		System.out.print(disease.toString(false));

		// patient simulation
		Syndrome syndrome = new Syndrome("Microcephaly, primary autosomal recessive", disease.getDiseaseId());
		for (Annotation a : disease.getAnnotations())
			syndrome.addFeature(new FeatureWithFrequency(a.getAnnotatedTerm(), a.getFrequencyModifierAsDouble() / 100, false, false));
		// Asks for two features. The true flags let chosen terms move up to an ancestor below the
		// level-one terms and add one noise term, as SyndromeTest checks.
		ArrayList<Term> patient = syndrome.generatePatient(true, true, 2);
		System.out.println("== Simulated patient: " + patient);

		// binary matrix file
		File matrixFile = File.createTempFile("example", ".matrix");
		// The negative value and the large exponent must survive the binary round trip; print uses
		// columns 10 wide with 2 decimals.
		BinaryMatrixIO.writeMatrix(new Matrix(new double[][] {{1, 2, 3}, {4.5, -5, 6e10}}), matrixFile.getPath());
		System.out.println("== Matrix read back");
		BinaryMatrixIO.readMatrix(matrixFile.getPath()).print(10, 2);
		matrixFile.delete();

		// PSI-MI XML
		PSIDocument psi;
		// Needs an argument; the stream is closed once the document has been loaded.
		try (InputStream in = new FileInputStream(args[0])) {
			psi = PSIDocument.loadFromInput(in);
		}
		System.out.println("== PSI-MI file " + args[0]);
		for (Interactor interactor : psi.getInteractorList())
			System.out.print(interactor);
		for (Interaction interaction : psi.getInteractionList()) {
			List<String> experimentIds = new ArrayList<String>();
			// Yields the ids of the experiments this interaction refers to, the same ids that
			// getExperimentList below carries.
			interaction.getExperimentListIterator().forEachRemaining(experimentIds::add);
			System.out.println("INTERACTION: " + interaction.getShortLabel() + " (" + interaction.getFullName() + "), primaryRef "
					+ interaction.getPrimaryRef() + ", participants " + interaction.getParticipantList() + ", experiments " + experimentIds);
		}
		for (Experiment experiment : psi.getExperimentList())
			System.out.print(experiment);
	}
}
