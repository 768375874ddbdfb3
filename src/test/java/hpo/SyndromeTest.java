/*
 * Checks patient simulation. Chosen features are reduced to the most specific organ terms, may be
 * moved up or joined by a noise term, respect sex-only features, and fail when too few are
 * available.
 */
package hpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ontologizer.go.Term;

public class SyndromeTest {

	/**
	 * Microcephaly at the given frequency, plus its parent, Seizures and an inheritance term, all
	 * three at frequency 1.
	 */
	private static Syndrome syndrome(double microcephalyFrequency) {
		Syndrome syndrome = new Syndrome("Microcephaly, primary", new DiseaseId("OMIM", "251200"));
		syndrome.addFeature(new FeatureWithFrequency(SmallHpo.term("HP:0000252"), microcephalyFrequency, false, false));
		syndrome.addFeature(new FeatureWithFrequency(SmallHpo.term("HP:0000240"), 1, false, false));
		syndrome.addFeature(new FeatureWithFrequency(SmallHpo.term("HP:0001250"), 1, false, false));
		syndrome.addFeature(new FeatureWithFrequency(SmallHpo.term("HP:0000006"), 1, false, false));
		return syndrome;
	}

	@Test
	public void patientHasMostSpecificOrganFeatures() {
		List<Term> patient = syndrome(1).generatePatient(false, false, 2);

		// Skull size drops out as Microcephaly's ancestor, and the inheritance term is not an
		// organ term.
		assertEquals(Arrays.asList(SmallHpo.term("HP:0000252"), SmallHpo.term("HP:0001250")), patient);
	}

	@Test
	public void mappedUpTermsStayBelowLevelOneAndNoiseIsNoSyndromeTerm() {
		// Repeated because the choices are random.
		for (int i = 0; i < 20; i++) {
			ArrayList<Term> patient = syndrome(1).generatePatient(true, true, 2);

			assertEquals(3, patient.size());
			assertTrue(patient.remove(SmallHpo.term("HP:0001250")));
			// Microcephaly moves up to skull size or the head, never higher; Seizures stays, since
			// its parent is a level-one term.
			assertTrue(patient.remove(SmallHpo.term("HP:0000240")) || patient.remove(SmallHpo.term("HP:0000234")));
			assertTrue(Arrays.asList("HP:0001249", "HP:0000598", "HP:0000365", "HP:0000410").contains(patient.get(0).getIDAsString()));
		}
	}

	@Test
	public void sexSpecificFeatureIsLeftOutOfTheOtherSex() {
		Syndrome syndrome = new Syndrome("Sex-specific", new DiseaseId("OMIM", "300000"));
		syndrome.addFeature(new FeatureWithFrequency(SmallHpo.term("HP:0000252"), 1, true, false));
		syndrome.addFeature(new FeatureWithFrequency(SmallHpo.term("HP:0001250"), 1, false, true));

		for (int i = 0; i < 20; i++)
			assertEquals(1, syndrome.generatePatient(false, false, 1).size());
	}

	@Test(expected = RuntimeException.class)
	public void tooFewFeaturesFail() {
		// With Microcephaly at 0, only skull size and Seizures remain: two terms, fewer than the
		// three asked for.
		syndrome(0).generatePatient(false, false, 3);
	}
}
