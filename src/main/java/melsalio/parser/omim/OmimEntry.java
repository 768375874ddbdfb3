package melsalio.parser.omim;

/**
 * An OMIM entry, as far as the clinical synopsis mapping needs it.
 */
public class OmimEntry
{
	private ClinicalSynopsisSection csSection;

	public void setCsSection(ClinicalSynopsisSection csSection)
	{
		this.csSection = csSection;
	}

	public ClinicalSynopsisSection getCsSection()
	{
		return csSection;
	}

	public boolean isEntryWithClinSynopsis()
	{
		return csSection != null;
	}
}
