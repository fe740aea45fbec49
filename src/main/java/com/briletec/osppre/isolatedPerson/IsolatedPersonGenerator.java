package com.briletec.osppre.isolatedPerson;

import java.util.Random;

public class IsolatedPersonGenerator {

	private final IsolatedPersonType type;

	private final IsolatedPersonParameters ipp;

	public IsolatedPersonGenerator(final IsolatedPersonType type, final IsolatedPersonParameters ipp) {
		this.type = type;
		this.ipp = ipp;
	}

	/**
	 * Creates a new concrete IsolatedPerson instance of the configured type.
	 * 
	 * @param rs
	 *            - random source to use in the isolated person
	 * @return concrete instance of an IsolatedPerson
	 */
	public AbstractIsolatedPerson generate(final Random rs) {
		// Any type without its own case, DEFAULT included, falls through to a plain
		// IsolatedPerson. A new IsolatedPersonType constant needs a case here, or it silently gets
		// the default class.
		switch (type) {
		case DEMENTIA:
			return new DementiaIsolatedPerson(ipp, rs);
		case HIKER:
			return new HikerIsolatedPerson(ipp, rs);
		case INJURED:
			return new InjuredIsolatedPerson(ipp, rs);
		case NO_CALORIES:
			return new NoCaloriesIsolatedPerson(ipp, rs);
		default:
			return new IsolatedPerson(ipp, rs);
		}
	}
}
