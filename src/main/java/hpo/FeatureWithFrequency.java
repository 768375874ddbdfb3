package hpo;

import ontologizer.go.Term;

/**
 * A feature of a syndrome: a term with the probability (0 to 1) that a patient shows it, and
 * whether it is seen only in female or only in male patients.
 */
public class FeatureWithFrequency {

	private Term term;
	private double frequency;
	private boolean onlyFemale;
	private boolean onlyMale;

	public FeatureWithFrequency(Term term, double frequency, boolean onlyFemale, boolean onlyMale) {
		this.term = term;
		this.frequency = frequency;
		this.onlyFemale = onlyFemale;
		this.onlyMale = onlyMale;
	}

	public Term getTerm() {
		return term;
	}

	public double getFrequency() {
		return frequency;
	}

	public boolean isOnlyFemale() {
		return onlyFemale;
	}

	public boolean isOnlyMale() {
		return onlyMale;
	}

	@Override
	public String toString() {
		return term + " " + frequency;
	}
}
