package com.briletec.osppre.searchWizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.briletec.osppre.searchWizard.SearchWizardStructure.FactorInfo;
import com.briletec.osppre.searchWizard.SearchWizardStructure.PlatformInfo;
import com.briletec.osppre.searchWizard.SearchWizardStructure.SensorInfo;

class SearchWizardFilesTest
{
	@TempDir
	Path dir;

	private static List<String> describe(SearchWizardStructure structure)
	{
		List<String> lines = new ArrayList<>();
		for (PlatformInfo platform : structure.getPlatforms())
		{
			lines.add(platform.getId() + ":" + platform.getName() + ":" + Math.round(platform.getSpeedKmPerHr() * 1000));
			for (SensorInfo sensor : structure.getSensorsForPlatform(platform))
			{
				lines.add("  " + sensor.getName() + ":" + Math.round(sensor.getBaseSweepWidthKm() * 1000));
				for (FactorInfo factor : structure.getFactors(sensor))
				{
					lines.add("    " + factor);
				}
			}
		}
		return lines;
	}

	@Test
	void setupFileReadWrittenAndReadAgainGivesTheSameStructure() throws IOException
	{
		File setup = dir.resolve("Search wizard setup.txt").toFile();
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

		assertEquals("FOOT", first.getPlatforms().get(0).getId());
		assertEquals(3, describe(first).size());
		assertEquals(describe(first), describe(second));
	}

	@Test
	void adjustmentsWrittenAndReadBackKeepCategoriesAndFactors() throws IOException
	{
		File file = dir.resolve("Weather conditions.txt").toFile();
		SearchAdjustments.weatherConditionsAdjustments.writeToFile(file);
		SearchAdjustments read = SearchAdjustments.read(file);

		assertEquals("Weather conditions", read.getCategory());
		List<Object> expected = SearchAdjustments.weatherConditionsAdjustments.getAdjustmentTypes();
		List<Object> types = read.getAdjustmentTypes();
		assertEquals(expected.size(), types.size());
		for (int i = 0; i < types.size(); i++)
		{
			SearchAdjustments.AdjustmentType type = (SearchAdjustments.AdjustmentType) types.get(i);
			assertEquals("Weather conditions", type.getCategory());
			assertEquals(expected.get(i).toString(), type.toString());
		}
	}

	@Test
	void platformAndSensorCataloguesRoundTrip() throws IOException
	{
		File platforms = dir.resolve("Platforms.txt").toFile();
		List<String> platformLines = new ArrayList<>();
		SensorPlatformDescription.sensorPlatformDescriptions.forEach(d -> platformLines.add(d.toString()));
		SensorPlatformDescription.writeToFile(platforms);
		SensorPlatformDescription.readFromFile(platforms);
		List<String> platformsRead = new ArrayList<>();
		SensorPlatformDescription.sensorPlatformDescriptions.forEach(d -> platformsRead.add(d.toString()));
		assertEquals(platformLines, platformsRead);

		File sensors = dir.resolve("Sensors.txt").toFile();
		List<String> sensorLines = new ArrayList<>();
		SensorTypeDescription.sensorTypeDescriptions.forEach(d -> sensorLines.add(d.toString()));
		SensorTypeDescription.writeToFile(sensors);
		SensorTypeDescription.readFromFile(sensors);
		List<String> sensorsRead = new ArrayList<>();
		SensorTypeDescription.sensorTypeDescriptions.forEach(d -> sensorsRead.add(d.toString()));
		assertEquals(sensorLines, sensorsRead);
	}
}
