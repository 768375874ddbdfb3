/*
 * Maps each clinical-synopsis line of an entry to one HPO term, with optional frequency, onset,
 * sex and modifier strings. mapClinicalSynopsis filters and trims the lines and hands each one to
 * mapCs. mapCs first tries a fixed table of hand-written line-to-term rules, and otherwise scans
 * every ontology term, comparing the line with term names and synonyms. When a name or synonym
 * only occurs inside the line, tryFrequencyOnsetModifierMatch splits off a bracketed or
 * comma-separated qualifier and translates it, and the result is wrapped in a TermMapping.
 * Qualifiers that cannot be translated are tallied in the shared static map freqUnmatched2count,
 * which this class never clears.
 */
package hpo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ontologizer.go.Ontology;
import ontologizer.go.Term;

import melsalio.parser.omim.OmimEntry;

/**
 * Maps text in the clinical synopsis to HPO terms.
 */
public class Text2HpoMapper
{	
	/**
	 * Patterns for separating additional information from the HP term
	 */
	private static final Pattern trailingBracketPattern = Pattern.compile("(.+)\\s*\\((.+)\\)*");
	/**
	 * Used only when the bracket pattern does not match. The greedy first group splits at the last
	 * comma, so "A, B, MILD" gives phenotype "A, B" and qualifier "MILD".
	 */
	private static final Pattern commaPattern = Pattern.compile("^(.+)\\s*,\\s*(.+)$");
	
	/**
	 * Counts how often each unrecognised qualifier string was seen. It is incremented on every
	 * failed translation, which can happen several times for one line, because the helper runs
	 * once for each candidate term name or synonym contained in that line.
	 */
	public static final HashMap<String, Integer> freqUnmatched2count = new HashMap<String, Integer>();

	
	/**
	 * Helper structure as we need to pass along more than one String (onset and frequency) in one method.
	 */
	private static class PatternHelper
	{
		/* extra string describing the modifier */
		public String modifier;
		/* extra string describing the sex */
		public String sex;
		/* extra string describing the onset */
		public String onset;
		/* extra string describing the frequency */
		public String freq;
		/* the phenotype name */
		public String phenotypeName;
	}
	
	/** 
	 * Maps the clinical synopsis lines of the entry to HPO terms, keyed by "category > line".
	 * Returns null if the entry has no clinical synopsis.
	 */
	public static HashMap<String, TermMapping> mapClinicalSynopsis(OmimEntry entry, Ontology hpo) {
		// An entry without a synopsis yields null rather than an empty map, so callers must tell
		// the two apart.
		if (!entry.isEntryWithClinSynopsis())
			return null;
		
		HashMap<String, TermMapping> cs2term = new HashMap<String, TermMapping>();
		
		// Result keys combine the category with the line after the trailing dot is removed, so
		// identical lines under different categories stay separate entries.
		for (String category : entry.getCsSection().getCategory2feature().keySet()) {
			for (String csLine : entry.getCsSection().getCategory2feature().get(category)) {
				// Cross-reference lines and lines starting with a question mark are skipped and
				// never reach the matcher.
				if (csLine.startsWith("CAUSED BY"))
					continue;
				else if (csLine.startsWith("ALLELIC TO"))
					continue;
				else if (csLine.startsWith("ALLELIC DISORDER TO"))
					continue;
				else if (csLine.startsWith("SEE ALSO"))
					continue;
				else if (csLine.startsWith("A CONTIGUOUS GENE SYNDROME"))
					continue;
				else if (csLine.startsWith("?"))
					continue;
				
				// remove trailing dot
				if (csLine.endsWith("."))
					csLine = csLine.substring(0, csLine.length() - 1);

				TermMapping mapped = mapCs(csLine, hpo);
				// Lines with no match are left out, so the map may have fewer entries than the
				// synopsis has lines.
				if (mapped != null)
					cs2term.put(category + " > " + csLine, mapped);
			}
		}
		
		return cs2term;
	}
	
	/**
	 * Helper class which says if the returned mapping was an exact one or
	 * not.
	 */
	public static class TermMapping
	{
		/**
		 * Frequency label such as "rare" or a percentage like "50 %". It is null unless the
		 * mapping is exact and a qualifier or hand-written rule supplied it.
		 */
		private String frequencyString;
		/**
		 * Onset is kept as an HPO id string, not as a Term object.
		 */
		private String onsetTermIdString;
		/**
		 * Modifier word such as "NOT" or "SEVERE", set through setModifierString.
		 */
		private String modifierString;
		private Term mappedTerm;
		/**
		 * True when the line equalled a term name or synonym (possibly after a qualifier was split
		 * off) or hit a hand-written rule. False when the name or synonym was merely contained in
		 * the line.
		 */
		boolean isExactMatch;
		/**
		 * Holds "female" or "male" when a qualifier named the sex, otherwise null.
		 */
		private String sexStr;
		
		/**
		 * Only the term and the exactness are fixed here; the qualifier fields stay null until
		 * their setters run.
		 */
		public TermMapping(Term t, boolean b)
		{
			this.mappedTerm = t;
			this.isExactMatch = b;
		}
		
		public void setSex(String sex)
		{
			this.sexStr  = sex;
		}
		
		public void setOnset(String onset)
		{
			this.onsetTermIdString = onset;
		}
		
		public void setFrequency(String frequency)
		{
			this.frequencyString = frequency;
		}
		
		public String getOnsetTermIdString()
		{
			return this.onsetTermIdString;
		}
		
		public String getFrequencyString()
		{
			return this.frequencyString;
		}
		
		public Term getMappedTerm()
		{
			return this.mappedTerm;
		}
		
		public boolean isExactMatch()
		{
			return this.isExactMatch;
		}

		public String getSexStr()
		{
			return this.sexStr;
		}

		public String getModifierString()
		{
			return modifierString;
		}
		
		public void setModifierString(String modifier)
		{
			this.modifierString = modifier;
		}
	}

	/**
	 * Try to find a match in HPO for this clinical synopsis feature.
	 */
	private static TermMapping mapCs(String csLine, Ontology hpo)
	{
		// At most one term ever ends up here, because each path that adds to it also stops the
		// search. containedTerms, by contrast, can collect many terms.
		HashSet<Term> equalTerms = new HashSet<Term>();
		HashSet<Term> containedTerms = new HashSet<Term>();
		
		boolean foundEquality = false;
		
		/* Will contain the frequency, onset, sex and modifier for a single term
		 * if it is an "equality" match. */
		String frequency = null;
		String onset = null;
		String sex = null;
		String modifier = null;
		
		// The hand-written rules are checked in order and the first hit wins. Setting
		// foundEquality then skips the ontology scan entirely.
		if (csLine.equals("NORMAL SWEATING"))
		{
			equalTerms.add(hpo.getTerm("HP:0000971")); // Hyperhidrosis
			modifier = "NOT";
			foundEquality = true;
		}
		else if (csLine.equals("NORMAL SCARRING"))
		{
			equalTerms.add(hpo.getTerm("HP:0100699")); // Abnormal scarring
			modifier = "NOT";
			foundEquality = true;
		}
		else if (csLine.equals("CHRONIC HEPATITIS"))
		{
			equalTerms.add(hpo.getTerm("HP:0012115")); // Hepatitis
			modifier = "CHRONIC";
			foundEquality = true;
		}
		else if (csLine.equals("NO EVIDENCE OF HEMOPHAGOCYTOSIS"))
		{
			equalTerms.add(hpo.getTerm("HP:0012156")); // Hemophagocytosis
			modifier  = "NOT";
			foundEquality = true;
		}
		else if (csLine.equals("EPISODIC NEUTROPENIA"))
		{
			equalTerms.add(hpo.getTerm("HP:0001875")); // Neutropenia
			modifier = "EPISODIC";
			foundEquality = true;
		}
		else if (csLine.equals("PROGRESSIVE OSTEOPENIA"))
		{
			equalTerms.add(hpo.getTerm("HP:0000938")); // Osteopenia
			modifier = "PROGRESSIVE";
			foundEquality = true;
		}
		// Infantile osteopetrosis
		else if (csLine.equals("INFANTILE OSTEOPETROSIS"))
		{
			equalTerms.add(hpo.getTerm("HP:0011002")); // Severe osteopetrosis
			// Onset is recorded as an HPO id string; the same id is reused by the other infancy
			// rules below.
			onset = "HP:0003593";
			foundEquality = true;
		}
		else if (csLine.equals("SEVERE OSTEOPETROSIS"))
		{
			equalTerms.add(hpo.getTerm("HP:0011002")); // Severe osteopetrosis
			modifier = "SEVERE";
			foundEquality = true;
		}
		else if (csLine.equals("POOR FEEDING AND SUCKING IN INFANCY"))
		{
			equalTerms.add(hpo.getTerm("HP:0002033")); // Feeding difficulties
			onset = "HP:0003593";
			foundEquality = true;
		}
		else if (csLine.equals("RECURRENT VOMITING"))
		{
			equalTerms.add(hpo.getTerm("HP:0002013")); // Vomiting
			modifier = "RECURRENT";
			foundEquality = true;
		}
		else if (csLine.equals("INFANTILE CARDIOMYOPATHY"))
		{
			equalTerms.add(hpo.getTerm("HP:0001638")); // Cardiomyopathy
			onset  = "HP:0003593";
			foundEquality = true;
		}
		else if (csLine.equals("MILD SPONDYLOEPIPHYSEAL DYSPLASIA"))
		{
			equalTerms.add(hpo.getTerm("HP:0002655")); // Spondyloepiphyseal dysplasia
			modifier = "MILD";
			foundEquality = true;
		}
		else if (csLine.equals("MICROCEPHALY (-12 TO -14.5 SD)") ||
				 csLine.equals("MICROCEPHALY, PROFOUND (AT LEAST 10 SD BELOW MEAN)") ||
				 csLine.equals("MICROCEPHALY, SEVERE (-9 S.D.)"))
		{
			equalTerms.add(hpo.getTerm("HP:0000252")); // Microcephaly
			modifier  = "SEVERE";
			foundEquality = true;
		} 
		else if (csLine.equals("MICROCEPHALY (RARE)") || csLine.equals("MICROCEPHALY (IN SOME PATIENTS)"))
		{
			equalTerms.add(hpo.getTerm("HP:0000252")); // Microcephaly
			frequency = "rare";
			foundEquality = true;
		}
		else if (csLine.startsWith("MICROCEPHALY (") || csLine.startsWith("MICROCEPHALY, "))
		{		
			// Any other qualified microcephaly line maps to the bare term with no qualifiers, so
			// for example "MICROCEPHALY, MILD" loses its modifier.
			equalTerms.add(hpo.getTerm("HP:0000252"));
			foundEquality = true;
		}
		else if (csLine.startsWith("DEPRESSED NASAL BRIDGE (IN CHILDHOOD)"))
		{
			equalTerms.add(hpo.getTerm("HP:0005280")); // Depressed nasal bridge
			onset = "HP:0003593";
			foundEquality = true;
		}
		else if (csLine.startsWith("CHOANAL ATRESIA OR STENOSIS") || csLine.startsWith("CHOANAL STENOSIS OR ATRESIA"))
		{
			equalTerms.add(hpo.getTerm("HP:0000452")); // Choanal atresia
			foundEquality = true;
		}
		else if (csLine.equals("MENTAL RETARDATION (3 PATIENTS)") ||
				 csLine.equals("MENTAL RETARDATION (CVS+)") ||
				 csLine.equals("MENTAL RETARDATION (IF UNTREATED)") ||
				 csLine.equals("MENTAL RETARDATION (IN 2 SISTERS)") ||
				 csLine.equals("MENTAL RETARDATION, MILD TO MODERATE") ||
				 csLine.equals("MENTAL RETARDATION, MILD TO MODERATE") ||
				 csLine.equals("VARIABLE MENTAL RETARDATION") ||
				 csLine.equals("MENTAL RETARDATION, MODERATE TO PROFOUND") ||
				 csLine.equals("MENTAL RETARDATION, MODERATE TO SEVERE") ||
				 csLine.equals("MENTAL RETARDATION, MODERATE TO SEVERE (IQ 40 TO 60)") ||
				 csLine.equals("MENTAL RETARDATION, MODERATE TO SEVERE (TYPE II, INFANTILE AND JUVENILE)") ||
				 csLine.equals("MILD TO MODERATE MENTAL RETARDATION") ||
				 csLine.equals("MILD-TO-SEVERE MENTAL RETARDATION") ||
				 csLine.equals("MODERATE-SEVERE MENTAL RETARDATION"))
		{
			// The listed variants ignore their severity or patient-count text and map to one term
			// with no frequency, onset or modifier.
			equalTerms.add(hpo.getTerm("HP:0001249")); // Intellectual disability
			foundEquality = true;
		}
		else if (csLine.equals("SEVERE MENTAL RETARDATION (IQ 40)") ||
				 csLine.equals("MENTAL RETARDATION, SEVERE (IF UNTREATED)") ||
				 csLine.equals("MENTAL RETARDATION, SEVERE TO PROFOUND"))
		{
			equalTerms.add(hpo.getTerm("HP:0010864")); // Severe intellectual disability
			foundEquality = true;
		}
		else if (csLine.equals("MENTAL RETARDATION, SEVERE IN SOME PATIENTS"))
		{
			equalTerms.add(hpo.getTerm("HP:0010864")); // Severe intellectual disability
			frequency = "rare";
			foundEquality = true;
		}
		else if (csLine.equals("SEVERE MENTAL RETARDATION (CONGENITAL FORM)"))
		{
			equalTerms.add(hpo.getTerm("HP:0010864")); // Severe intellectual disability
			onset = "HP:0003577";
			foundEquality = true;
		}
				
		// iterate over all terms if we were not able to find an "equal" assignment by hand
		if (!foundEquality)
		{
			// Try to find the term that has the same string.
			for (Term t : hpo)
			{
				// Ignore obsolete terms
				if (t.isObsolete())
					continue;
				
				// we do not use these general terms.
				String id = HPOutils.getId(t);
				// Terms with these ids are skipped during the scan, so they can only come from the
				// hand-written rules above, never from name or synonym matching.
				if (id.equals("HP:0000005")) continue;
				if (id.equals("HP:0000118")) continue;
				if (id.equals("HP:0012823")) continue;
				if (id.equals("HP:0003674")) continue;
				if (id.equals("HP:0011009")) continue;
				if (id.equals("HP:0003745")) continue;
				if (id.equals("HP:0011420")) continue;
				if (id.equals("HP:0011010")) continue;
				if (id.equals("HP:0001056")) continue;
				if (id.equals("HP:0000716")) continue;
				if (id.equals("HP:0011856")) continue;
				if (id.equals("HP:0000001")) continue;

				String name = HPOutils.term2nameUC.get(t);			
				// An exact name match ends the scan at once, taking no qualifiers. Terms are
				// visited in the Ontology's iteration order, so an earlier equal term shadows any
				// later one.
				if (name.equals(csLine))
				{
					equalTerms.add(t);
					foundEquality = true;
					break;
				}
				
				// The name of a term might be contained in the CS line
				if (csLine.contains(name))
				{
					// A name inside the line becomes an exact match only when the split-off
					// phenotype equals the name. For example, "SEIZURES (IN SOME PATIENTS)" with
					// name "SEIZURES" yields frequency "rare". If the helper succeeds but the
					// phenotype differs, the term is dropped rather than kept as contained.
					PatternHelper helper = tryFrequencyOnsetModifierMatch(csLine, name);
					if (helper != null) {
						// we found a match with the onset/frequency paren helper
						if (name.equals(helper.phenotypeName)) {						
							equalTerms.add(t);
							foundEquality = true;
							frequency = helper.freq;
							onset = helper.onset;
							sex = helper.sex;
							modifier = helper.modifier;
							break;
						}
					} else {
						// The term counts as a loose, non-exact hit only when no qualifier could
						// be split off and translated.
						containedTerms.add(t);
					}
				}
					
				// Synonyms are tried even when the name already gave a contained hit for this
				// term, so the same term may be added to containedTerms twice without effect.
				if (HPOutils.term2synonymsUC.containsKey(t))
				{
					// Try to find the term that the same string as one of the synoyms
					for (String syn : HPOutils.term2synonymsUC.get(t))
					{										
						if (syn.equals(csLine))
						{
							equalTerms.add(t);
							foundEquality = true;
							// This break only leaves the synonym loop; the foundEquality check at
							// the end of the term loop then stops the scan.
							break;
						}
						// if the synonym is longer than 4 characters and contained in the line
						if (csLine.contains(syn) && syn.length() > 4)
						{
							// Works like the name case above: the split-off phenotype must equal
							// this synonym for an exact match with qualifiers.
							PatternHelper helper = tryFrequencyOnsetModifierMatch(csLine, syn);
							if (helper != null) {
								// we found a match with the onset/frequency paren helper
								if (syn.equals(helper.phenotypeName)) {
									equalTerms.add(t);
									foundEquality = true;
									frequency = helper.freq;
									onset = helper.onset;
									sex = helper.sex;
									modifier = helper.modifier;
									break;
								}
							} else {
								containedTerms.add(t);
							}
						}
					}
				}
				
				// Needed because the synonym breaks only exit the inner loop.
				if (foundEquality == true) break;
			}			
		}
		
		if (equalTerms.size() > 0)
		{
			// Returns the single exact term together with whatever qualifiers were collected.
			// Hand-written rules leave the qualifiers they do not set as null.
			for (Term t : equalTerms)
			{
				TermMapping map = new TermMapping(t, true);
				map.setFrequency(frequency);
				map.setOnset(onset);
				map.setSex(sex);
				map.setModifierString(modifier);
				return map;
			}
		}
		
		// if we found multiple, return one of them
		if (containedTerms.size() > 0)
		{
			// With several contained terms, which one is returned depends on HashSet iteration
			// order. The mapping carries no qualifiers and is marked non-exact.
			for (Term t : containedTerms)
				return new TermMapping(t, false);
		}
		
		// Null means neither a hand-written rule nor any name or synonym matched the line.
		return null;
	}
	
	/**
	 * Splits the line into phenotype text and a qualifier, then translates the qualifier into a
	 * frequency, onset, sex or modifier. It returns null when the qualifier is unknown, or when
	 * there is no qualifier and the line is not a recognised negation of name. The caller compares
	 * the returned phenotypeName against its own name or synonym.
	 */
	private static PatternHelper tryFrequencyOnsetModifierMatch(String csLine, String name)
	{
		// trailing brackets or trailing commas
		// (e.g., "abnormalities of the humerus end of the ulna (50% of obligate carriers)")
		Matcher matcherBrackets = trailingBracketPattern.matcher(csLine);
		Matcher matcherComma = commaPattern.matcher(csLine);
		
		String phenotypeName = null;
		String additionalInformation = null;
		// The bracket pattern is tried first, so a line with both a comma and a bracket splits at
		// the bracket. Its greedy second group keeps the closing parenthesis: "MICROCEPHALY
		// (RARE)" gives "MICROCEPHALY" and "RARE)".
		if (matcherBrackets.find()) {			
			phenotypeName = matcherBrackets.group(1).trim();
			additionalInformation = matcherBrackets.group(2).trim();
		} else if (matcherComma.find()) {
			phenotypeName = matcherComma.group(1).trim();
			additionalInformation = matcherComma.group(2).trim();
		}

		// Both values are non-null whenever either pattern matched, since every group needs at
		// least one character. When neither matched, control falls through to the negation check.
		if (phenotypeName != null && additionalInformation != null)
		{
			String frequency = null;
			String onset = null;
			String sex = null;
			String modifier = null;
			PatternHelper help = new PatternHelper();
			// maps additional information to the according HPO or other field
			
			/* to make the comparison and pattern matching easier,
			 * we need to remove trailing ) */
			additionalInformation = additionalInformation.replaceAll("\\)", "");
			// Stripping every ')' removes the parenthesis kept by the bracket pattern, so "RARE)"
			// becomes "RARE" before the comparisons.
			additionalInformation = additionalInformation.trim();
			
			// Frequency phrases are compared ignoring case. The onset, sex and modifier phrases
			// further down require exact upper-case text.
			if (additionalInformation.equalsIgnoreCase("in some patients") ||
				additionalInformation.equalsIgnoreCase("in some") ||
				additionalInformation.equalsIgnoreCase("some") ||
				additionalInformation.equalsIgnoreCase("some patients") ||
				additionalInformation.equalsIgnoreCase("some cases") ||
				additionalInformation.equalsIgnoreCase("in some cases"))
			{
				frequency = "rare";
			}
			else if (additionalInformation.equalsIgnoreCase("IN 1 REPORTED CASE") ||
					 additionalInformation.equalsIgnoreCase("REPORTED IN 1 FAMILY") || 
					 additionalInformation.equalsIgnoreCase("1 FAMILY") ||
					 additionalInformation.equalsIgnoreCase("IN 1 FAMILY"))
			{
				frequency = "rare";
			} 
			else if (additionalInformation.equalsIgnoreCase("LESS COMMON") ||
					 additionalInformation.equalsIgnoreCase("UNCOMMON"))
			{
				frequency = "rare";
			}
			else if (additionalInformation.equalsIgnoreCase("1 patient") ||
					 additionalInformation.equalsIgnoreCase("2 patients") ||
					 additionalInformation.equalsIgnoreCase("reported 1 patient") ||
					 additionalInformation.equalsIgnoreCase("reported 2 patients") ||
					 additionalInformation.equalsIgnoreCase("in 1 patient") ||
					 additionalInformation.equalsIgnoreCase("in 2 patients") ||
					 additionalInformation.equalsIgnoreCase("IN ONE PATIENT") ||
					 additionalInformation.equalsIgnoreCase("REPORTED IN 1 PATIENT") ||
					 additionalInformation.equalsIgnoreCase("REPORTED IN 2 PATIENTS") ||
					 additionalInformation.equalsIgnoreCase("IN ONE FAMILY"))
			{
				frequency = "rare";
			}
			else if (additionalInformation.equalsIgnoreCase("RARE"))
			{
				frequency = "rare";
			}
			else if (additionalInformation.equalsIgnoreCase("IN A SUBSET OF PATIENTS") ||
					 additionalInformation.equalsIgnoreCase("IN 1/4 PATIENTS") ||
					 additionalInformation.equalsIgnoreCase("1/4 PATIENTS"))
			{
				frequency = "occasional";
			}
			else if (additionalInformation.equalsIgnoreCase("IN MOST CASES") || additionalInformation.equalsIgnoreCase("IN MOST") || 
					 additionalInformation.equalsIgnoreCase("IN MOST PATIENTS")) 
			{
				frequency = "hallmark";
			}
			else if (additionalInformation.equalsIgnoreCase("COMMON") || additionalInformation.equalsIgnoreCase("IN 2 OF 3 PATIENTS"))
			{
				frequency = "common";
			} 
			else if (additionalInformation.equalsIgnoreCase("IN ABOUT HALF OF PATIENTS") || additionalInformation.equalsIgnoreCase("2/4 PATIENTS"))
			{
				frequency = "typical";
			}
			else if (additionalInformation.equalsIgnoreCase("IN 1 OF 3 PATIENTS") ||
					 additionalInformation.equalsIgnoreCase("IN 2 OF 7 PATIENTS") ||
					 additionalInformation.equalsIgnoreCase("IN 1 OF 4 PATIENTS") ||		
					 additionalInformation.equalsIgnoreCase("IN 2 OF 6 PATIENTS"))
			{
				frequency = "frequent";
			}
			else if (additionalInformation.equalsIgnoreCase("CLASSIC FEATURE"))
			{
				frequency = "obligate";
			}
			else if (additionalInformation.equalsIgnoreCase("VARIABLE"))
			{
				frequency = "variable";
			}
			// can we parse a percentage?
			else if (additionalInformation.contains("%"))
			{				
				// Reached only when no fixed phrase matched. The first run of digits and hyphens
				// before a percent sign is kept, so "50% of obligate carriers" gives "50 %" and
				// "20-30%" gives "20-30 %". If no digits precede the sign, a helper with all
				// fields null is still returned.
				Pattern pat = Pattern.compile("([\\d-]+)%");
				Matcher mat = pat.matcher(additionalInformation);
				if (mat.find())
				{
					frequency = mat.group(1) + " %";
				}
			}
			else if (additionalInformation.equals("INFANCY") || additionalInformation.equals("INFANTILE ONSET"))
			{
				onset = "HP:0003593";
			}
			else if (additionalInformation.equals("CHILDHOOD"))
			{
				onset = "HP:0011463";
			}
			else if (additionalInformation.equals("LATER ONSET") || additionalInformation.equals("LATER")
				     || additionalInformation.equals("OCCURS LATER") || additionalInformation.equals("LATE-ONSET"))
			{
				onset = "HP:0003584";
			}
			else if (additionalInformation.equals("CONGENITAL"))
			{
				onset = "HP:0003577";
			}
			else if (additionalInformation.equals("NEONATAL"))
			{
				onset = "HP:0003623";
			}
			else if (additionalInformation.equals("FEMALE") || additionalInformation.equals("FEMALES") || additionalInformation.equals("IN FEMALES"))
			{
				sex = "female";
			}
			else if (additionalInformation.equals("MALE") || additionalInformation.equals("MALES") || additionalInformation.equals("IN MALES"))
			{
				sex = "male";	
			}
			
			else if (additionalInformation.equals("IN SOME MALE PATIENTS"))
			{
				// This is the only branch that sets two fields at once.
				sex = "male";		
				frequency = "rare";
			}
			
			else if (additionalInformation.equals("MILD") || additionalInformation.equals("MILD FORM"))
			{
				modifier = "MILD";
 			} 
			else if (additionalInformation.equals("MODERATE") || additionalInformation.equals("MODERATE FORM")) 
			{
				modifier = "MODERATE";
			}
			else if (additionalInformation.equals("CHRONIC") || additionalInformation.equals("CHRONIC FORM"))
			{
				modifier = "CHRONIC";
			}
			else if (additionalInformation.equals("SEVERE") || additionalInformation.equals("SEVERE FORM"))
			{
				modifier = "SEVERE";
			} 
			else if (additionalInformation.equals("PROGRESSIVE") || additionalInformation.equals("PROGRESSIVE FORM"))
			{
				modifier = "PROGRESSIVE";
			}
			else if (additionalInformation.equals("NONPROGRESSIVE") || additionalInformation.equals("NONPROGRESSIVE FORM"))
			{
				modifier = "NONPROGRESSIVE";
			}
			else if (additionalInformation.equals("EPISODIC"))
			{
				modifier = "EPISODIC";
			}
			else if (additionalInformation.equals("RECURRENT"))
			{
				modifier = "RECURRENT";
			} 
			else if  (additionalInformation.equals("PROFOUND"))
			{
				modifier = "PROFOUND";
			}
			else if (additionalInformation.equals("BILATERAL"))
			{
				modifier = "BILATERAL";
			}
			else if (additionalInformation.equals("DISTAL"))
			{
				modifier = "DISTAL";
			}
			else if (additionalInformation.equals("GENERALIZED"))
			{
				modifier = "GENERALIZED";
			}
			else if (additionalInformation.equals("PROXIMAL"))
			{
				modifier = "PROXIMAL";
			}
			else if (additionalInformation.equals("REFRACTORY"))
			{
				modifier = "REFRACTORY";
			}
			else {
				// count unmatched additional information
				int cnt = 0;
				
				// Unknown qualifiers are counted and yield null, which mapCs treats as a loose,
				// contained hit for the candidate term.
				if (freqUnmatched2count.containsKey(additionalInformation))
					cnt = freqUnmatched2count.get(additionalInformation);
				cnt++;
				freqUnmatched2count.put(additionalInformation, cnt);
				
				return null;
			}
			// Only one branch above ran, so only the fields it set are non-null. phenotypeName is
			// the text before the qualifier, not necessarily the term name.
			help.phenotypeName = phenotypeName;
			help.freq = frequency;
			help.onset = onset;
			help.sex = sex;
			help.modifier = modifier;
			return help;	
		}
		
		
		// negated lines, e.g. "NO " followed by the term name
		
		String negation = null;
		
		// The whole line must equal one of three negation phrases followed by the given name; for
		// example, "NO SEIZURES" matches the name "SEIZURES".
		if (csLine.equals("NO " + name) || csLine.equals("PATIENTS DO NOT HAVE " + name) || csLine.equals("PATIENTS DO NOT EXHIBIT " + name)) {
			negation = "NOT";
		} else {
			return null;
		}
		
		PatternHelper help = new PatternHelper();
		help.modifier = negation;
		// phenotypeName is set to the name itself, so the caller's equality check always accepts a
		// negation and records modifier "NOT".
		help.phenotypeName = name;
		
		return help;
	}
}
