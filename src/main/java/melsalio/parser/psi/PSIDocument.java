/*
 * Parses an XML stream of interaction records with StAX and builds lists of interactors,
 * interactions and experiments. loadFromInput maps element local names to start/end handler pairs,
 * and the read loop calls them and feeds non-whitespace text into whichever StringBuilder is open.
 * Handlers share state through this instance: the objects under construction, a stack of open
 * element names, and flags telling which context a name or reference belongs to. Each object joins
 * its list when its end tag is read.
 */
package melsalio.parser.psi;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class PSIDocument
{
	private String filename = null;
	/**
	 * Filled only by loadFromInput, in document order; the getters return these same instances, so
	 * callers share them.
	 */
	private InteractorList interactorList = new InteractorList();
	private InteractionList interactionList = new InteractionList();
	private ExperimentList experimentList = new ExperimentList();
	/**
	 * Starts at 0 and grows by one for each interactor closed inside a participant, so mangled ids
	 * stay distinct.
	 */
	private int uniqueID; // for interactor ID mangling

	// To keep/manage references
	private ProteinInteractor currentProteinInteractor;
	/**
	 * Each of these is non-null only between its element's start and end tags; a nested element of
	 * the same kind replaces it, and the outer object is not restored.
	 */
	private Interaction currentInteraction;
	private ProteinParticipant currentProteinParticipant;
	private Experiment currentExperiment;

	/**
	 * Local names of the elements open around the one being read, innermost first.
	 */
	private ArrayDeque<String> openElements = new ArrayDeque<String>();

	/**
	 * Nesting flags. Each is set by its element's start handler and cleared by its end handler, so
	 * a nested element of the same name clears the flag early. insideNames holds only for the
	 * current interactor's or interaction's own names, insideXref for their own xref or the xref
	 * of the current experiment or its bibref.
	 */
	private boolean insideNames;
	private boolean insideOrganism;
	private boolean insideXref;
	private boolean insideInteractionDetection;
	private boolean insideInteractorType;
	private boolean insideParticipantIdentificationMethod;

	/**
	 * Non-null only while a text element such as shortLabel, fullName or a reference is open; the
	 * read loop appends character data to it, and end handlers read and then clear it.
	 */
	private StringBuilder currentBuilder;

	boolean experimentHasOwnId;

	public InteractorList getInteractorList()
	{
		return  interactorList;
	}

	public InteractionList getInteractionList()
	{
		return interactionList;
	}

	public ExperimentList getExperimentList()
	{
		return experimentList;
	}

	/**
	 * Passes each attribute's local name and value to the element's setAttribute, in the order the
	 * reader reports them.
	 */
	private static void setAttributes(XMLStreamReader parser, XMLBase elem)
	{
		for (int i = 0; i < parser.getAttributeCount(); ++i)
			elem.setAttribute(parser.getAttributeLocalName(i), parser.getAttributeValue(i));
	}

	/**
	 * True if the element being started is a direct child of an interactor or interaction element.
	 */
	private boolean startsOwnChild()
	{
		// Called from start handlers before the new element is pushed, so the top of the stack is
		// the parent; for example, names directly under interaction gives true.
		String parent = openElements.peek();
		return "interactor".equals(parent) || "proteinInteractor".equals(parent) || "interaction".equals(parent);
	}

	public static PSIDocument loadFromInput(InputStream in) throws XMLStreamException
	{
		final PSIDocument psi = new PSIDocument();

		// register handlers
		HashMap<String, IEvent> map = new HashMap<String, IEvent>();

		// intercator(s)
		IEvent iEvent = new IEvent() {

			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				// Both interactor and proteinInteractor elements build a ProteinInteractor, and
				// the attributes supply its id.
				doc.currentProteinInteractor = new ProteinInteractor();
				setAttributes(parser, doc.currentProteinInteractor);
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				// An interactor closed inside a participant gets its id suffixed with ";" and the
				// counter: "p1" becomes "p1;0" and the next such one "...;1". The participant is
				// then pointed at the new id, so inline interactors sharing an id stay apart in
				// interactorList.
				if (doc.currentProteinParticipant != null) {
					// mangle ids
					doc.currentProteinInteractor.setId(doc.currentProteinInteractor.getId() + ";" + doc.uniqueID);
					doc.uniqueID += 1;
					doc.currentProteinParticipant.setProteinInteractorRef(doc.currentProteinInteractor.getId());
				}
				
				// Drops any text builder left open inside the interactor so later text is not
				// appended to it.
				doc.currentBuilder = null ;
				if (doc.currentProteinInteractor != null) {
					doc.interactorList.addInteractor(doc.currentProteinInteractor);
					doc.currentProteinInteractor = null;

				}
			}
		};
		map.put("proteinInteractor", iEvent);
		map.put("interactor", iEvent);

		// interaction
		map.put("interaction", new IEvent() {

			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.currentInteraction = new Interaction();
					
				setAttributes(parser, doc.currentInteraction);
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				if (doc.currentInteraction != null) {
					doc.interactionList.addInteraction(doc.currentInteraction);
					doc.currentInteraction = null;
				}
			}
		});

		// participant
		IEvent participantEvent = new IEvent() {

			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				// we add participants *only* if we are in an interaction
				if (doc.currentInteraction != null) {
					// A participant outside an interaction is never created, so its interactor is
					// not mangled and its interactorRef is ignored.
					doc.currentProteinParticipant = new ProteinParticipant();
					setAttributes(parser, doc.currentProteinParticipant);
				}
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				if (doc.currentInteraction != null && doc.currentProteinParticipant != null) {
					doc.currentInteraction.addParticipant(doc.currentProteinParticipant);
				}
				// Cleared even when nothing was added, so a later interactor is not mangled for a
				// participant that has ended.
				doc.currentProteinParticipant = null;
			}
		};
		map.put("participant", participantEvent);
		map.put("proteinParticipant", participantEvent);
		
		// experiment
		map.put("experimentDescription", new IEvent() {

			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				// The id comes from the id attribute if present; a primaryRef inside this element
				// can overwrite it later.
				doc.currentExperiment = new Experiment();
				setAttributes(parser, doc.currentExperiment);
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				if (doc.currentExperiment != null) {
					doc.experimentList.addExperiment(doc.currentExperiment);
					
					if (doc.currentInteraction != null) {
						// The interaction records the experiment by id, which is the primaryRef id
						// or the id attribute, or null if neither was seen.
						doc.currentInteraction.addExperiment(doc.currentExperiment.getId());
					}
					doc.currentExperiment = null;
				}
			}

		});
		
		map.put("organism", new IEvent() {

			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideOrganism = true;
				// Only the first ncbiTaxId attribute is read, and Integer.parseInt throws
				// NumberFormatException on non-numeric text; an organism outside an interactor
				// only sets the flag.
				if (parser.getAttributeCount() > 0 && doc.currentProteinInteractor != null) {
					for (int i = 0; i < parser.getAttributeCount(); ++i) {
						String name = parser.getAttributeLocalName(i);

						// tax id
						if (name.equals("ncbiTaxId")) {
							doc.currentProteinInteractor.setNcbiTaxId(Integer.parseInt(parser.getAttributeValue(i)));
							break;
						}
					}
				}
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideOrganism = false;
			}
		});
		
		IEvent interactionDetectionEvent = new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideInteractionDetection = true;
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideInteractionDetection = false;
			}
		};
		
		map.put("interactionDetection", interactionDetectionEvent);
		map.put("interactionDetectionMethod", interactionDetectionEvent);

		// names
		map.put("names", new IEvent() {

			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				// Set false for names under anything but an interactor or interaction, such as
				// organism or interactionDetectionMethod, so their labels are not taken as the
				// record's own.
				doc.insideNames = doc.startsOwnChild();
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideNames = false;
			}
		});

		// xref
		map.put("xref", new IEvent() {

			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				String parent = doc.openElements.peek();
				// Counts an xref directly under an interactor or interaction, or under
				// experimentDescription or bibref while an experiment is open; any other xref sets
				// the flag false, so refs inside it are skipped.
				doc.insideXref = doc.startsOwnChild() || (doc.currentExperiment != null
						&& ("experimentDescription".equals(parent) || "bibref".equals(parent)));
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideXref = false;
			}
		});
		
		// primary ref
		map.put("primaryRef", new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				// Refs outside a counted xref element are ignored. The interactor is checked first
				// because it can be nested in a participant within an interaction.
				if (doc.insideXref) {
					// only interactors and Interactions
					if (doc.currentProteinInteractor != null)
					{
						XRef xref = new XRef();
						xref.setPrimary(true);
						setAttributes(parser, xref);
						doc.currentProteinInteractor.setPrimaryRef(xref);
					}
					else if (doc.currentInteraction != null)
					{
						// Reached only when no interactor is open and an interaction is, so an
						// experiment's primaryRef is recorded only while the experiment sits
						// inside an interaction.
						XRef xref = new XRef();
						xref.setPrimary(true);
						setAttributes(parser, xref);
						
						// experiment
						if (doc.currentExperiment != null)
						{
							// the experiment is identified by the id of its primaryRef
							doc.currentExperiment.setId(xref.getId());
							// The same XRef object is stored as primary and as a secondary ref; if
							// both the experiment's own xref and its bibref's xref carry a
							// primaryRef, the later one in the document sets the id.
							doc.currentExperiment.setPrimaryRef(xref);
							doc.currentExperiment.addSecondaryRef(xref);
						}
						else
							doc.currentInteraction.setPrimaryRef(xref);
					}
				}
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
			}
		});

		// secondary ref
		map.put("secondaryRef", new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				if (doc.insideXref) {
					// only interactors and Interactions
					if (doc.currentProteinInteractor != null)
					{						
						XRef xref = new XRef();
						setAttributes(parser, xref);
						doc.currentProteinInteractor.addSecondaryRef(xref);
					}
					else
					{
						// Secondary refs seen while an experiment is open are dropped, and those
						// for an interaction are also dropped inside a participant identification
						// method.
						XRef xref = new XRef();
						setAttributes(parser, xref);
						
						if (doc.currentExperiment == null)
						{
							if (doc.currentInteraction != null && !doc.insideParticipantIdentificationMethod)
								doc.currentInteraction.addSecondaryRef(xref);
						}
					}
				}
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
			}
		});
		
		// shortLabel:
		map.put("shortLabel", new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.currentBuilder = new StringBuilder();
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				// Branches are tried in order: interactor names, then interaction names, then
				// experiment names. Only an interactor's or interaction's own names count, so
				// labels of nested elements are not taken. A label matching no branch is discarded.
				if (doc.currentProteinInteractor != null && doc.insideNames && ! doc.insideOrganism && ! doc.insideInteractorType)
				{
					// Protein interactor (or an Interactor-element)
					doc.currentProteinInteractor.setShortLabel(doc.currentBuilder.toString().trim());
				}
				else if (doc.currentInteraction != null && doc.insideNames && ! doc.insideInteractionDetection)
				{
					// interaction
					doc.currentInteraction.setShortLabel(doc.currentBuilder.toString().trim());
					
				} else if (doc.insideInteractionDetection) { // Experiment
					// Labels under an interaction detection element land here, so the experiment's
					// short label is its detection method's label; labels directly under
					// experimentDescription's names match no branch.
					doc.currentExperiment.setShortLabel(doc.currentBuilder.toString().trim());
					}
					     
				doc.currentBuilder = null;
			}
		});
		
		// interactor type
		map.put("interactorType", new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideInteractorType = true;
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideInteractorType = false;
			}
		});

		// participant identification method
		map.put("participantIdentificationMethod", new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideParticipantIdentificationMethod = true;
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.insideParticipantIdentificationMethod = false;
			}
		});
		
		// fullname
		map.put("fullName", new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.currentBuilder = new StringBuilder();
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				// Uses the same three-way choice as shortLabel, so an experiment's full name also
				// comes from its detection method.
				if (doc.currentProteinInteractor != null && doc.insideNames && ! doc.insideOrganism && ! doc.insideInteractorType)
				{
					// protein interactor (or an Interactor-element)
					doc.currentProteinInteractor.setFullName(doc.currentBuilder.toString().trim());
				}
				else if (doc.currentInteraction != null && doc.insideNames && ! doc.insideInteractionDetection)
				{
					// interaction
					doc.currentInteraction.setFullName(doc.currentBuilder.toString().trim());
					
				} else if (doc.insideInteractionDetection) { //Experiment
					doc.currentExperiment.setFullName(doc.currentBuilder.toString().trim());
					}
				
				doc.currentBuilder = null;
				
			}
		});

		// interactorRef / proteinInteractorRef: either a "ref" attribute or the element text
		IEvent interactorRefEvent = new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				if (doc.currentProteinParticipant != null) {
					// An element with any attributes is read only through its ref attribute and
					// opens no builder; one with no attributes takes its trimmed text, so
					// <interactorRef> 5 </interactorRef> gives "5".
					if (parser.getAttributeCount() > 0) {
						for (int i = 0; i < parser.getAttributeCount(); ++i) {
							String name = parser.getAttributeLocalName(i);

							if (name.equals("ref")) {
								doc.currentProteinParticipant.setProteinInteractorRef(parser.getAttributeValue(i));
								break;
							}
						}
					} else {
						doc.currentBuilder = new StringBuilder();
					}
				}
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				// A builder is still non-null here only when start opened one, since the other
				// text elements clear theirs at their end.
				if (doc.currentBuilder != null) {
					doc.currentProteinParticipant.setProteinInteractorRef(doc.currentBuilder.toString().trim());
				}

				doc.currentBuilder = null;
			}
		};
		map.put("interactorRef", interactorRefEvent);
		map.put("proteinInteractorRef", interactorRefEvent);

		// experimentRef
		map.put("experimentRef", new IEvent() {
			@Override
			public void start(final XMLStreamReader parser, final PSIDocument doc)
			{
				doc.currentBuilder = new StringBuilder();
			}

			@Override
			public void end(final XMLStreamReader parser, final PSIDocument doc)
			{
				// The id is stored as written, without checking that an experiment with that id
				// was read.
				doc.currentInteraction.addExperiment(doc.currentBuilder.toString().trim());
				doc.currentBuilder = null;
			}
		});
		
		// read
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// do not resolve external entities
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader parser = factory.createXMLStreamReader(in);

		while (parser.hasNext()) {
			int event = parser.next();
			switch (event) {
			case XMLStreamConstants.START_ELEMENT: {
				IEvent iev = map.get(parser.getLocalName());
				if (iev != null) {
					iev.start(parser, psi);
				}
				// Pushed after start and popped before end, for handled and unhandled elements
				// alike, so both handlers of an element see its true parent on top of the stack.
				psi.openElements.push(parser.getLocalName());
				break;
			}

			case XMLStreamConstants.END_ELEMENT: {
				psi.openElements.pop();
				IEvent iev = map.get(parser.getLocalName());
				if (iev != null) {
					iev.end(parser, psi);
				}
				break;
			}
			case XMLStreamConstants.CHARACTERS:
				// Whitespace-only chunks are skipped, but text split into several chunks is joined
				// in order.
				if (!parser.isWhiteSpace() && psi.currentBuilder != null) {
					psi.currentBuilder.append(parser.getText());
				}
				break;
			case XMLStreamConstants.END_DOCUMENT:
				// Closing the reader does not close the InputStream, so the caller still owns it;
				// hasNext is then false and the loop ends.
				parser.close();
				break;
			}
		}

		return psi;
	}
	
	/**
	 * Not set by loadFromInput; it stays null until setFilename is called.
	 */
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	
	/**
	 * start runs before the element is pushed on openElements and end after it is popped; one
	 * instance may be registered under several element names.
	 */
	private static interface IEvent
	{
		public void start(final XMLStreamReader parser, final PSIDocument doc);

		public void end(final XMLStreamReader parser, final PSIDocument doc);
	}

}
