package com.briletec.osppre.search;

/**
 * The platform that carries the sensor. UAV searches are drone flights between a start and an
 * end zone; the others are back-and-forth rectangle searches.
 */
public enum SearchPlatformEnum
{
	FOOT, HELICOPTER, UAV;
}
