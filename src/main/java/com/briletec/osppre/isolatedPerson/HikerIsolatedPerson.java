package com.briletec.osppre.isolatedPerson;

import java.util.Random;

/**
 * A lost hiker: moves and spends calories as the default {@link IsolatedPerson}.
 */
public class HikerIsolatedPerson extends IsolatedPerson {

	protected HikerIsolatedPerson(IsolatedPersonParameters ipp, Random rs) {
		super(ipp, rs);
	}

}
