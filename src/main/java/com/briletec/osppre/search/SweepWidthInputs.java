/*
 * Holds the platform that a search's sweep width is worked out from. The @class property names the
 * concrete class in the JSON, so subclasses such as DroneSweepWidthInputs are read back as
 * themselves.
 */
package com.briletec.osppre.search;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * What the sweep width of a search is worked out from: its platform.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class SweepWidthInputs implements Serializable
{
	private static final long serialVersionUID = 1L;

	private SearchPlatformEnum platform;

	/**
	 * Leaves platform null, for Jackson to fill in through the setter.
	 */
	public SweepWidthInputs()
	{
	}

	public SweepWidthInputs(SearchPlatformEnum platform)
	{
		this.platform = platform;
	}

	public SearchPlatformEnum getPlatform()
	{
		return platform;
	}

	public void setPlatform(SearchPlatformEnum platform)
	{
		this.platform = platform;
	}
}
