/*
 * Maps one synopsis of varied lines against the small HPO. It checks each result's term, match
 * kind, frequency, onset, sex and modifier.
 */
package hpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import hpo.Text2HpoMapper.TermMapping;
import melsalio.parser.omim.ClinicalSynopsisSection;
import melsalio.parser.omim.OmimEntry;

public class Text2HpoMapperTest {

	private static void assertMapping(TermMapping mapping, String termId, boolean exact, String frequency, String onset, String sex, String modifier) {
		assertEquals(termId, mapping.getMappedTerm().getIDAsString());
		assertEquals(exact, mapping.isExactMatch());
		assertEquals(frequency, mapping.getFrequencyString());
		assertEquals(onset, mapping.getOnsetTermIdString());
		assertEquals(sex, mapping.getSexStr());
		assertEquals(modifier, mapping.getModifierString());
	}

	@Test
	public void clinicalSynopsisLinesAreMapped() {
		ClinicalSynopsisSection synopsis = new ClinicalSynopsisSection();
		// The trailing period is not part of the key.
		synopsis.addFeature("HEAD", "MICROCEPHALY.");
		// A gene line matches no term and gets no entry.
		synopsis.addFeature("HEAD", "CAUSED BY MUTATION IN THE MCPH1 GENE");
		// The parenthesised note becomes frequency "rare".
		synopsis.addFeature("NEUROLOGIC", "SEIZURES (IN SOME PATIENTS)");
		// Matches through the synonym of Intellectual disability and still counts as exact.
		synopsis.addFeature("NEUROLOGIC", "MENTAL RETARDATION");
		// A leading NO keeps the term and sets modifier NOT.
		synopsis.addFeature("NEUROLOGIC", "NO SEIZURES");
		// A percentage becomes "30 %", with a space.
		synopsis.addFeature("EARS", "HEARING IMPAIRMENT (30%)");
		synopsis.addFeature("EARS", "HEARING IMPAIRMENT, INFANTILE ONSET");
		// A note about males sets sex "male".
		synopsis.addFeature("EARS", "HEARING IMPAIRMENT (IN MALES)");
		synopsis.addFeature("EARS", "HEARING IMPAIRMENT, PROGRESSIVE");
		// An unknown qualifier gives a non-exact match and is counted in the static
		// freqUnmatched2count map.
		synopsis.addFeature("EARS", "HEARING IMPAIRMENT, UNUSUAL");
		// Cleft lip has no term in the small HPO, so it gets no entry.
		synopsis.addFeature("EARS", "CLEFT LIP");
		OmimEntry entry = new OmimEntry();
		entry.setCsSection(synopsis);

		HashMap<String, TermMapping> mappings = Text2HpoMapper.mapClinicalSynopsis(entry, SmallHpo.HPO);

		// Eleven lines give nine mappings, because the gene line and cleft lip are missing.
		assertEquals(9, mappings.size());
		assertMapping(mappings.get("HEAD > MICROCEPHALY"), "HP:0000252", true, null, null, null, null);
		assertMapping(mappings.get("NEUROLOGIC > SEIZURES (IN SOME PATIENTS)"), "HP:0001250", true, "rare", null, null, null);
		assertMapping(mappings.get("NEUROLOGIC > MENTAL RETARDATION"), "HP:0001249", true, null, null, null, null);
		assertMapping(mappings.get("NEUROLOGIC > NO SEIZURES"), "HP:0001250", true, null, null, null, "NOT");
		assertMapping(mappings.get("EARS > HEARING IMPAIRMENT (30%)"), "HP:0000365", true, "30 %", null, null, null);
		assertMapping(mappings.get("EARS > HEARING IMPAIRMENT, INFANTILE ONSET"), "HP:0000365", true, null, "HP:0003593", null, null);
		assertMapping(mappings.get("EARS > HEARING IMPAIRMENT (IN MALES)"), "HP:0000365", true, null, null, "male", null);
		assertMapping(mappings.get("EARS > HEARING IMPAIRMENT, PROGRESSIVE"), "HP:0000365", true, null, null, null, "PROGRESSIVE");
		assertMapping(mappings.get("EARS > HEARING IMPAIRMENT, UNUSUAL"), "HP:0000365", false, null, null, null, null);
		assertTrue(Text2HpoMapper.freqUnmatched2count.containsKey("UNUSUAL"));
		assertFalse(mappings.containsKey("EARS > CLEFT LIP"));
	}

	@Test
	public void entryWithoutClinicalSynopsisGivesNull() {
		// An entry without a synopsis gives null, not an empty map.
		assertNull(Text2HpoMapper.mapClinicalSynopsis(new OmimEntry(), SmallHpo.HPO));
	}
}
