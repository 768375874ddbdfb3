package melsalio.parser.omim;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The clinical synopsis of an OMIM entry: each category (e.g. "HEAD") with its lines.
 */
public class ClinicalSynopsisSection
{
	private LinkedHashMap<String, ArrayList<String>> category2feature = new LinkedHashMap<String, ArrayList<String>>();

	public void addFeature(String category, String feature)
	{
		category2feature.computeIfAbsent(category, c -> new ArrayList<String>()).add(feature);
	}

	public LinkedHashMap<String, ArrayList<String>> getCategory2feature()
	{
		return category2feature;
	}
}
