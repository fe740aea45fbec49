package com.briletec.osppre.util;

/**
 * An immutable pair of values.
 *
 * @param <A> type of the first value
 * @param <B> type of the second value
 */
public class Pair<A, B> extends org.apache.commons.math3.util.Pair<A, B>
{
	public Pair(A first, B second)
	{
		super(first, second);
	}
}
