/*
 * Round-trips the search wizard's text files through a JUnit temporary directory. A hand-written
 * setup file is read, written and read again, and the built-in weather adjustments are written and
 * read back. The static platform and sensor catalogues are written out and read in place.
 * Structures are compared through describe, which flattens platforms, their sensors and the
 * sensors' factors into indented lines.
 */
package com.briletec.osppre.searchWizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.briletec.osppre.searchWizard.SearchWizardStructure.FactorInfo;
import com.briletec.osppre.searchWizard.SearchWizardStructure.PlatformInfo;
import com.briletec.osppre.searchWizard.SearchWizardStructure.SensorInfo;

class SearchWizardFilesTest {
	@TempDir
	Path dir;

	private static List<String> describe(SearchWizardStructure structure) {
		List<String> lines = new ArrayList<>();
		for (PlatformInfo platform : structure.getPlatforms()) {
			// Numbers are scaled by 1000 and rounded, so the comparison ignores differences
			// smaller than a thousandth of a unit.
			lines.add(platform.getId() + ":" + platform.getName() + ":" + Math.round(platform.getSpeedKmPerHr() * 1000));
			for (SensorInfo sensor : structure.getSensorsForPlatform(platform)) {
				lines.add("  " + sensor.getName() + ":" + Math.round(sensor.getBaseSweepWidthKm() * 1000));
				for (FactorInfo factor : structure.getFactors(sensor)) {
					lines.add("    " + factor);
				}
			}
		}
		return lines;
	}

	private static List<String> lines(List<?> descriptions) {
		return descriptions.stream().map(Object::toString).collect(Collectors.toList());
	}

	@Test
	void setupFileReadWrittenAndReadAgainGivesTheSameStructure() throws IOException {
		File setup = dir.resolve("Search wizard setup.txt").toFile();
		// The file holds a comment line, one platform, one sensor and one factor list, with extra
		// spaces after some colons.
		Files.write(setup.toPath(), List.of(
				"# platforms",
				"PLATFORM:   FOOT:Foot,3.0,2.0,FOOT",
				"SENSOR: VIS:Visual,300.0,VIS_LIST",
				"SENSOR_LIST: FOOT:VIS",
				"FACTOR_LIST: VIS_LIST: Visual,CREW",
				"FACTOR: CREW:Crew status,Fresh,1.0,Fatigued,0.85"));
		SearchWizardStructure first = new SearchWizardStructure();
		first.readStructure(setup);
		File copy = dir.resolve("copy.txt").toFile();
		first.writeToFile(copy);
		SearchWizardStructure second = new SearchWizardStructure();
		second.readStructure(copy);

		// The id comes out as FOOT, without the spaces that follow "PLATFORM:" in the file.
		assertEquals("FOOT", first.getPlatforms().get(0).getId());
		// There are three lines: the platform, its sensor and that sensor's one factor.
		assertEquals(3, describe(first).size());
		assertEquals(describe(first), describe(second));
	}

	@Test
	void adjustmentsWrittenAndReadBackKeepCategoriesAndFactors() throws IOException {
		File file = dir.resolve("Weather conditions.txt").toFile();
		SearchAdjustments.weatherConditionsAdjustments.writeToFile(file);
		SearchAdjustments read = SearchAdjustments.read(file);

		assertEquals("Weather conditions", read.getCategory());
		// getAdjustmentTypes returns List<Object>, which is why the entries below are cast and
		// compared through toString.
		List<Object> expected = SearchAdjustments.weatherConditionsAdjustments.getAdjustmentTypes();
		List<Object> types = read.getAdjustmentTypes();
		assertEquals(expected.size(), types.size());
		for (int i = 0; i < types.size(); i++) {
			SearchAdjustments.AdjustmentType type = (SearchAdjustments.AdjustmentType) types.get(i);
			assertEquals("Weather conditions", type.getCategory());
			assertEquals(expected.get(i).toString(), type.toString());
		}
	}

	@Test
	void platformAndSensorCataloguesRoundTrip() throws IOException {
		// The catalogue's lines are captured before writing, so what is read back is compared
		// against the catalogue as it stood before.
		List<String> platforms = lines(SensorPlatformDescription.sensorPlatformDescriptions);
		SensorPlatformDescription.writeToFile(dir.resolve("Platforms.txt").toFile());
		SensorPlatformDescription.readFromFile(dir.resolve("Platforms.txt").toFile());
		assertEquals(platforms, lines(SensorPlatformDescription.sensorPlatformDescriptions));

		List<String> sensors = lines(SensorTypeDescription.sensorTypeDescriptions);
		SensorTypeDescription.writeToFile(dir.resolve("Sensors.txt").toFile());
		SensorTypeDescription.readFromFile(dir.resolve("Sensors.txt").toFile());
		assertEquals(sensors, lines(SensorTypeDescription.sensorTypeDescriptions));
	}
}
