/*
 * Writes two sensors and two platforms to files in a JUnit temporary directory using the static
 * writers of SearchSensor and SearchPlatform. It then reads them back with the matching readers
 * and checks that the lists print the same.
 */
package com.briletec.osppre.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchSensorAndPlatformFilesTest
{
    @Test
    void listsReadBackWithTheirNamesAndNumbers(@TempDir File dir)
    {
        // Each sensor is a name and one number; each platform is a name and two numbers.
        List<SearchSensor> sensors = List.of(new SearchSensor("Visual", 1.0), new SearchSensor("Infrared", 0.35));
        File sensorFile = new File(dir, "Sensors.txt");
        SearchSensor.writeSearchSensors(sensorFile, sensors);
        List<SearchSensor> readSensors = SearchSensor.readSearchSensors(sensorFile);

        List<SearchPlatform> platforms = List.of(new SearchPlatform("Helicopter", 60.0, 1.0),
                                                 new SearchPlatform("Fixed wing aircraft", 100.0, 2.5));
        // Both files sit in the temporary directory, which is removed after the test.
        File platformFile = new File(dir, "Platforms.txt");
        SearchPlatform.writeSearchPlatforms(platformFile, platforms);
        List<SearchPlatform> readPlatforms = SearchPlatform.readSearchPlatforms(platformFile);

        // toString is the line each one is written as: its name and numbers
        assertEquals(sensors.toString(), readSensors.toString());
        assertEquals(platforms.toString(), readPlatforms.toString());
    }
}
