/*
 * Checks that cleanUpAssociation keeps only the most specific terms, in first-seen order.
 */
package hpo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import ontologizer.go.Term;

public class HPOutilsTest {

	@Test
	public void cleanUpKeepsMostSpecificTermsInOrder() {
		ArrayList<Term> terms = new ArrayList<Term>(Arrays.asList(SmallHpo.term("HP:0000252"), SmallHpo.term("HP:0000234"),
				SmallHpo.term("HP:0000252"), SmallHpo.term("HP:0001250")));

		// Abnormality of the head goes as an ancestor of Microcephaly, and the second Microcephaly
		// goes as a repeat.
		assertEquals(Arrays.asList(SmallHpo.term("HP:0000252"), SmallHpo.term("HP:0001250")), HPOutils.cleanUpAssociation(terms));
	}
}
