package com.briletec.osppre.search;

import java.io.Serializable;
import java.util.UUID;

/**
 * The answer about one search added to a lost-person instance: the inputs it came from, the
 * parameters it was made with, where it lies, its id and its probability of detection.
 */
public class SearchInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private SearchInputs inputs;
	private SearchGenerationParameters searchParameters;
	private RecommendedSearchArea searchArea;
	private UUID searchId;
	private double pd;

	public SearchInfo(SearchInputs inputs, SearchGenerationParameters searchParameters,
			RecommendedSearchArea searchArea, UUID searchId, double pd)
	{
		this.inputs = inputs;
		this.searchParameters = searchParameters;
		this.searchArea = searchArea;
		this.searchId = searchId;
		this.pd = pd;
	}

	public SearchInputs getInputs()
	{
		return inputs;
	}

	public SearchGenerationParameters getSearchParameters()
	{
		return searchParameters;
	}

	public RecommendedSearchArea getSearchArea()
	{
		return searchArea;
	}

	public UUID getSearchId()
	{
		return searchId;
	}

	public double getPd()
	{
		return pd;
	}
}
