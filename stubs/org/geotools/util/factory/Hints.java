// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.util.factory;

import java.awt.RenderingHints;

/**
 * Hints for readers and factories. This stand-in's readers always take longitude as the first axis.
 */
public class Hints extends RenderingHints
{
	/** Longitude before latitude; a Boolean. */
	public static final Key FORCE_LONGITUDE_FIRST_AXIS_ORDER = new Key(Boolean.class);

	public Hints(RenderingHints.Key key, Object value)
	{
		super(key, value);
	}

	/**
	 * A hint key whose values are of one class.
	 */
	public static class Key extends RenderingHints.Key
	{
		private static int count;

		private final Class<?> valueClass;

		public Key(Class<?> valueClass)
		{
			super(count++);
			this.valueClass = valueClass;
		}

		@Override
		public boolean isCompatibleValue(Object value)
		{
			return valueClass.isInstance(value);
		}
	}
}
