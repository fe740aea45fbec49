package com.briletec.osppre.api.groundMovement;

import java.io.Serializable;

/**
 * One entry of the land cover legend: a land cover code, its class name and its colour "#rrggbb".
 */
public class LandCoverLegendData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String name;
	private String color;

	public LandCoverLegendData() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
