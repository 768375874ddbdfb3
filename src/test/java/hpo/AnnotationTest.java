/*
 * Checks how frequency text becomes a percentage.
 */
package hpo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnnotationTest {

	private static double frequency(String frequencyModifier) {
		return new Annotation(SmallHpo.term("HP:0000252"), Annotation.EvidenceCode.TAS, null, frequencyModifier,
				HPOutils.Subontology.ORGANABNORMALITY, false, "OMIM:251200", "HPO:test").getFrequencyModifierAsDouble();
	}

	@Test
	public void frequencyTextBecomesPercentage() {
		// A fraction is scaled: 3/5 gives 60.
		assertEquals(60, frequency("3/5"), 1e-9);
		assertEquals(60, frequency("3 of 5"), 1e-9);
		// A range gives its midpoint: (30 + 50) / 2 = 40.
		assertEquals(40, frequency("30-50%"), 1e-9);
		assertEquals(25, frequency("25%"), 1e-9);
		assertEquals(5, frequency("rare"), 1e-9);
		assertEquals(1, frequency("very rare"), 1e-9);
		assertEquals(90, frequency("hallmark"), 1e-9);
		// Empty and unrecognised text both fall back to 100.
		assertEquals(100, frequency(""), 1e-9);
		assertEquals(100, frequency("now and then"), 1e-9);
	}
}
