package com.briletec.osppre.isolatedPerson;

import java.util.Random;

/**
 * An injured person: moves and spends calories as the default {@link IsolatedPerson}.
 */
public class InjuredIsolatedPerson extends IsolatedPerson {

	protected InjuredIsolatedPerson(IsolatedPersonParameters ipp, Random rs) {
		super(ipp, rs);
	}

}
