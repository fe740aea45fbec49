package com.briletec.osppre.groundMovement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;

class TrivialElevationDataTest {
	@Test
	void answersConstantElevationAndWritesBoundsFileThatReadsBack(@TempDir Path dir) throws IOException {
		BoundingBox bbox = new BoundingBox(35.5, 35.0, -111.0, -111.75);
		TrivialElevationData elevation = new TrivialElevationData(bbox);
		assertEquals(100.0, elevation.getElevationMetersForLatLon(35.2, -111.3));

		elevation.writeFiles(dir.toFile());

		BoundingBox read = AreaData.readBoundsFile(new File(dir.toFile(), "ElevationLatLon.txt"));
		assertEquals(bbox.getNorthLatDeg(), read.getNorthLatDeg());
		assertEquals(bbox.getSouthLatDeg(), read.getSouthLatDeg());
		assertEquals(bbox.getEastLonDeg(), read.getEastLonDeg());
		assertEquals(bbox.getWestLonDeg(), read.getWestLonDeg());
	}
}
