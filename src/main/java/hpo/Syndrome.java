package hpo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

import ontologizer.go.Term;

/**
 * A class to represent syndromes be means of phenotype terms.
 */
public class Syndrome {

	/**
	 * Seeded from the clock and shared by all syndromes, so generated patients differ between
	 * runs.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	private String syndromeName = null;
	private ArrayList<FeatureWithFrequency> features = new ArrayList<FeatureWithFrequency>();
	private DiseaseId syndromeDiseaseId;

	public Syndrome(String syndromeName, DiseaseId omimId) {
		this.syndromeName = syndromeName;
		this.syndromeDiseaseId = omimId;
	}

	public String getSyndromeName() {
		return this.syndromeName;
	}

	public void addFeature(FeatureWithFrequency feature) {
		this.features.add(feature);
	}

	/**
	 * Returns the live list, so changes by callers alter this syndrome.
	 */
	public ArrayList<FeatureWithFrequency> getFeatures() {
		return this.features;
	}

	public DiseaseId getSyndromeDiseaseId() {
		return syndromeDiseaseId;
	}

	/**
	 * GENERATE A POTENTIAL PATIENT! 
	 */
	public ArrayList<Term> generatePatient(boolean mapTermsUp, boolean addNoise, int minimalNumberOfOriginalTerms) {

		ArrayList<Term> featuresOfPatient = new ArrayList<Term>();

		// at the moment, we assume only male or only female patient
		boolean isMale = random.nextDouble() >= 0.5;

		if (minimalNumberOfOriginalTerms > this.features.size()) {
			// set minimal number to highest possible number
			minimalNumberOfOriginalTerms = this.features.size();
		}

		int timesInLoop = 0;
		// Each pass draws every feature again and adds to the terms already drawn, so the list
		// only grows until it reaches the minimum.
		while (featuresOfPatient.size() < minimalNumberOfOriginalTerms) {

			// Gives up after 5000 passes, because the count may never be reached, e.g. when too
			// few features are organ abnormalities or their frequencies are near zero.
			if (++timesInLoop > 5000) {
				System.out.println("this.features: " + this.features.size() + " --> " + this.features);
				System.out.println("minimalNumber: " + minimalNumberOfOriginalTerms);
				throw new RuntimeException("error generating patient: " + this.features);
			}

			for (FeatureWithFrequency feature : this.features) {

				// only map organ abnomalies
				if (!HPOutils.isOrganAbnormalityTerm(feature.getTerm()))
					continue;

				// also check the sex of the patient!
				if (!isMale || !feature.isOnlyFemale())
					if (isMale || !feature.isOnlyMale())
						if (random.nextDouble() < feature.getFrequency())
							// feature is present in simulated patient!
							featuresOfPatient.add(feature.getTerm());

			}

			featuresOfPatient = HPOutils.cleanUpAssociation(featuresOfPatient);

		}

		System.out.println("before noising patient i have: " + featuresOfPatient);

		if (mapTermsUp) {
			// map each term (only if organ abnormality) to a random ancestor one below root!

			ArrayList<Term> newPatiensFeatures = new ArrayList<Term>();
			for (Term feature : featuresOfPatient) {

				ArrayList<Term> ancestors = new ArrayList<Term>(HPOutils.organAbnormalitySubgraphSlim.getAncestors(feature));

				ancestors.remove(HPOutils.organAbnormalitySubgraph.getRootTerm()); // the root term itself
				ancestors.remove(feature); // the term itself of course

				// Level-one terms are also removed, so a term is never mapped to the root or to a
				// level-one term.
				HashSet<Term> termsBelowRoot = HPOutils.getLevelOneBelowOrganAbnormalityTermsAsTerm(feature); // we assume all children of level one below rot are non descrive
				for (Term term : termsBelowRoot)
					ancestors.remove(term);

				// With no candidate left, the original term is kept.
				if (ancestors.size() >= 1) {
					// random map only if there is at least one ancestor!
					Collections.shuffle(ancestors);
					newPatiensFeatures.add(ancestors.get(0)); // get first random item
				} else {
					// cannot be mapped up!
					newPatiensFeatures.add(feature);
				}
			}

			featuresOfPatient = newPatiensFeatures;

			featuresOfPatient = HPOutils.cleanUpAssociation(featuresOfPatient);

			System.out.println("after mapping up terms: " + featuresOfPatient);

		}

		if (addNoise) {

			// Integer division gives 25% rounded down: 12 terms give 3 and 7 give 1, while 3 give
			// 0, which is raised to 1.
			int numberOfRandomTerms = featuresOfPatient.size() / 4; // add 25% random noise
			if (numberOfRandomTerms < 1)
				numberOfRandomTerms = 1;

			// syndrom terms incl. transitive closure
			HashSet<Term> allTermsOfSyndromInclTransitive = new HashSet<Term>();
			// Noise must avoid the syndrome's terms and every ancestor of them, so that mapped-up
			// terms are not drawn again as noise.
			for (FeatureWithFrequency f : this.features) {
				allTermsOfSyndromInclTransitive.add(f.getTerm());
				allTermsOfSyndromInclTransitive.addAll(HPOutils.organAbnormalitySubgraphSlim.getAncestors(f.getTerm()));
			}

			// Always true, since the count was raised to at least 1.
			if (numberOfRandomTerms > 0) {

				// add some random terms that are NOT part of the syndrome!

				// all terms!
				ArrayList<Term> allTerms = new ArrayList<Term>();
				for (Term t : HPOutils.organAbnormalitySubgraph)
					allTerms.add(t);
				allTerms.remove(HPOutils.organAbnormalitySubgraph.getRootTerm());

				ArrayList<Term> randomTerms = new ArrayList<Term>(numberOfRandomTerms);

				// Draws with replacement, so the same noise term can be picked more than once.
				while (randomTerms.size() < numberOfRandomTerms) {
					// random terms that are not part of the syndrome term set
					int randomIdx = random.nextInt(allTerms.size());
					Term randomTerm = allTerms.get(randomIdx);
					if (allTermsOfSyndromInclTransitive.contains(randomTerm))
						continue;
					randomTerms.add(randomTerm);
				}

				featuresOfPatient.addAll(randomTerms);
				System.out.println("add random terms: " + randomTerms);

				featuresOfPatient = HPOutils.cleanUpAssociation(featuresOfPatient);

			} // added random temrs

		} // add noise

		return featuresOfPatient;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.syndromeName + "(" + this.syndromeDiseaseId + ")\n");
		for (FeatureWithFrequency f : this.features)
			buffer.append(f + "\n");
		return buffer.toString();
	}

}
