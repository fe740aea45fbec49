package com.briletec.osppre.isolatedPerson;

import java.util.Random;

/**
 * A person with dementia: moves and spends calories as the default {@link IsolatedPerson}.
 */
public class DementiaIsolatedPerson extends IsolatedPerson {

	protected DementiaIsolatedPerson(IsolatedPersonParameters ipp, Random rs) {
		super(ipp, rs);
	}

}
