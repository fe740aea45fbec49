package com.briletec.osppre.search;

/**
 * Sweep width inputs of a drone (platform UAV), which flies at a height above the terrain.
 */
public class DroneSweepWidthInputs extends SweepWidthInputs
{
	private static final long serialVersionUID = 1L;

	private double altitudeMetersAGL;

	public DroneSweepWidthInputs()
	{
		super( SearchPlatformEnum.UAV );
	}

	public DroneSweepWidthInputs(double altitudeMetersAGL)
	{
		super( SearchPlatformEnum.UAV );
		this.altitudeMetersAGL = altitudeMetersAGL;
	}

	/**
	 * Flight height above ground level in metres
	 */
	public double getAltitudeMetersAGL()
	{
		return altitudeMetersAGL;
	}

	public void setAltitudeMetersAGL(double altitudeMetersAGL)
	{
		this.altitudeMetersAGL = altitudeMetersAGL;
	}
}
