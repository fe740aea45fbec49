/*
 * Holds a single static no-argument main method whose body is empty.
 */
package com.briletec.osppre.groundMovement;

public class AreaDataUtil
{
	public static void main()
	{
	}
}
