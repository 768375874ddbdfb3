/*
 * Holds one disease's annotations, split into positive ones and negative ones
 * (doesNotApplyModifier set), plus an upper-cased name and a set of alternative names.
 * addAnnotation and addAnnotationReallyNew drop or merge duplicates, then run the positive list
 * through HPOutils.cleanUpAssociation once for each evidence code. The getters filter the positive
 * annotations by term category, and toString and toStringAsPhenote render annotations as
 * tab-separated lines. equals and hashCode depend only on the disease id.
 */
package hpo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import ontologizer.go.Term;

public class DiseaseEntry {
	
	public static int count = 0;
	
	private String name;
	/**
	 * Backs equals and hashCode; a null id makes both throw a NullPointerException.
	 */
	private DiseaseId diseaseId;
	
	/**
	 * Stored upper-cased unless a name contains "http:"; the set drops repeats.
	 */
	private HashSet<String> alternativeNames = new HashSet<String>();
	
	private ArrayList<Annotation> positiveAnnotations = new ArrayList<>();
	private ArrayList<Annotation> negativeAnnotations = new ArrayList<>();
	
	/**
	 * Static and shared by every entry: toString(boolean) appends one warning per obsolete term it
	 * skips, and nothing here clears it.
	 */
	public static ArrayList<String> obsoleteAnnotationWarningsContainer = new ArrayList<>();
	
	public DiseaseEntry(DiseaseId diseaseIdent) {
		this.diseaseId = diseaseIdent;
		
	}
	
	public HashSet<String> getAlternativeNames() {
		return alternativeNames;
	}
	
	/**
	 * Empty until addAlternativeNames runs. Sorting keeps output stable whatever the HashSet
	 * order.
	 */
	public String getAlternativeNamesAsString(){
		StringBuffer buf = new StringBuffer();
		// The flag puts "|" only between names, so {B, A} becomes "A|B".
		boolean first = true;
		//first make sure that strings are always in the same order:
		ArrayList<String> alternativeNamesAL = new ArrayList<String>(alternativeNames);
		Collections.sort(alternativeNamesAL);
		for(String s: alternativeNamesAL){
			if( first ){
				buf.append(s);
				first=false;
			} else {
				buf.append("|"+s);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Positive annotations only; a term annotated more than once appears once per annotation.
	 */
	public ArrayList<Term> getAllAssociatedTerms(){
		ArrayList<Term> terms = new ArrayList<>();
		for(Annotation a: positiveAnnotations){
			terms.add(a.getAnnotatedTerm());
		}
		
		return terms;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		// Upper-casing matches the comparison in addAlternativeNames, which can only skip the
		// entry's own name if setName ran first; a null name throws here.
		this.name = name.toUpperCase();
	}
	
	public String getDiseaseIdAsString() {
		return diseaseId.toString();
	}
	
	public DiseaseId getDiseaseId(){
		return diseaseId;
	}
	
	
	/**
	 * A positive annotation matching an existing one on term, evidence code and frequency just
	 * merges references.
	 */
	public void addAnnotation(Annotation annotation){
		//if the same term with the same evidence code and frequency is already annotated, only merge the references
		for(Annotation a: positiveAnnotations){
			// The test on the incoming annotation makes negative ones fall through the loop. A
			// match keeps the existing annotation's onset, subontology and date and only merges
			// references.
			if(! annotation.getDoesNotApplyModifier()
					&& a.getAnnotatedTerm().equals(annotation.getAnnotatedTerm())
					&& a.getEvidenceCode().equals(annotation.getEvidenceCode())
					&& a.getFrequencyModifier().equals(annotation.getFrequencyModifier())
			){
				a.addReferences(annotation.getReferences());
				return;
			} 
		} 
		
		
		// Negative duplicates are matched on term and evidence code alone, ignoring frequency, and
		// are dropped without merging references.
		if(annotation.getDoesNotApplyModifier()){
			//check whether it is already there in this particular evidence code
			boolean doAdd = true;
			for(Annotation a: negativeAnnotations){
				if(a.getAnnotatedTerm().equals(annotation.getAnnotatedTerm())
						&& a.getEvidenceCode().equals(annotation.getEvidenceCode())
				){
					doAdd = false;
					break;
				}
			}
			if(doAdd) {
				negativeAnnotations.add(annotation);
			}
			return;
		} else { 
			positiveAnnotations.add(annotation);
			
			// Runs over every EvidenceCode value, five in all, after each positive addition.
			for(Annotation.EvidenceCode ev: Annotation.EvidenceCode.values()){
				positiveAnnotations = HPOutils.cleanUpAssociation(positiveAnnotations, ev);
			}
		}
		
	}
	
	/**
	 * A same-term annotation counts as a duplicate if the evidence codes match or the existing one
	 * is PCS, and duplicates are dropped without merging references. For example, an existing PCS
	 * annotation on T blocks a new TAS annotation on T, but an existing TAS annotation does not
	 * block a new PCS one.
	 */
	public void addAnnotationReallyNew(Annotation annotation){
		
		// loop through the annotations in order to avoid adding duplicates to the annotations
		if ( annotation.getDoesNotApplyModifier() ) {
			// negative annotation
			for ( Annotation a: negativeAnnotations ) {
				if ( a.getAnnotatedTerm().equals(annotation.getAnnotatedTerm()) ) {
					if ( a.getEvidenceCode().equals(annotation.getEvidenceCode()) ) {
						// duplicate
						return;
					} else if ( a.getEvidenceCode().equals(Annotation.EvidenceCode.PCS) ) {
						// duplicate with different evidenceCode
						return;
					}
				}
			}
			negativeAnnotations.add(annotation);
		} else {
			// positive annotation
			for ( Annotation a: positiveAnnotations ) {
				if ( a.getAnnotatedTerm().equals(annotation.getAnnotatedTerm()) ) {
					if ( a.getEvidenceCode().equals(annotation.getEvidenceCode()) ) {
						// duplicate
						return;
					} else if ( a.getEvidenceCode().equals(Annotation.EvidenceCode.PCS) ) {
						// duplicate with different evidenceCode
						return;
					}
				}
			}
			positiveAnnotations.add(annotation);
		}
		
		// Runs even when only a negative annotation was added.
		for(Annotation.EvidenceCode ev: Annotation.EvidenceCode.values()){
			positiveAnnotations = HPOutils.cleanUpAssociation(positiveAnnotations, ev);
		}
		
	}
	
	public void removeAnnotation(Annotation annotation){
		// Annotation defines no equals, so only the very same instance is removed, and only from
		// the positive list.
		positiveAnnotations.remove(annotation);
	}
	
	public ArrayList<Annotation> getAnnotations(){
		return positiveAnnotations;
	}
	
	public String toString(boolean getNegative){
		// Copies the chosen list, so sorting does not reorder the stored annotations.
		StringBuffer buffer = new StringBuffer();
		
		ArrayList<Annotation> annotationsToWrite = new ArrayList<>(); 
		if(getNegative) {
			annotationsToWrite.addAll(negativeAnnotations);
		} else {
			annotationsToWrite.addAll(positiveAnnotations);
		}
		
		Collections.sort(annotationsToWrite, new Comparator<Annotation>() {
			@Override
			public int compare(Annotation o1, Annotation o2) {
				// Orders by numeric term id, ascending.
				return (o1.getAnnotatedTerm().getID().id - o2.getAnnotatedTerm().getID().id);
			}});
		
		for(Annotation annotation: annotationsToWrite) {
			Term t = annotation.getAnnotatedTerm();
			
			// Obsolete terms are left out of the output, printed and recorded in the shared
			// warning list.
			if(t.isObsolete()){
				String warning = " WARNING found annotation to obsolete term: " + t + " in entry: " + this.diseaseId;
				System.out.println(warning);
				obsoleteAnnotationWarningsContainer.add(warning);
				continue;
			}
			
			String evidence = annotation.getEvidenceCode().toString();
			
			// A null subontology skips the line; any value other than the three mapped ones leaves
			// the column empty.
			String subOntology="";
			if(annotation.getSubontology() == null) {
				System.err.println("WARNING: skipped annotation of term: " + t + " in disease: " +  this.diseaseId + " because annotation.getSubontology() returned null");
				continue;
			} else if(annotation.getSubontology().equals(HPOutils.Subontology.ORGANABNORMALITY)){
				subOntology = "O";
			} else if(annotation.getSubontology().equals(HPOutils.Subontology.INHERITANCE)){
				subOntology = "I";
			} else if(annotation.getSubontology().equals(HPOutils.Subontology.MODIFIER)){
				subOntology = "C";
			}
			
			String onsetModString="";
			if(annotation.getOnsetModifier() != null){
				onsetModString = annotation.getOnsetModifier().getIDAsString();
			}
			
			String qualifier ="";
			
			if(annotation.getDoesNotApplyModifier()){
				qualifier = "NOT";
			}
			// A non-empty modifier replaces the qualifier, so a negative annotation with modifier
			// "FEMALE" prints FEMALE rather than NOT.
			if(annotation.getModifier() != null && !annotation.getModifier().equals("")){
				qualifier = annotation.getModifier();
			}
			
			
			// Fourteen columns: database, id in database, name, qualifier, term id, references,
			// evidence, onset, frequency, an empty age-of-death column, subontology letter,
			// alternative names, date, assigned-by. A date never set prints as "null".
			buffer.append(diseaseId.getDiseaseDb() + "\t");
			buffer.append(diseaseId.getDiseaseIdInDb()+ "\t");
			buffer.append(getName() + "\t");
			buffer.append(qualifier + "\t");
			buffer.append(t.getIDAsString() + "\t");
			buffer.append(annotation.getReferences()+ "\t");
			buffer.append(evidence+ "\t");
			buffer.append(onsetModString+ "\t");
			buffer.append(annotation.getFrequencyModifier()+ "\t");
			buffer.append("" + "\t"); //age of death
			buffer.append(subOntology+ "\t");
			buffer.append(getAlternativeNamesAsString()+ "\t");
			buffer.append(annotation.getDate() + "\t");
			buffer.append(annotation.getAssignedBy());
			buffer.append("\n");
			
		}
		return buffer.toString();
	}
	
	
	/**
	 * Unlike toString(boolean), this sorts the stored positive list in place, appends negatives
	 * unsorted after it, and neither skips obsolete terms nor checks the subontology.
	 */
	public String toStringAsPhenote(){
		
		StringBuffer buffer = new StringBuffer("Disease ID\tDisease Name\tGene ID\tGene Name\tGenotype\tGene Symbol(s)\tPhenotype ID\tPhenotype Name\tAge of Onset ID\tAge of Onset Name\tEvidence ID\tEvidence Name\tFrequency\tSex ID\tSex Name\tNegation ID\tNegation Name\tDescription\tPub\tAssigned by\tDate Created");
		buffer.append("\n");
		
		//sort
		Collections.sort(positiveAnnotations, new Comparator<Annotation>() {
			@Override
			public int compare(Annotation o1, Annotation o2) {
				return (o1.getAnnotatedTerm().getID().id - o2.getAnnotatedTerm().getID().id);
			}});
		
		//also add annotations with does not apply modifier
		ArrayList<Annotation> allAnnotations = new ArrayList<>(positiveAnnotations.size() + negativeAnnotations.size());
		allAnnotations.addAll(positiveAnnotations);
		allAnnotations.addAll(negativeAnnotations);
		
		
		for(Annotation annotation: allAnnotations){
			Term t = annotation.getAnnotatedTerm();
			
			String evidence = annotation.getEvidenceCode().toString();
			
			
			
			String onsetModIDString="";
			String onsetModNameString="";
			if(annotation.getOnsetModifier() != null){
				Term onsetMod = annotation.getOnsetModifier();
				onsetModIDString = onsetMod.getIDAsString();
				onsetModNameString = onsetMod.getName();
			}
			
			String not_qualifier ="";
			
			if(annotation.getDoesNotApplyModifier()){
				not_qualifier = "NOT";
			}
			
			// Twenty-one columns matching the header row, with gene, sex and description left
			// empty.
			buffer.append(diseaseId.toString() + "\t");
			buffer.append(getName() + "\t");
			buffer.append("\t"); //geneID
			buffer.append("\t"); //gene name
			buffer.append("\t"); //genotype
			buffer.append("\t"); //gene symbols
			buffer.append(t.getIDAsString()+ "\t");
			buffer.append(t.getName()+ "\t");
			buffer.append(onsetModIDString+ "\t");
			buffer.append(onsetModNameString+ "\t");
			buffer.append(evidence+ "\t");
			buffer.append(evidence+ "\t"); //evidence id same as evidence name
			buffer.append(annotation.getFrequencyModifier()+ "\t");
			buffer.append("\t"); //Sex ID
			buffer.append("\t"); //Sex Name
			buffer.append(not_qualifier + "\t");
			buffer.append(not_qualifier + "\t"); //negation name same as id
			buffer.append("\t"); //description
			buffer.append(annotation.getReferences()+ "\t");
			// Here assigned-by comes before the date, the reverse of toString(boolean).
			buffer.append(annotation.getAssignedBy()+ "\t");
			buffer.append(annotation.getDate() + "");
			buffer.append("\n");			
		}
		return buffer.toString();
	}

	/**
	 * Only returns the most specific terms
	 */
	public ArrayList<Term> getInheritanceAssociatedTerms(){
		ArrayList<Term> returning = new ArrayList<Term>();
		
		for(Annotation a: positiveAnnotations){
			if(HPOutils.isInheritanceTerm(a.getAnnotatedTerm())){
				returning.add(a.getAnnotatedTerm());
			}
		}
		
		
		
		// The HashSet drops repeated terms; the order passed on follows HashSet iteration rather
		// than annotation order.
		HashSet<Term> uniqueTerms = new HashSet<Term>(returning);
		ArrayList<Term> uniqueTermsAL = new ArrayList<Term>();
		uniqueTermsAL.addAll(uniqueTerms);
		
		return HPOutils.cleanUpAssociation(uniqueTermsAL);
	}
	
	public ArrayList<Annotation> getInheritanceAnnotations(){
		// Annotations are not deduplicated, so several annotations to one term are all returned.
		ArrayList<Annotation> returning = new ArrayList<Annotation>();
		
		for(Annotation a: positiveAnnotations){
			if(HPOutils.isInheritanceTerm(a.getAnnotatedTerm())){
				returning.add(a);
			}
		}
		
		return returning;
	}
	
	
	/**
	 * Only returns the most specific terms
	 */
	public ArrayList<Term> getOnsetAssociatedTerms(){
		ArrayList<Term> returning = new ArrayList<Term>();
		
		for(Annotation a: positiveAnnotations){
			// Terms are picked with isModifierTerm, the same test getOnsetAnnotations uses.
			if(HPOutils.isModifierTerm(a.getAnnotatedTerm())){
				returning.add(a.getAnnotatedTerm());
			}
		}
		
		
		
		HashSet<Term> uniqueTerms = new HashSet<Term>(returning);
		ArrayList<Term> uniqueTermsAL = new ArrayList<Term>();
		uniqueTermsAL.addAll(uniqueTerms);
		
		return HPOutils.cleanUpAssociation(uniqueTermsAL);
	}
	
	/**
	 * Returns all annotations with onset terms 
	 */
	public ArrayList<Annotation> getOnsetAnnotations(){
		ArrayList<Annotation> returning = new ArrayList<Annotation>();
		
		for(Annotation a: positiveAnnotations){
			if(HPOutils.isModifierTerm(a.getAnnotatedTerm())){
				returning.add(a);
			}
		}
		
		return returning;
	}
	
	
	/**
	 * Only returns the most specific terms
	 */
	public ArrayList<Term> getOrganAssociatedTerms(){
		ArrayList<Term> returning = new ArrayList<Term>();
		HashSet<Term> termsAdded = new HashSet<Term>();
		
		for(Annotation a: positiveAnnotations){
			if(HPOutils.isOrganAbnormalityTerm(a.getAnnotatedTerm())){
				if(!termsAdded.contains(a)){
					returning.add(a.getAnnotatedTerm());
					termsAdded.add(a.getAnnotatedTerm());
				}
			}
		}
		
		
		
		// Removes repeated terms before cleanUpAssociation, as in the other term getters.
		HashSet<Term> uniqueTerms = new HashSet<Term>(returning);
		ArrayList<Term> uniqueTermsAL = new ArrayList<Term>();
		uniqueTermsAL.addAll(uniqueTerms);
		
		return HPOutils.cleanUpAssociation(uniqueTermsAL);
	}
	
	
	/**
	 * Returns all annotations with organ terms
	 */
	public ArrayList<Annotation> getOrganAnnotations(){
		ArrayList<Annotation> returning = new ArrayList<Annotation>();

		for(Annotation a: positiveAnnotations){
			if(HPOutils.isOrganAbnormalityTerm(a.getAnnotatedTerm())){
				returning.add(a);
			}
		}
		
		return returning;
	}
	
	/**
	 * Names containing "http:" keep their case; a name equal to the current disease name is
	 * skipped.
	 */
	public void addAlternativeNames(ArrayList<String> alternativeNames) {
		// Names are compared after upper-casing, so each name is matched in the same case that
		// setName stores.
		for (String s : alternativeNames) {
			// keep links unchanged, upper-case all other names
			if(!s.contains("http:"))
				s=s.toUpperCase();
			
			// With no name set yet, nothing is skipped.
			if(this.name!=null&&this.name.equals(s))
				continue;
			
			this.alternativeNames.add(s);
		}
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals: entries with equal disease ids hash alike.
		return diseaseId.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false.
		if(!(obj instanceof DiseaseEntry))
			return false;
		
		DiseaseEntry otherEntry=(DiseaseEntry) obj;
		return otherEntry.diseaseId.equals(this.diseaseId);
	}
	
	public void removeAllAnnotations(){
		// Negative annotations remain.
		positiveAnnotations.clear();
	}
	
	public ArrayList<Annotation> getNegativeAnnotations(){
		// Returns the stored list itself, so callers' changes affect this entry.
		return negativeAnnotations;
	}

}
