/*
 * Builds a small lost-hiker instance on trivial area data written to a temporary directory. The
 * instance has one rendezvous point, one completed lat-lon search and a set of two rotated
 * searches, and it is rendered through the KML drawer. The KMZ output is unzipped into a map from
 * entry name to bytes, and its doc.kml is parsed as XML. One test checks that each href in the
 * document names an entry of the archive; the other counts the placemarks of the search-only KML.
 */
package com.briletec.osppre.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.IntelReportInputType;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.Scenario;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.TrivialElevationData;
import com.briletec.osppre.groundMovement.TrivialImageBasedLandcoverData;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.briletec.osppre.search.RotatedRectangleSearch;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class ScenarioKMLDrawerTest {
	/**
	 * Scenario start, in epoch milliseconds.
	 */
	private static final long START = 1_700_000_000_000L;
	private static final long HOUR = 3_600_000L;
	/**
	 * North, south, east, west.
	 */
	private static final BoundingBox BOX = new BoundingBox(35.1, 35.0, -111.0, -111.1);
	private static final LatLonGeo CENTRE = new LatLonGeo(35.05, -111.05);
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/** A small instance on stored trivial area data, with a rendezvous point, a completed search and a search set */
	private static LostPersonInstance instance(Path dir) throws Exception {
		AreaDataImpl area = new AreaDataImpl(new TrivialElevationData(BOX),
				new TrivialImageBasedLandcoverData(35.0, 35.1, -111.1, -111.0, 10, 10), BOX);
		// The area is stored by its id in this directory, together with its recorded land-cover
		// type.
		AreaDataManager.setAreaDataDirectory(dir.toFile());
		AreaDataManager.recordLandCoverType(area.getId(), "Trivial");
		area.writeToFilesById(dir.toFile());

		// One rendezvous point, in the north-east of the box.
		List<LatLonGeo> rendezvous = List.of(new LatLonGeo(35.08, -111.02));
		ScenarioInputs.CircularScenarioInputs inputs = new ScenarioInputs.CircularScenarioInputs(START, 500, 1,
				ScenarioInputs.LOST_HIKER, rendezvous, CENTRE, null, null, ScenarioInputs.MovementScheduleEnum.CONTINUOUS, BOX,
				new IsolatedPersonParameters(), null, UTC, false, null, null);
		AbstractIntelReport report = IntelReportInputType.getIntelReportFromInputs(inputs);
		// The same rendezvous list goes to both the inputs and the motion model.
		CoreGroundMovementModel model = CoreGroundMovementModel.getMotionModel(ScenarioInputs.LOST_HIKER, rendezvous, null, null,
				null, area, new IsolatedPersonParameters(), false);
		Scenario scenario = new Scenario(report, model,
				ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, UTC), 20, 42L, area,
				MovementModelParameters.getDefaultInstance(), new IsolatedPersonParameters());
		MultiScenarioState mss = new MultiScenarioState(report, scenario, area.getId());

		// A 0.02 by 0.02 degree search around the centre, one hour after start, marked completed.
		LatLonAlignedRectangleSearch completed = new LatLonAlignedRectangleSearch(new LatLonGeo(35.04, -111.06),
				new LatLonGeo(35.06, -111.04), 0.6, START + HOUR, new SearchGenerationParameters());
		completed.setCompleted(true);
		mss.addSearch(completed);
		// The set starts from a search at the centre; a second search at 35.06 is added to it.
		SearchSet<RotatedRectangleSearch> set = new SearchSet<>(
				new RotatedRectangleSearch(CENTRE, 1, 0.5, 0, 0.6, START + HOUR, new SearchGenerationParameters()));
		set.addSearch(new RotatedRectangleSearch(new LatLonGeo(35.06, -111.05), 1, 0.5, 1, 0.6, START + HOUR,
				new SearchGenerationParameters()));
		mss.addSearch(set);
		// The instance pairs the inputs and a fresh random id with the state, and refers to the
		// area only by its id.
		return new LostPersonInstance(new LostPersonInfo(inputs, UUID.randomUUID(), area.getId(), null, null), mss);
	}

	/**
	 * Each entry's bytes are read to its end before the next entry is opened; under duplicate
	 * names, the last entry would be kept.
	 */
	private static Map<String, byte[]> unzip(byte[] zip) throws IOException {
		Map<String, byte[]> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				entries.put(entry.getName(), in.readAllBytes());
			}
		}
		return entries;
	}

	private static Document parse(byte[] xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	@Test
	void kmzDocumentReferencesOnlyImagesItHolds(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream kmz = new ByteArrayOutputStream();
		// Image entries go under the MarginalImages folder; the last two arguments are 2 and 1
		// hours in milliseconds.
		new ScenarioKMLDrawer(instance(dir), 5, false).writeKMLFile("MarginalImages", kmz, 2 * HOUR, HOUR);

		Map<String, byte[]> entries = unzip(kmz.toByteArray());
		NodeList hrefs = parse(entries.get("doc.kml")).getElementsByTagName("href");
		// Both named entries must be present: an AllData image and the rendezvous icon.
		assertTrue(entries.containsKey("MarginalImages/AllData2.png"), entries.keySet().toString());
		assertTrue(entries.containsKey("MarginalImages/RendezvousPointPlacemarkIcon.png"), entries.keySet().toString());
		// 3 times for each of the two distributions, the rendezvous icon and the elevation image
		assertTrue(hrefs.getLength() >= 8, "hrefs: " + hrefs.getLength());
		// No href may point at an image that is missing from the archive.
		for (int i = 0; i < hrefs.getLength(); i++) {
			String href = hrefs.item(i).getTextContent();
			assertTrue(entries.containsKey(href), href + " not in " + entries.keySet());
		}
	}

	@Test
	void searchOnlyKmlHasOnePlacemarkPerSearch(@TempDir Path dir) throws Exception {
		LostPersonInstance lpi = instance(dir);
		ByteArrayOutputStream kmz = new ByteArrayOutputStream();
		// Built from the state alone, with the UTC zone and the same 5 as the other drawer.
		new ScenarioKMLDrawer(lpi.getMultiScenarioState(), UTC, 5).writeSearchOnlyKmlFile(kmz);

		Document doc = parse(unzip(kmz.toByteArray()).get("doc.kml"));
		// The state holds a completed search and a set of two, and the document must hold two
		// placemarks for them.
		assertEquals(2, doc.getElementsByTagName("Placemark").getLength());
	}
}
