package hpo;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ontologizer.go.Term;

/**
 * One phenotype term assigned to a disease, with evidence code, optional onset and frequency, a
 * NOT flag and comma-separated references.
 */
public class Annotation{

	private Term annotatedTerm;
	
	public static enum EvidenceCode {IEA,ITM,ICE,PCS,TAS};
	private EvidenceCode evidenceCode;
	
	private Term onsetModifier;
	
	private boolean doesNotApplyModifier;
	
	private String frequencyModifier;
	
	
	private String modifier; //additional information that does not necessarily refer to an onset or a frequency (but is not a negation!), e.g. "FEMALE|FEMALEORMALE"
	
	
	private HPOutils.Subontology subontology;
	private String assignedBy;
	private String references;
	
	private String date;
	private java.sql.Date dateSql;
	
	public Annotation(Term term, EvidenceCode evidenceCode,Term onsetTerm,String frequencyModifier, HPOutils.Subontology subontology, boolean doesNotApplyModifier, String references, String assignedBy) {
		this.annotatedTerm = term;
		this.evidenceCode = evidenceCode;
		if(onsetTerm!=null){
			this.onsetModifier = onsetTerm;
		}
		// frequencyModifier must not be null here.
		this.frequencyModifier = frequencyModifier.trim();
		this.subontology = subontology;
		this.assignedBy = assignedBy;
		this.doesNotApplyModifier = doesNotApplyModifier;
		this.references = references;
		
		
	}

	public Term getAnnotatedTerm() {
		return annotatedTerm;
	}

	public EvidenceCode getEvidenceCode() {
		return evidenceCode;
	}

	public Term getOnsetModifier() {
		return onsetModifier;
	}

	public String getFrequencyModifier() {
		return frequencyModifier;
	}
	
	public HPOutils.Subontology getSubontology() {
		return subontology;
	}
	
	public String getAssignedBy() {
		return assignedBy;
	}

	public boolean getDoesNotApplyModifier() {
		return doesNotApplyModifier;
	}
	
	public String getReferences() {
		return references;
	}

	public void setDate(String date) {
		this.date = date;
		// Dots become dashes so java.sql.Date.valueOf can parse it; any other layout throws
		// IllegalArgumentException.
		String dateInCoolFormat = date.replaceAll("\\.", "-");
		dateSql = java.sql.Date.valueOf(dateInCoolFormat);			
	}

	public String getDate() {
		return date;
	}
	
	public java.sql.Date getDateAsSqlDate() {
		return dateSql;
	}

	
	private static final Pattern nSlashMPattern = Pattern.compile("(\\d+)/(\\d+)");
	private static final Pattern rangePattern = Pattern.compile("(\\d+)-(\\d+)");
	
	/**
	 * Returns the frequency modifier as a percentage ("n/m", "n of m", ranges, plain numbers or frequency keywords)
	 */
	public double getFrequencyModifierAsDouble() {
		if((frequencyModifier==null)||(frequencyModifier.equals(""))){
			return 100; //if there is no frequency modifier associated, the frequency is considered to be 100%, because an annotation without frequency modifier is considered to be 100 accordingly
		}
		
		// " of " must become "/" before whitespace is stripped, otherwise "3 of 5" would turn into
		// "3OF5". "3 of 5" gives "3/5", i.e. 60.
		String frequencyMod = frequencyModifier.replaceAll(" of ", "/");
		frequencyMod = frequencyMod.replaceAll("\\s+", "");
		frequencyMod = frequencyMod.toUpperCase();
		frequencyMod = frequencyMod.replaceAll("%", "");
		
		// Try to parse frequency modifier
		try {
			
			
			Matcher matcherNslashM = nSlashMPattern.matcher(frequencyMod);
			// find() allows surrounding text, and "n/m" wins over a range. m = 0 yields Infinity
			// or NaN, not an exception.
			if(matcherNslashM.find()){
				String nStr = matcherNslashM.group(1);
				String mStr = matcherNslashM.group(2);
				double n = Double.parseDouble(nStr);
				double m = Double.parseDouble(mStr);
				
				return n/m*100;
			}			
			
			Matcher matcherRange = rangePattern.matcher(frequencyMod);			
			// Midpoint of the range, e.g. "30-50%" becomes "30-50" and gives 40.
			if(matcherRange.find()){
				String startStr = matcherRange.group(1);
				String endStr = matcherRange.group(2);
				double start = Double.parseDouble(startStr);
				double end = Double.parseDouble(endStr);
				
				return (start+end)/2.0;
			}
			
			// If the frequency modifier cannot be parsed, try to parse it as a double to check whether it is just a percentage 
			return Double.parseDouble(frequencyMod);
		} catch(java.lang.NumberFormatException numberFormatException) {
			// Keywords are matched after upper-casing and whitespace removal, so "very rare"
			// matches VERYRARE. Ranged categories return their midpoint.
			if(frequencyMod.equals("VERYRARE")){
				return 1;
			} else if(frequencyMod.equals("RARE")){
				return 5;
			} else if(frequencyMod.equals("OCCASIONAL")){
				return (5+10)/2.0;
			} else if(frequencyMod.equals("FREQUENT")){
				return 33;
			} else if(frequencyMod.equals("TYPICAL")){
				return (34+66)/2.0;
			} else if(frequencyMod.equals("COMMON")){
				return 75;
			} else if(frequencyMod.equals("HALLMARK")){
				return (80+100)/2.0;
			} else if(frequencyMod.equals("OBLIGATE")){
				// obligate, means the annotated thing is always present: 100
				return 100;
			} else {
				// Unrecognized text falls back to 100, the same as no modifier.
				System.out.println("no valid frequency modifier: " +frequencyModifier);
				return 100;
			}
		}
	}

	
	/**
	 * Adds an new reference to the current set of references
	 * @param newReferences string containing reference, if string contains several references, they are separated by commas
	 */
	public void addReferences(String newReferences){
		// references must be non-null. A list is added one reference at a time, and a reference
		// counts as present only if it equals one already listed.
		newReferences = newReferences.trim();
		
		if(newReferences.equals("")){
			return;
		}
		
		if(newReferences.equals(references)){
			return;
		}
		
		if(newReferences.contains(",")){
			for(String newReference : newReferences.split(",")){
				addReferences(newReference);
			}
			return;
		}
				
		if(Arrays.asList(references.split("\\s*,\\s*")).contains(newReferences)){
			return;
		}
		
		references = references.equals("") ? newReferences : references + "," + newReferences; 		
	}

	public void setModifier(String modifier){
		this.modifier = modifier;
	}
	
	public String getModifier(){
		return this.modifier;
	}
	
}
