/*
 * Checks that a MissionPackageRequest keeps its lpi id and requester callsign when written with
 * Java serialization and read back. The bytes stay in memory, so no file is involved.
 */
package com.briletec.osppre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class RequestSerializationTest {
	@Test
	void missionPackageRequestSurvivesJavaSerialization() throws Exception {
		MissionPackageRequest request = new MissionPackageRequest(UUID.randomUUID(), "ALPHA-1");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(request);
		}
		// Reading from a new stream over the written bytes builds a separate object, so the checks
		// compare copies rather than one instance.
		MissionPackageRequest read = (MissionPackageRequest) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(request.getLpiId(), read.getLpiId());
		assertEquals("ALPHA-1", read.getRequesterCallsign());
	}
}
