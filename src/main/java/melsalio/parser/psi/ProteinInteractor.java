package melsalio.parser.psi;

/**
 * PSIDocument creates this type for both "interactor" and "proteinInteractor" elements.
 */
public class ProteinInteractor extends Interactor
{
	// Marker class for protein interactors; all data is stored in the generic Interactor class

}
