package com.briletec.osppre.api;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class IntelReportInputTypeTest {

	@Test
	void unregisteredInputKindIsNotFound() {
		assertNull(IntelReportInputType.getTypeFromRequestString(ScenarioInputs.ParachuteDropInputs.URL_INPUT_STRING));
		// the lookup returns null and getIntelReportFromInputs uses it unchecked
		assertThrows(NullPointerException.class,
				() -> IntelReportInputType.getIntelReportFromInputs(new ScenarioInputs.PathScenarioInputs()));
	}
}
