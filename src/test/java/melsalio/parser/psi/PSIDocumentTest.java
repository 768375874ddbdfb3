/*
 * Loads one PSI-MI 2.5 file and one PSI-MI 1.0 file from the test resources. It checks that both
 * give the same model of interactors, interactions and experiments, including how participants
 * point to interactors by id.
 */
package melsalio.parser.psi;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class PSIDocumentTest {

	/**
	 * The stream is closed once loading returns.
	 */
	private static PSIDocument load(String resource) throws Exception {
		try (InputStream in = PSIDocumentTest.class.getResourceAsStream(resource)) {
			return PSIDocument.loadFromInput(in);
		}
	}

	/**
	 * Drains the iterator into a list, so order and size can be checked.
	 */
	private static <T> List<T> list(Iterator<T> it) {
		List<T> list = new ArrayList<T>();
		it.forEachRemaining(list::add);
		return list;
	}

	/**
	 * Gives the primary reference and then each secondary one as db/id, separated by spaces, e.g.
	 * "uniprotkb/P04637 refseq/NP_000537".
	 */
	private static String refs(XRef primaryRef, Iterator<XRef> secondaryRefs) {
		String refs = primaryRef.getDb() + "/" + primaryRef.getId();
		for (XRef ref : list(secondaryRefs))
			refs += " " + ref.getDb() + "/" + ref.getId();
		return refs;
	}

	/**
	 * Assumes each participant is a ProteinParticipant; any other kind throws ClassCastException.
	 */
	private static String interactorRefs(Participant participant) {
		return ((ProteinParticipant) participant).getProteinInteractorRef();
	}

	@Test
	public void psi25DocumentIsRead() throws Exception {
		PSIDocument doc = load("/psi25.xml");

		List<Interactor> interactors = list(doc.getInteractorList().iterator());
		assertEquals(2, interactors.size());
		Interactor p53 = interactors.get(0);
		assertEquals("10", p53.getId());
		assertEquals("p53_human", p53.getShortLabel());
		assertEquals("Cellular tumor antigen p53", p53.getFullName());
		// The taxonomy id is read as an int.
		assertEquals(9606, p53.getNcbiTaxId());
		assertEquals("uniprotkb/P04637 refseq/NP_000537", refs(p53.getPrimaryRef(), p53.secondaryRefIterator()));
		Interactor mdm2 = interactors.get(1);
		// The id is the text "11;0", the same text the second participant carries below; that
		// shared text ties a participant to its interactor.
		assertEquals("11;0", mdm2.getId());
		assertEquals("mdm2_human", mdm2.getShortLabel());
		assertEquals("uniprotkb/Q00987", refs(mdm2.getPrimaryRef(), mdm2.secondaryRefIterator()));

		List<Interaction> interactions = list(doc.getInteractionList().iterator());
		assertEquals(1, interactions.size());
		Interaction interaction = interactions.get(0);
		assertEquals("tp53-mdm2", interaction.getShortLabel());
		assertEquals("p53 binds MDM2", interaction.getFullName());
		assertEquals("intact/EBI-1 imex/IM-1", refs(interaction.getPrimaryRef(), interaction.secondaryRefIterator()));
		// Experiment references come back as id strings, here matching the experiment whose id is
		// "1".
		assertEquals(List.of("1"), list(interaction.getExperimentListIterator()));
		assertEquals(2, interaction.numberOfParticipants());
		assertEquals("10", interactorRefs(interaction.getParticipantList().get(0)));
		assertEquals("11;0", interactorRefs(interaction.getParticipantList().get(1)));

		List<Experiment> experiments = list(doc.getExperimentList().iterator());
		assertEquals(1, experiments.size());
		assertEquals("1", experiments.get(0).getId());
		assertEquals("two hybrid", experiments.get(0).getShortLabel());
		assertEquals("two hybrid test", experiments.get(0).getFullName());
	}

	@Test
	public void psi10DocumentIsRead() throws Exception {
		// The older format goes through the same loadFromInput and is checked with the same
		// getters.
		PSIDocument doc = load("/psi10.xml");

		List<Interactor> interactors = list(doc.getInteractorList().iterator());
		assertEquals(2, interactors.size());
		assertEquals("cdc28", interactors.get(0).getShortLabel());
		assertEquals(4932, interactors.get(0).getNcbiTaxId());
		assertEquals("p2;0", interactors.get(1).getId());

		// Takes the first interaction; the file must hold at least one.
		Interaction interaction = doc.getInteractionList().iterator().next();
		assertEquals("cdc28-cln2", interaction.getShortLabel());
		assertEquals("dip/DIP-1E", refs(interaction.getPrimaryRef(), interaction.secondaryRefIterator()));
		// The experiment id is a longer numeric string, still read as text.
		assertEquals(List.of("11805826"), list(interaction.getExperimentListIterator()));
		assertEquals("p1", interactorRefs(interaction.getParticipantList().get(0)));
		assertEquals("p2;0", interactorRefs(interaction.getParticipantList().get(1)));

		Experiment experiment = doc.getExperimentList().iterator().next();
		assertEquals("coip", experiment.getShortLabel());
		assertEquals("11805826", experiment.getId());
	}
}
