/*
 * Names a disease by its database and the id within it. toString joins the two parts with a colon,
 * and hashing and equality both follow the two parts.
 */
package hpo;

/**
 * A disease's id in its database, e.g. OMIM:101600.
 */
public class DiseaseId {

	private String diseaseDb;
	private String diseaseIdInDb;

	public DiseaseId(String diseaseDb, String diseaseIdInDb) {
		this.diseaseDb = diseaseDb;
		this.diseaseIdInDb = diseaseIdInDb;
	}

	public String getDiseaseDb() {
		return diseaseDb;
	}

	public String getDiseaseIdInDb() {
		return diseaseIdInDb;
	}

	@Override
	public String toString() {
		return diseaseDb + ":" + diseaseIdInDb;
	}

	/**
	 * Hashing the joined text fits equals, since equal parts always give equal text.
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof DiseaseId))
			return false;

		DiseaseId other = (DiseaseId) obj;
		return other.diseaseDb.equals(diseaseDb) && other.diseaseIdInDb.equals(diseaseIdInDb);
	}
}
