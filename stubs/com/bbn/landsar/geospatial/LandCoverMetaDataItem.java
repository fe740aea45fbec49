// Stand-in for the outside library com.bbn.landsar (no registry serves it):
// only the members the project calls, written from the callers.
package com.bbn.landsar.geospatial;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One land cover class: its code and name, the factors that movement over it uses, and the colour that
 * shows it on a map.
 */
public class LandCoverMetaDataItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int code;
	private final String name;
	private final float soaFactor;
	private final int cost;
	private final float detectionFactor;
	private final int red;
	private final int green;
	private final int blue;
	private final String description;

	/**
	 * @param code land cover code
	 * @param name class name
	 * @param soaFactor factor on the speed of advance
	 * @param cost cost of crossing a cell of this class
	 * @param detectionFactor factor on the chance of being detected
	 * @param red map colour, 0-255
	 * @param green map colour, 0-255
	 * @param blue map colour, 0-255
	 * @param description category or description
	 */
	@JsonCreator
	public LandCoverMetaDataItem(@JsonProperty("code") int code, @JsonProperty("name") String name,
			@JsonProperty("soaFactor") float soaFactor, @JsonProperty("cost") int cost,
			@JsonProperty("detectionFactor") float detectionFactor, @JsonProperty("red") int red,
			@JsonProperty("green") int green, @JsonProperty("blue") int blue,
			@JsonProperty("description") String description)
	{
		this.code = code;
		this.name = name;
		this.soaFactor = soaFactor;
		this.cost = cost;
		this.detectionFactor = detectionFactor;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.description = description;
	}

	public int getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	public float getSoaFactor()
	{
		return soaFactor;
	}

	public int getCost()
	{
		return cost;
	}

	public float getDetectionFactor()
	{
		return detectionFactor;
	}

	public int getRed()
	{
		return red;
	}

	public int getGreen()
	{
		return green;
	}

	public int getBlue()
	{
		return blue;
	}

	public String getDescription()
	{
		return description;
	}
}
