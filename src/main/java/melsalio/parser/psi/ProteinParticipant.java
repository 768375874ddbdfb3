package melsalio.parser.psi;

/**
 * Class representing an protein (or other) object participating binding with another participant
 */
public class ProteinParticipant extends Participant{

	/**
	 * UNSPECIFIC is also the result for any role string not otherwise recognised.
	 */
	public static enum Role
	{
		BAIT,
		PREY,
		NEUTRAL,
		UNSPECIFIC
	}
	/**
	 * An interactor id. For an interactor declared inside the participant, it carries the ";n"
	 * suffix added by PSIDocument.
	 */
	private String proteinInteractorRef;
	private String confidence;
	private boolean taggedProtein;
	private boolean overexpressedProtein;
	/**
	 * Null until a setRole is called. toString omits it in that case.
	 */
	private Role role;
	

	/** 
	 * Sets the confidence value
	 * @param confidence
	 */
	public void setConfidence(String confidence) {
		this.confidence = confidence;
	}
	
	
	/**
	 * Sets information about tagged protein
	 * @param taggedProtein
	 */
	public void setTaggedProtein(boolean taggedProtein) {
		this.taggedProtein = taggedProtein;
	}
	
	
	
	/**
	 * Sets information about overexpressed protein
	 * @param overexpressedProtein
	 */
	public void setOverexpressedProtein(boolean overexpressedProtein) {
		this.overexpressedProtein = overexpressedProtein;
	}
	
	/**
	 * Returns confidence
	 * @return confidence
	 */
	public String getConfidence() {
		return confidence;
	}
	
	/**
	 * explains if protein was tagged
	 * @return taggedProtein
	 */
	public boolean isTaggedProtein() {
		return taggedProtein;
	}
	
	/**
	 * return overexpressedProtein
	 * @return overexpressedProtein
	 */
	public boolean isOverexpressedProtein() {
		return overexpressedProtein;
	} 
	
	/**
	 * Set role of the participant
	 * @param roleString
	 */
	public void setRole(String roleString){
		// Matching ignores case, so "Bait" gives BAIT. A null string throws NullPointerException.
		if (roleString.equalsIgnoreCase("bait"))
		{
			role = Role.BAIT;
		}
		else if (roleString.equalsIgnoreCase("prey"))
		{
			role = Role.PREY;
		}
		else if (roleString.equalsIgnoreCase("neutral"))
		{
			role = Role.NEUTRAL;
		}
		else
		{
			role = Role.UNSPECIFIC;
		}
	}
	
	/**
	 * sets role of participant
	 * @param role
	 */
	public void setRole(Role role){
		this.role = role;
	}
	
	/**
	 * get role of participant
	 * @return
	 */
	public Role getRole() 
	{ 
		return role; 
	} 
	
	/**
	 * Sets the reference to the participant
	 * @param proteinInteractorRef
	 */
	public void setProteinInteractorRef(String proteinInteractorRef){
		this.proteinInteractorRef = proteinInteractorRef;
	}
	
	
	/**
	 * returns the reference to the interactor
	 * @return
	 */
	public String getProteinInteractorRef(){
		return proteinInteractorRef;
	}
	
	/** 
	 * returns a string describing the participant
	 */
	public String toString(){
		// confidence and role are appended only when set.
		String returnString = "Proteininteractor: ";
		returnString += "proteinInteractorRef = " + proteinInteractorRef + " ";

		if (confidence != null)
		{
			returnString +=	"confidence = " + confidence ;
		}
		if (role != null)
		{
			returnString +=	"role = " + role ;
		}
		
		
		return returnString;
	}
}
